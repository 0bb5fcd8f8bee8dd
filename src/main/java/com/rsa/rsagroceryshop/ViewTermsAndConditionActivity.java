/*
 * Shows the terms-and-conditions list the server returns and makes the user tick every term before
 * leaving or submitting. onCreate wires the RecyclerView and an anonymous termsInterface, then
 * starts GetTermsListAsync; its onSuccess fills termsArrayList, resets idsArrayList and sets
 * totalUrlsSize, which together decide whether submit and back are allowed. The adapter reports
 * row taps and tick changes back through termsInterface, so the interface must be set before the
 * adapter is built. Submitting runs SaveAcceptTermsAsync, whose success path leaves the screen
 * through onBackPressed.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.TermsListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.GetTermsList;
import com.rsa.rsagroceryshop.models.RequestSaveAcceptTerms;
import com.rsa.rsagroceryshop.models.ResponseSaveAcceptTerms;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.GrayDividerItemDecoration;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class ViewTermsAndConditionActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView termsList;
    /**
     * Ticked row positions stored as strings; it stays null until the terms load, and while null
     * both submit and back simply finish the screen.
     */
    ArrayList<String> idsArrayList;
    ArrayList<GetTermsList.Terms> termsArrayList;
    TextView txt_btn_submit;
    Context context;
    /**
     * Number of terms from the last successful load; submit and back compare the tick count
     * against it.
     */
    int totalUrlsSize;
    /**
     * Accepts an optional http, https or ftp scheme or a www/ftp prefix, then two or more
     * dot-separated labels of lowercase letters, digits or hyphens, then an optional path or query
     * starting with a slash or question mark; uppercase host letters do not match because no
     * case-insensitive flag is used.
     */
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    termsInterface termsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_terms_condition);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        txt_btn_submit = findViewById(R.id.txt_btn_submit);
        txt_btn_submit.setOnClickListener(this);
        termsList = findViewById(R.id.termsList);
        termsList.setLayoutManager(new LinearLayoutManager(context));
        termsList.addItemDecoration(new GrayDividerItemDecoration(context));


        // Registered before the terms request starts because onSuccess hands this field to the
        // adapter, which uses it for taps and tick changes.
        setTermsInterface(new termsInterface() {
            @Override
            public void openUrl(int position) {
                // Does nothing until a successful load has filled termsArrayList, so taps before
                // that are ignored.
                if (termsArrayList != null && termsArrayList.size() > 0) {
                    if (termsArrayList.get(position).getURL() != null && !termsArrayList.get(position).getURL().equals("")) {
                        // find() on the anchored pattern still requires the whole URL to match; a
                        // URL that is present but fails the pattern shows the same missing-link
                        // toast as an empty one.
                        if (Pattern.compile(URL_REGEX).matcher(termsArrayList.get(position).getURL()).find()) {
                            Intent intent = new Intent(context, ViewWebViewActivity.class);
                            intent.putExtra("title", termsArrayList.get(position).getTitle());
                            intent.putExtra("url", termsArrayList.get(position).getURL());
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, getString(R.string.key_linkNotExits), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.key_linkNotExits), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void addToCheckedList(int position) {
                // Positions are stored as strings so removal below goes by value; removing an
                // Integer-free String avoids the remove(int index) overload.
                idsArrayList.add(String.valueOf(position));
            }

            @Override
            public void removeToCheckedList(int position) {
                idsArrayList.remove(String.valueOf(position));
            }
        });

        new GetTermsListAsync().execute();

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txt_btn_submit:
                // With all terms ticked, for example 4 of 4, the acceptance is sent to the server;
                // with 3 of 4 the user is told to accept all terms and stays here.
                if (idsArrayList != null) {
                    if (idsArrayList.size() == totalUrlsSize) {

                        new SaveAcceptTermsAsync().execute();


                    } else {
                        AlertUtil.showInfoDialog(context, getString(R.string.key_acceptAllTerms));
                    }

                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {

        if (idsArrayList != null) {
            // Leaving is blocked with the same message until the tick count equals totalUrlsSize;
            // SaveAcceptTermsAsync relies on this branch to close the screen after a successful
            // save.
            if (idsArrayList.size() == totalUrlsSize) {
                finish();
            } else {
                AlertUtil.showInfoDialog(context, getString(R.string.key_acceptAllTerms));
            }

        } else {
            finish();
        }

    }

    /*Get Terms List.*/
    public class GetTermsListAsync extends BaseRestAsyncTask<Void, GetTermsList> {
        String userToken;
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Full-screen, non-cancelable progress dialog with a transparent background and no
            // dimming, so the user cannot interact while the request runs.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // The dialog reference is cleared after dismissal so a second callback does not
            // dismiss it again; any exception or error from dismissing is only logged.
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

            // Utility.showError turns the Retrofit error into a message; a null result means no
            // dialog is shown.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {

                AlertUtil.showInfoDialog(context, errorMsg);

            }
        }

        @Override
        public void onSuccess(GetTermsList result) {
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

            // An offline message wins over the error code; an empty string or the literal text
            // "null" counts as no message.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, (result.getErrorMessage().getOfflineMessage()));

            } else {
                // Error code "1" is the success case: a fresh empty tick list is created, so
                // earlier ticks are discarded on each load.
                if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    idsArrayList = new ArrayList<>();
                    termsArrayList = result.getTerms();
                    totalUrlsSize = result.getTerms().size();
                    TermsListAdapter termsListAdapter = new TermsListAdapter(context, result.getTerms(), termsInterface);

                    termsList.setAdapter(termsListAdapter);

                } else {
                    try {


                        // Any other code shows the server's error details when present; exceptions
                        // raised while reading them are only logged.
                        if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, (result.getErrorMessage().getErrorDetails()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        }

        @Override
        protected Result<GetTermsList> doInBackground(Void... params) {

            // Runs off the main thread; the stored user token is the only request parameter.
            userToken = PrefUtils.getPrefUserToken(context);

            Result<GetTermsList> result = PetesFreshApiService.getInstance().GetTermsList(userToken);
            return result;
        }


    }

    /*Save accepted terms.*/
    public class SaveAcceptTermsAsync extends BaseRestAsyncTask<Void, ResponseSaveAcceptTerms> {
        String acceptDateTime;
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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

            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {

                AlertUtil.showInfoDialog(context, errorMsg);

            }
        }

        @Override
        public void onSuccess(ResponseSaveAcceptTerms result) {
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

            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, (result.getErrorMessage().getOfflineMessage()));

            } else {
                // On error code "1" the save succeeded, and onBackPressed finishes the activity
                // because the submit check already required every term to be ticked.
                if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    onBackPressed();
                } else {
                    try {

                        if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, (result.getErrorMessage().getErrorDetails()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        }

        @Override
        protected Result<ResponseSaveAcceptTerms> doInBackground(Void... params) {

            // Stamps the acceptance with the device's current local time, month first, with hh
            // giving the hour on a 12-hour clock.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            acceptDateTime = simpleDateFormat.format(Calendar.getInstance().getTime());
            RequestSaveAcceptTerms requestParams = new RequestSaveAcceptTerms();
            // The request carries the device id, the stored device token as device info, the user
            // token and the acceptance time.
            requestParams.setDeviceId(Utility.device_id);
            requestParams.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestParams.setUserToken(PrefUtils.getPrefUserToken(context));
            requestParams.setAcceptDateTime(acceptDateTime);
            Result<ResponseSaveAcceptTerms> result = PetesFreshApiService.getInstance().SaveAcceptTerms(requestParams);
            return result;
        }


    }


    public void setTermsInterface(ViewTermsAndConditionActivity.termsInterface termsInterface) {
        this.termsInterface = termsInterface;
    }

    /**
     * Callback contract between this activity and TermsListAdapter: positions are adapter row
     * indexes into termsArrayList.
     */
    public interface termsInterface {
        public void openUrl(int position);

        public void addToCheckedList(int position);

        public void removeToCheckedList(int position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so this screen's resources use the app's chosen
        // locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
