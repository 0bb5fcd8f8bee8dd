/*
 * Builds and shows the app's dialogs. Every public method creates its dialog through createDialog
 * with one of two layouts, wires the buttons, then hands it to show. show falls back to a long
 * toast of the message when the context is not an Activity, and shows nothing if the Activity is
 * finishing. Button handlers dismiss first and then act: close the screen, open sign-in, terms or
 * registration, launch the store page or the permission request, or clear a preference flag.
 * logoutToLogin is shared by the session-expired and sign-out paths; it resets the stored session
 * before starting sign-in in a cleared task.
 */
package com.rsa.rsagroceryshop.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.rsa.rsagroceryshop.LoginActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.RegisterActivity;
import com.rsa.rsagroceryshop.ViewTermsAndConditionActivity;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;

/**
 * The app's standard message and confirmation dialogs, built on custom_dialog_errore (one OK
 * button) and custom_dialog_confirmation (cancel and confirm buttons).
 */
public class AlertUtil {

    /**
     * Builds the dialog but does not show it. The layout must contain a TextView with id
     * txtDialogMessage, otherwise findViewById returns null and the setText call below throws.
     */
    private static Dialog createDialog(Context context, int layoutId, String message) {
        Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The animation goes into the window's attributes before they are read into wmlp, so the
        // setAttributes call below applies both the animation and the dim amount.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // 0.2 darkens the screen behind lightly (0 is none, 1 is black), and it only takes effect
        // because FLAG_DIM_BEHIND is added below.
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The content view must be set before any findViewById on the dialog, or the lookups
        // return null.
        dialog.setContentView(layoutId);
        // A transparent window background removes the default frame, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard neither resizes nor pans the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        return dialog;
    }

    /** Shows the dialog unless the screen is closing; a non-screen context gets a toast instead. */
    private static void show(Context context, Dialog dialog, String message) {
        // A Dialog needs an Activity window. For any other context the message goes out as a toast
        // and the built dialog is dropped, so its button actions never run.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /** Message with an OK button that just closes it. */
    public static void showInfoDialog(Context context, String message) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_errore, message);
        // OK only dismisses; the dialog stays cancelable, so Back also closes it.
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> dialog.dismiss());
        show(context, dialog, message);
    }

    /**
     * Message whose OK closes the screen. The session-expired message (Utility
     * SESSION_EXPIRED_MESSAGE) signs out and opens sign-in instead.
     */
    public static void showInfoDialogWithFinishActivity(final Context context, final String message) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_errore, message);
        // Not cancelable, so Back and outside touches cannot close it and the OK handler's finish
        // or sign-out always runs.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
            // A case-insensitive match against the session-expired text; a null message simply
            // fails the match and falls through to finishing the screen.
            if (Utility.SESSION_EXPIRED_MESSAGE.equalsIgnoreCase(message)) {
                logoutToLogin(context);
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        show(context, dialog, message);
    }

    /**
     * Asks to sign out (or, for the please-sign-in message, to sign in); confirming ends the
     * session and opens sign-in with the back stack cleared.
     */
    public static void showConfirmDialogWithLogoutActivity(final Context context, String message) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_confirmation, message);
        TextView btnSave = dialog.findViewById(R.id.btnSave);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        // The label is Log in only when the message equals the key_pleaseDoLogin string exactly
        // (case-sensitive), and Yes otherwise; message must be non-null here or equals throws.
        btnSave.setText(message.equals(context.getString(R.string.key_pleaseDoLogin)) ? R.string.key_logIn : R.string.key_YES);
        btnCancel.setText(R.string.key_cancel);
        // Cancel only closes the dialog and keeps the session.
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnSave.setOnClickListener(v -> {
            dialog.dismiss();
            logoutToLogin(context);
        });
        show(context, dialog, message);
    }

    private static void logoutToLogin(Context context) {
        // The session state is written before sign-in starts: logged out, not a guest, token
        // emptied. Then Utility.setDefaultValue runs.
        PrefUtils.setPrefIsLogout(context, true);
        PrefUtils.setPrefIsGuestUser(context, false);
        PrefUtils.setPrefUserToken(context, "");
        Utility.setDefaultValue(context);
        // The current screen is finished before sign-in is launched.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK combined with NEW_TASK
        // removes every existing activity in the task, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Tells the user that terms changed; OK opens the terms screen to accept them. */
    public static void viewTermsAndConditionDialog(final Context context, String message) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_errore, message);
        // Not cancelable, so OK is the only way out, and it opens the terms screen over the
        // current one without finishing it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, ViewTermsAndConditionActivity.class));
        });
        show(context, dialog, message);
    }

    /** Offers the newer version found online; Update opens the app's store page. */
    public static void updateAppDialog(GetLatestAppVersionResponse.MobileAppVersion version, final Context context) {
        // The version string from the reply is formatted into the utils_update_available resource
        // text.
        String message = context.getString(R.string.utils_update_available, version.getAndroidappversion());
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_confirmation, message);
        TextView btnSave = dialog.findViewById(R.id.btnSave);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSave.setText(R.string.utils_update);
        btnCancel.setText(R.string.utils_later);
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnSave.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                // A market URI for this app's own package name. If no installed app handles it,
                // ActivityNotFoundException is caught and a toast shows instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.utils_no_store_app, Toast.LENGTH_LONG).show();
            }
        });
        show(context, dialog, message);
    }

    /** Explains the notification permission before asking for it again. */
    public static void showConfirmDialogForPermission(Context context, final ActivityResultLauncher<String> launcher) {
        // The cancel button keeps the layout's default text here, since only the confirm label is
        // set.
        String message = context.getString(R.string.keyPermissionNotificationMessage);
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_confirmation, message);
        TextView btnSave = dialog.findViewById(R.id.btnSave);
        btnSave.setText(R.string.utils_allow);
        btnSave.setOnClickListener(v -> {
            dialog.dismiss();
            // The result goes to whatever callback was registered with the launcher; this dialog
            // does not see it.
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        });
        // Cancel only closes the dialog, so no permission request is made.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        show(context, dialog, message);
    }

    /**
     * Asks whether the new user has a loyalty card, then opens registration with the boolean
     * extra "isLinkCard" set to the answer.
     */
    public static void createConfirmDialogForLinkCard(final Context context, String message) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_confirmation, message);
        TextView btnSave = dialog.findViewById(R.id.btnSave);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSave.setText(R.string.key_YES);
        btnCancel.setText(R.string.key_NO);
        // Both answers open registration and differ only in the isLinkCard extra. Closing the
        // dialog with Back opens nothing.
        btnSave.setOnClickListener(v -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, RegisterActivity.class).putExtra("isLinkCard", true));
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, RegisterActivity.class).putExtra("isLinkCard", false));
        });
        show(context, dialog, message);
    }

    /** Notice about an order the store could not process; shown once, OK clears the flag. */
    public static void PreviousOrderNotProcessDialog(final Context context, String message) {
        // The flag is cleared only in the OK handler. Because the dialog is not cancelable, OK is
        // the only way out, and on the toast path the flag stays set.
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_errore, message);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> {
            PrefUtils.setPrefPreviousOrderNotProcess(context, false);
            dialog.dismiss();
        });
        show(context, dialog, message);
    }
}
