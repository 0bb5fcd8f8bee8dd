/*
 * Shows the user's messages fetched from the server and lets the user open or delete one.
 * initializeUIControl sets up a MessageInterface callback and then starts GetMessagesListAsync.
 * That task shows a blocking progress dialog and requests messages with the stored user token. On
 * success it fills messagesArrayList and the RecyclerView, or shows the empty-state text. A delete
 * goes through showConfirmDialog and then DeleteMessagesAsync, which removes the row locally only
 * after the server returns error code "1". The static messageActivity field exposes the live
 * instance so refreshDataWhileReceiveNotification can be called from outside; onDestroy clears it.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MessageListAdapter1;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestDeleteMessage;
import com.rsa.rsagroceryshop.models.ResponseMessages;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.WrapContentLinearLayoutManager;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MessageActivity extends AppCompatActivity {

    /**
     * Set to this activity; every dialog and request task below uses it as its window and
     * preference context.
     */
    Context context;
    ImageView imgBack;
    /**
     * Set in initializeUIControl and nulled in onDestroy, so a null value means there is no live
     * instance to refresh.
     */
    public static Context messageActivity;
    TextView txtNoMessage;
    RelativeLayout relMessageContainer;
    RecyclerView allMessagesList;
    /**
     * Handed to each adapter built in GetMessagesListAsync.onSuccess, so it must be set before the
     * first load starts, as initializeUIControl does.
     */
    MessageInterface messageInterface;
    /**
     * Null until a fetch returns at least one message; after that it shrinks in place as deletions
     * succeed.
     */
    ArrayList<ResponseMessages.Messages> messagesArrayList;
    MessageListAdapter1 listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_messages);

        initializeUIControl();
    }

    private void initializeUIControl() {
        context = MessageActivity.this;
        messageActivity = MessageActivity.this;
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtNoMessage = (TextView) findViewById(R.id.txtNoMessage);
        // The empty-state text stays hidden until a successful fetch returns no messages.
        txtNoMessage.setVisibility(View.GONE);
        relMessageContainer = (RelativeLayout) findViewById(R.id.relMessageContainer);
        allMessagesList = (RecyclerView) findViewById(R.id.allMessagesList);

        WrapContentLinearLayoutManager layoutManager1 = new WrapContentLinearLayoutManager(context);
        allMessagesList.setLayoutManager(layoutManager1);
        // Both callbacks treat pos as an index into messagesArrayList. A delete first asks for
        // confirmation. Details are passed as the "messages" extra, which MessageDetailsActivity
        // reads under the same key.
        setMessageInterface(new MessageInterface() {
            @Override
            public void deleteMessage(int pos) {
                showConfirmDialog(context, "Do you want to delete this message?", pos);
            }

            @Override
            public void detailsMessage(int pos) {
                // Does nothing when no list has loaded yet.
                if(messagesArrayList!=null && messagesArrayList.size()>0){
                    Intent detailsIntent = new Intent(context, MessageDetailsActivity.class);
                    detailsIntent.putExtra("messages", messagesArrayList.get(pos));
                    startActivity(detailsIntent);
                }
            }
        });
        // Initial load; its progress dialog cannot be cancelled, so input is blocked until the
        // request ends.
        new GetMessagesListAsync().execute();
    }

    /**
     * Safe to call from any thread because the reload is posted to the UI thread, where the task's
     * onPreExecute builds a Dialog. Each call starts a separate request, so repeated notifications
     * give overlapping loads.
     */
    public void refreshDataWhileReceiveNotification() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GetMessagesListAsync().execute();
            }
        });
    }

    /**
     * The value text also picks the button labels: if it equals the localized key_pleaseDoLogin
     * string, the buttons read log in and cancel, otherwise yes and cancel. Either way the OK
     * button starts a delete for pos. appContext must be an Activity because of the cast before
     * showing.
     */
    public void showConfirmDialog(Context appContext, String value, final int pos) {

        final Dialog dialog2;
        dialog2 = new Dialog(appContext, R.style.AlertDialogCustom);
        dialog2.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp1 = dialog2.getWindow().getAttributes();
        // A light dim of 0.2; FLAG_DIM_BEHIND below is what makes dimAmount take effect.
        wlmp1.dimAmount = 0.2f;
        dialog2.getWindow().setAttributes(wlmp1);
        dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog2.setContentView(R.layout.custom_dialog_confirmation);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog can be closed only through its two buttons, not by back or an outside tap.
        dialog2.setCancelable(false);
        TextView BtnOk = (TextView) dialog2.findViewById(R.id.btnSave);
        TextView btnCancel = (TextView) dialog2.findViewById(R.id.btnCancel);
        // This label is replaced below with the localized cancel string.
        btnCancel.setText("CANCEL");

        TextView txtDialogMessage = (TextView) dialog2.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(value);
        // Resources come from a context set to the saved locale preference, so the labels follow
        // the app's chosen language.
        Resources res = LocaleHelper.setLocale(appContext, PrefUtils.getPrefLocale(appContext)).getResources();
        if (value.equals(res.getString(R.string.key_pleaseDoLogin))) {
            BtnOk.setText(res.getString(R.string.key_logIn));
            btnCancel.setText(res.getString(R.string.key_cancel));
        } else {
            BtnOk.setText(res.getString(R.string.key_YES));
            btnCancel.setText(res.getString(R.string.key_cancel));
        }
        BtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
                 // pos is the value captured when the dialog opened; the task's constructor reads
                 // the message id right away.
                 new DeleteMessagesAsync(pos).execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });

        // Avoids attaching a window to an activity that is already finishing.
        if (!dialog2.isShowing() && !((Activity) appContext).isFinishing()) {
            dialog2.show();
        }
    }

    /**
     * Loads the full message list. Each run replaces the adapter, so delete positions always refer
     * to the latest list.
     */
    public class GetMessagesListAsync extends BaseRestAsyncTask<Void, ResponseMessages> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Clearing the dim flag leaves the screen behind the spinner undimmed.
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseMessages> doInBackground(Void... args) {
            CommonPostRequest countryCodeRequest = new CommonPostRequest();
            // The request body is an empty CommonPostRequest; the user token from preferences
            // selects whose messages come back.
            return PetesFreshApiService.getInstance().getMessagesList("1",
                    PrefUtils.getPrefUserToken(context), countryCodeRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dismiss is wrapped because the window may already be gone; setting the field to
            // null stops a second dismiss.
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
            // A null result from Utility.showError means no dialog is shown.
            String errorString=  Utility.showError(error,context);
            if (errorString != null) {
                AlertUtil.showInfoDialog(context, errorString);
            }
        }

        @Override
        public void onSuccess(ResponseMessages responseMessages) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            /**Handle the response**/
            if(responseMessages.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                if (responseMessages.getGetClientMessages() != null && responseMessages.getGetClientMessages().size() > 0) {//Messages available
                    messagesArrayList = responseMessages.getGetClientMessages();
                    txtNoMessage.setVisibility(View.GONE);
                    allMessagesList.setVisibility(View.VISIBLE);
                    listAdapter = new MessageListAdapter1(context, messagesArrayList, messageInterface);
                    allMessagesList.setAdapter(listAdapter);
                } else {
                    txtNoMessage.setVisibility(View.VISIBLE);
                    allMessagesList.setVisibility(View.GONE);
                }
            }else{
                try {
                    // A null or empty error detail shows nothing; any exception while reading it
                    // is only logged.
                    if (responseMessages.getErrorMessage().getErrorDetails() != null && !responseMessages.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        String errorMsg = responseMessages.getErrorMessage().getErrorDetails();
                        AlertUtil.showInfoDialog(context, errorMsg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }



    /**
     * Deletes one message on the server, then removes the same row from the local list.
     */
    public class DeleteMessagesAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestDeleteMessage requestDeleteMessage;
        Dialog progressbarfull;
        int pos;

        /**
         * Runs on the UI thread when OK is tapped and reads the message id at pos immediately, so
         * messagesArrayList must be loaded and must contain pos.
         */
        public DeleteMessagesAsync(int delete_position) {
            this.pos = delete_position;
            RequestDeleteMessage request = new RequestDeleteMessage();
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            request.setMessageId(messagesArrayList.get(pos).getMessageId());
            requestDeleteMessage = request;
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
        protected Result<CommonResponse> doInBackground(Void... args) {
            // Only the user token and the message id are sent.
            return PetesFreshApiService.getInstance().DeleteUserMessage(requestDeleteMessage);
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
            String errorString=  Utility.showError(error,context);
            if (errorString != null) {
                AlertUtil.showInfoDialog(context, errorString);
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            /**Handle the response**/
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The same index is removed from the list and the adapter is told about that one
                // row, so only it animates out. Deleting index 1 of 3 leaves 2 rows; the list
                // hides only when the count reaches 0.
                messagesArrayList.remove(pos);
                listAdapter.notifyItemRemoved(pos);
                if (messagesArrayList.isEmpty()) {
                    txtNoMessage.setVisibility(View.VISIBLE);
                    allMessagesList.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        String errorMsg = commonResponse.getErrorMessage().getErrorDetails();
                        AlertUtil.showInfoDialog(context, errorMsg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Logs each scroll-state change under the tag "ListView" and ignores scroll offsets.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            Log.e("ListView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
        }
    };


    /**
     * Implemented in initializeUIControl; both methods take a row index into messagesArrayList.
     */
    public interface MessageInterface {
        void deleteMessage(int pos);

        void detailsMessage(int pos);
    }

    public void setMessageInterface(MessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }


    @Override
    public void onBackPressed() {
        finish();
        // Open the main screen if it isn't running yet
        if(MainActivity.MainActivityContext==null){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops outside callers from refreshing a destroyed instance
        // and lets it be collected.
        messageActivity=null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so this activity's resources use the saved
        // language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
