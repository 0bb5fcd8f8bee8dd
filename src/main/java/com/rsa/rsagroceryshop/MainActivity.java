/*
 * Hosts the app's bottom tab bar, where each of five tabs runs its own activity, and does the
 * startup network work. In onCreate it builds the tabs and stores itself in two static references,
 * which onDestroy clears only if they still point at this instance. It then decides from stored
 * preferences whether to check for a newer app version, and it fetches the Firebase messaging
 * token to save and send to the server. The version check compares dotted version strings part by
 * part as numbers and opens an update dialog when the online version is higher. Back asks
 * signed-in users to confirm sign-out and sends guests to the login screen in a fresh task.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;
import com.rsa.rsagroceryshop.models.RequestUpdateDeviceInfo;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class MainActivity extends TabActivity{
    public TabHost tabHost;
    Context context;
    /**
     * Points at the most recently created MainActivity; it is set in initializeUIControl and
     * cleared in onDestroy.
     */
    public static Context MainActivityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeUIControl();
        // Set after initializeUIControl so that other code using Utility.mainActivity sees an
        // instance whose tabs already exist.
        Utility.mainActivity = this;

        // latest app version dialog display code start

        CheckIsAppUpdateDialogDisplay();

        //latest app version dialog display code end

        if (!PrefUtils.getPrefIsGuestUser(context)) {
            // Only users who are not guests have the logout flag reset to false at startup.
            PrefUtils.setPrefIsLogout(context, false);
        }

        // The token arrives asynchronously, so this callback runs after onCreate returns. It
        // relies on context, which initializeUIControl has already set.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure nothing is saved or sent; the failure is only logged.
                if (!task.isSuccessful()) {
                    Log.w("Main Page", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                // Save FCM token to shared preferences
                PrefUtils.setPrefDeviceToken(context, token);

                // Send token to server if it's not empty
                if (token != null && !token.equalsIgnoreCase("")) {
                    // The token has already been saved to preferences at this point, even if
                    // empty. Only a non-null, non-empty token is sent to the server, together with
                    // the user token and the device id.
                    RequestUpdateDeviceInfo requestUpdateDeviceInfo = new RequestUpdateDeviceInfo();
                    requestUpdateDeviceInfo.setUserToken(PrefUtils.getPrefUserToken(context));
                    requestUpdateDeviceInfo.setDeviceInfo(token);
                    requestUpdateDeviceInfo.setDeviceId(Utility.device_id);

                    new UpdateDeviceInfo(requestUpdateDeviceInfo).execute();
                }
            }
        });

    }

    /**
     * Limits the latest-version request to at most three app launches per day. For example, with a
     * stored day of 100 and a count of 1, the first three launches on day 101 each fetch and raise
     * the count to 2, 3 and 4. The fourth launch takes the else branch, which resets the count to
     * 1 and stores 101. Every later launch on day 101 then matches the stored day and is skipped.
     */
    private void CheckIsAppUpdateDialogDisplay() {
        int dateOfTheYear;
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        dateOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);

        // When no day has been stored yet (-1), yesterday's day of the year is saved instead, so
        // the first launch counts as not yet checked today. On January 1 this stores 365 or 366,
        // which still differs from 1.
        if (PrefUtils.getPrefAppUpdateDate(context) == -1) {
            Date currentDate2 = new Date();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(currentDate2);
            calendar2.add(Calendar.DATE, -1);
            int DayOfYear = calendar2.get(Calendar.DAY_OF_YEAR);
            PrefUtils.setPrefAppUpdateDate(context, DayOfYear);
        }

        int dateOfUpdateAppLastOccurs = PrefUtils.getPrefAppUpdateDate(context);
        int dialogCount = PrefUtils.getPrefAppUpdateDialogAppCount(context);
        boolean isTodayUpdateDialogDisplayed = false;
        if (dateOfUpdateAppLastOccurs == dateOfTheYear) {
            isTodayUpdateDialogDisplayed = true;
        }
        if (!isTodayUpdateDialogDisplayed && dialogCount < 4) {
            // Reads the same stored count a second time; the new value is that count plus one.
            dialogCount = PrefUtils.getPrefAppUpdateDialogAppCount(context);
            int updatedAppCount = dialogCount + 1;
            PrefUtils.setPrefAppUpdateDialogAppCount(context, updatedAppCount);
            new GetLatestAppVersion().execute();
        } else {
            // Reached both when today is already recorded and when the count has reached 4.
            // Storing today's day here is what stops further checks on the same day.
            PrefUtils.setPrefAppUpdateDialogAppCount(context, 1);
            PrefUtils.setPrefAppUpdateDate(context, dateOfTheYear);
        }
    }

    private void initializeUIControl() {

        // initialize context
        context = this;
        // Reset to the first tab (Home), which is the tab selected when the host is built.
        Utility.currentSelectTab = 0;

        MainActivityContext = MainActivity.this;

        // get tabhost instance
        tabHost = getTabHost();
        // Removes the dividers drawn between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);


        // set intent obj
        Intent intentHome = new Intent(this, FoodKingHomeActivity.class);
        // Every tab intent carries IsHome=true.
        intentHome.putExtra("IsHome", true);

        Intent intentCoupon = new Intent(this, CouponActivity.class);
        intentCoupon.putExtra("IsHome", true);

        Intent intentRewards = new Intent(this, RewardsActivity.class);
        intentRewards.putExtra("IsHome", true);

        Intent intentWeeklyAd = new Intent(this, WeeklyAdActivity.class);
        intentWeeklyAd.putExtra("IsHome", true);

        Intent intentWallet = new Intent(this, WalletActivity.class);
        intentWallet.putExtra("IsHome", true);

        Intent intentAccount = new Intent(this, AccountActivity.class);
        intentAccount.putExtra("IsHome", true);

        // The order of these calls fixes the tab indices: Home 0, Coupons 1, Weekly Ad 2, Wallet
        // 3, Account 4. Utility.currentSelectTab and setTabColor both use these indices. Unlike
        // the other tags, the Wallet tag is a localized string.
        setNewTab(this, tabHost, "Home", getString(R.string.key_home), R.drawable.icon_home_tab, intentHome);
        setNewTab(this, tabHost, "Coupons", getString(R.string.key_coupons_), R.drawable.icon_coupon_tab, intentCoupon);
        setNewTab(this, tabHost, "Weekly Ad", getString(R.string.key_weeklyAd), R.drawable.icon_weeklyad_tab, intentWeeklyAd);
        setNewTab(this, tabHost, getString(R.string.key_wallet), getString(R.string.key_wallet), R.drawable.icon_wallet_tab, intentWallet);
        setNewTab(this, tabHost, "Account", getString(R.string.key_account), R.drawable.icon_online_shop_tab, intentAccount);

        // On each tab switch the shared index is updated before the icons are re-tinted.
        tabHost.setOnTabChangedListener(tabId -> {
            Utility.currentSelectTab = tabHost.getCurrentTab();
            setTabColor(tabHost);

        });
        // The listener fires only on a change, so the tab that starts selected is tinted here
        // directly.
        setTabColor(tabHost);
    }

    private void setNewTab(Context context, TabHost tabHost, String tag, String title, int icon, Intent intent) {
        TabHost.TabSpec tab = tabHost.newTabSpec(tag);
        // The indicator is inflated with the TabHost's own context rather than the context
        // parameter.
        tab.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
        // CLEAR_TOP is added to every tab's intent before it becomes the tab's content.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tab.setContent(intent);
        tabHost.addTab(tab);
    }

    private View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        return view;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 and then truncating. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Sends the device token built in onCreate's token callback, showing the full-screen progress
     * dialog while the request runs.
     */
    public class UpdateDeviceInfo extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestUpdateDeviceInfo requestUpdateDeviceInfo;

        public UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo) {
            this.requestUpdateDeviceInfo = requestUpdateDeviceInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Sends the request exactly as it was passed to the constructor.
            return PetesFreshApiService.getInstance().UpdateDeviceInfo(requestUpdateDeviceInfo);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            response.getErrorMessage().getErrorCode().equalsIgnoreCase("1");
        }
    }

    public class GetLatestAppVersion extends BaseRestAsyncTask<Void, GetLatestAppVersionResponse> {

        /**
         * Built in onPreExecute and dismissed in whichever callback runs first; the field is then
         * nulled so the dialog is not dismissed twice.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
        }

        @Override
        protected Result<GetLatestAppVersionResponse> doInBackground(Void... voids) {
            // The latest-version request carries only the stored user token.
            return PetesFreshApiService.getInstance().GetLatestAppVersion(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(GetLatestAppVersionResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An error code of "1" is handled as success here.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // An empty or null online version skips both storing the version and the dialog.
                if (!TextUtils.isEmpty(response.getMobileAppVersion().getAndroidappversion())) {
                    String onlineVersion = response.getMobileAppVersion().getAndroidappversion();
                    Log.d("onlineVersion", "onlineVersion ===>" + onlineVersion);
                    // The version is saved to preferences and read back, and the comparison below
                    // uses the stored copy.
                    PrefUtils.setPrefPlayStoreVersion(context, onlineVersion);
                    Log.d("onlineVersion", "pref versoin ===>" + PrefUtils.getPrefPlayStoreVersion(context));
                    // The update dialog opens only when the online version is higher than the
                    // installed version.
                    if (!TextUtils.isEmpty(PrefUtils.getPrefPlayStoreVersion(context)) &&
                            isNewerThanInstalled(PrefUtils.getPrefPlayStoreVersion(context))) {
                        //show dialog here
                        AlertUtil.updateAppDialog(response.getMobileAppVersion(), context);
                    }
                }
            } else {
                try {
                    // On any other error code, the error details are shown only when they are
                    // non-empty, and any exception raised here is only logged.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Users who are not guests get a sign-out confirmation dialog instead of leaving directly.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_signoutAlertMsg));
        } else {
            finish();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so the login screen
            // becomes its only activity and back cannot return to the tabs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance cannot wipe the reference held by a newer one.
        if (MainActivityContext == this) {
            MainActivityContext = null;
        }
        if (Utility.mainActivity == this) {
            Utility.mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Compares dotted versions part by part as integers and pads the shorter version with zeros.
     * For example, online "1.10" against installed "1.9" compares 10 with 9 and returns true,
     * while "2.0" against "2" ends equal and returns false.
     */
    private boolean isNewerThanInstalled(String onlineVersion) {
        String installed = Utility.getAppVersion();
        // The dot is escaped because split takes a regular expression, and an unescaped dot would
        // match every character.
        String[] online = onlineVersion.trim().split("\\.");
        String[] current = installed.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(online.length, current.length); i++) {
                int o = i < online.length ? Integer.parseInt(online[i].trim()) : 0;
                int c = i < current.length ? Integer.parseInt(current[i].trim()) : 0;
                if (o != c) {
                    return o > c;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            // If any part is not a plain integer, such as "1.2b", the result is true whenever the
            // trimmed strings differ in any way.
            return !onlineVersion.trim().equals(installed.trim());
        }
    }

// set color to tabs icons
    public void setTabColor(TabHost tabhost) {
        // The child at index i matches tab index i. The selected tab's icon is tinted with the
        // theme color and the others with black.
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            // Each indicator comes from tab_layout, so each one holds R.id.imageView.
            ImageView imgTab = (ImageView) tabhost.getTabWidget().getChildAt(i).findViewById(R.id.imageView);
            if (tabhost.getCurrentTab() == i) {
                imgTab.setColorFilter(ContextCompat.getColor(context, R.color.app_theme));
            } else {
                imgTab.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by what LocaleHelper.onAttach returns before any resources
        // are read, so tab titles and dialogs load through that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
