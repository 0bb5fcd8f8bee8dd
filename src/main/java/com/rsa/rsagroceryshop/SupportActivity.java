/*
 * Shows a list of support or legal links fetched from the server and opens the matching screen
 * when a row is tapped. On create, the activity wires its views, reads the "PrivacyPolicy" extra,
 * installs a click callback, and then starts GetGlobalContactSettingsAsync. While the request
 * runs, a progress dialog the user cannot cancel covers the screen. On success, the task builds
 * the row list from the response plus one built-in row that depends on the flag, sorts it and
 * hands it to a SupportUrlListAdapter. The adapter also receives the callback, which uses the row
 * position to index the same list.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.SupportUrlListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class SupportActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView supportList;
    Context context;
    ArrayList<ResponseContactList.SocialMediaSettings> socialMediaSettingsArrayList;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    ImageView imgBack;
    CustomTextView txtToolbarTitle;
    String privacy = "";
    String termsCondition = "";
    String faq = "";
    /**
     * Comes from the "PrivacyPolicy" extra and selects the title and which built-in row is added:
     * "Contact Us" when false, the open-source-libraries row when true.
     */
    boolean privacyPolicyFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_list);
        initializeUI();
    }

    private void initializeUI() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        supportList = findViewById(R.id.supportList);
        supportList.setLayoutManager(new LinearLayoutManager(context));
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        // Defaults to false when the extra is absent.
        privacyPolicyFlag = getIntent().getBooleanExtra("PrivacyPolicy", false);
        if (privacyPolicyFlag) {
            txtToolbarTitle.setText(getString(R.string.key_legalPrivacy));
        }
        // Set before the task starts so that onSuccess passes a non-null callback to the adapter.
        setOnClickInterface(new onClickInterface() {
            @Override
            public void openView(int position, int type) {
                // Type 0 opens the contact screen in logged-in mode, type 10 opens the legal
                // screen, and any other type opens a web view for the row.
                if (type == 0) {
                    Intent intent = new Intent(context, DynimicContactActivity.class);
                    intent.putExtra("WithoutLogin", false);
                    intent.putExtra("toolTitle", getString(R.string.key_contactUs));
                    startActivity(intent);
                } else if (type == 10) {
                    Intent legal = new Intent(context, LegalActivity.class);
                    context.startActivity(legal);
                } else {
                    Intent support = new Intent(context, ViewWebViewActivity.class);
                    // The position must be an index into socialMediaSettingsArrayList as it was
                    // given to the adapter, since title and url are read from it here.
                    support.putExtra("webTitle", socialMediaSettingsArrayList.get(position).getTitle());
                    support.putExtra("url", socialMediaSettingsArrayList.get(position).getValue());
                    context.startActivity(support);
                }
            }
        });
        // Runs once per activity creation; the list stays empty until the response arrives.
        new GetGlobalContactSettingsAsync().execute();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }


    /**
     * Looks for a send activity whose package ends with ".gm" or whose class name contains "gmail"
     * and takes the first match. Only when one is found are the subject and recipient added and
     * the intent aimed at it explicitly; otherwise the plain intent is started without them. If no
     * activity can handle it, a toast is shown instead.
     */
    private void sendMail(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo best = null;
        // Prefer the first Gmail activity found, if any
        for (ResolveInfo info : resInfo)
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        try {
            if (best != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Support");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so that resources, including the getString
        // calls in this activity, resolve in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Called by the adapter with the tapped row's position and a type code, which openView
     * interprets as described above.
     */
    public interface onClickInterface {
        void openView(int position, int type);
    }

    onClickInterface onClickInterface;

    public void setOnClickInterface(onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }


    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {

        /**
         * Created in onPreExecute and set to null after dismissal, so the null checks in both
         * callbacks stop a second dismiss.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            // Uses a transparent window, no title and no dimming behind it, and cannot be
            // cancelled, so the user cannot interact until a callback dismisses it.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            RequestGetCompanySettingsByStoreGroup requestGetCompanySettings = new RequestGetCompanySettingsByStoreGroup();
            requestGetCompanySettings.setClientAppName(getString(R.string.app_name));
            requestGetCompanySettings.setClientId(getString(R.string.client_id));
            requestGetCompanySettings.setStoreGroupId(EnvironmentConfig.GetClientStore());
            // If reading the stored user's store id throws for any reason, the request falls back
            // to store id "1".
            String storeId;
            try {
                storeId = PrefUtils.getUser(context).getClientStoreId();
            } catch (Exception e) {
                e.printStackTrace();
                storeId = "1";
            }
            requestGetCompanySettings.setStoreId(storeId);
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(requestGetCompanySettings);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissal errors, including Error subclasses, are only printed, so the failure
            // message is still shown afterwards.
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
            // Utility.showError may return null, in which case no dialog appears.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(ResponseContactList response) {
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
            // An error code of "1", compared without regard to case, is treated as success; any
            // other code goes to the error-details branch.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                socialMediaSettingsArrayList = new ArrayList<>();
                // The built-in "Contact Us" row has sequence 0 and is added before the server
                // rows.
                if (!privacyPolicyFlag) {
                    ResponseContactList responseContactList = new ResponseContactList();
                    ResponseContactList.SocialMediaSettings socialMediaSettings = responseContactList.new SocialMediaSettings();
                    socialMediaSettings.setTitle("Contact Us");
                    socialMediaSettings.setSequenceNumber(0);
                    socialMediaSettingsArrayList.add(socialMediaSettings);
                }

                for (int i = 0; i < response.getSocialMediaSettings().size(); i++) {
                    // Keeps only entries whose flag is exactly "false", whose value is non-empty
                    // and whose value matches URL_REGEX.
                    if (response.getSocialMediaSettings().get(i).getIsSocialMedia().equals("false")) {
                        if (!TextUtils.isEmpty(response.getSocialMediaSettings().get(i).getValue())) {
                            if (Pattern.compile(URL_REGEX).matcher(response.getSocialMediaSettings().get(i).getValue()).find()) {
                                socialMediaSettingsArrayList.add(response.getSocialMediaSettings().get(i));
                            }
                        }
                    }
                }
                // Sorts ascending by sequence number. Collections.sort is stable, so a server row
                // that also has sequence 0 stays after "Contact Us", which was added first.
                Collections.sort(socialMediaSettingsArrayList, new Comparator<ResponseContactList.SocialMediaSettings>() {
                    @Override
                    public int compare(ResponseContactList.SocialMediaSettings lhs, ResponseContactList.SocialMediaSettings rhs) {
                        return lhs.getSequenceNumber().compareTo(rhs.getSequenceNumber());
                    }
                });
                // Appended after sorting, so the open-source row is always last whatever sequence
                // numbers the server rows have.
                if (privacyPolicyFlag) {
                    ResponseContactList responseContactList = new ResponseContactList();
                    ResponseContactList.SocialMediaSettings socialMediaSettings = responseContactList.new SocialMediaSettings();
                    socialMediaSettings.setTitle(context.getString(R.string.key_LblOpenSourceLib));
                    socialMediaSettings.setSequenceNumber(10);
                    socialMediaSettingsArrayList.add(socialMediaSettings);
                }
                // A new adapter replaces any previous one each time a response succeeds.
                SupportUrlListAdapter supportUrlListAdapter = new SupportUrlListAdapter(context, socialMediaSettingsArrayList, onClickInterface);
                supportList.setAdapter(supportUrlListAdapter);
            } else {
                try {
                    // Shows the server's error details only when they are non-null and non-empty;
                    // any exception while reading them is printed and the list stays unchanged.
                    if (response.getErrorMessage().getErrorDetails() != null) {
                        if (!response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


}
