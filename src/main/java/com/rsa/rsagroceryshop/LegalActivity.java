package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * Lists the company's document links (privacy policy, terms, licences and the like: the entries
 * of the contact settings that are not social media). A tap opens the document in the web view,
 * which also shows PDF links.
 */
public class LegalActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView imgBack;
    TextView txtNoLegalLinks;
    RecyclerView legalList;
    ArrayList<ResponseContactList.SocialMediaSettings> legalLinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        initializeUI();
    }

    private void initializeUI() {
        context = this;
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtNoLegalLinks = findViewById(R.id.txtNoLegalLinks);
        legalList = findViewById(R.id.legalList);
        legalList.setLayoutManager(new LinearLayoutManager(context));
        new GetLegalLinksAsync().execute();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public class GetLegalLinksAsync extends BaseRestAsyncTask<Void, ResponseContactList> {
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
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
            request.setClientAppName(getString(R.string.app_name));
            request.setClientId(getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            String storeId;
            try {
                storeId = PrefUtils.getUser(context).getClientStoreId();
            } catch (Exception e) {
                e.printStackTrace();
                storeId = "1";
            }
            request.setStoreId(storeId);
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Same selection as the support screen: non-social entries with a link that
                // looks like a URL, in sequence order.
                legalLinks = new ArrayList<>();
                for (ResponseContactList.SocialMediaSettings settings : response.getSocialMediaSettings()) {
                    if ("false".equals(settings.getIsSocialMedia()) && !TextUtils.isEmpty(settings.getValue())
                            && Pattern.compile(SupportActivity.URL_REGEX).matcher(settings.getValue()).find()) {
                        legalLinks.add(settings);
                    }
                }
                Collections.sort(legalLinks, new Comparator<ResponseContactList.SocialMediaSettings>() {
                    @Override
                    public int compare(ResponseContactList.SocialMediaSettings lhs, ResponseContactList.SocialMediaSettings rhs) {
                        return lhs.getSequenceNumber().compareTo(rhs.getSequenceNumber());
                    }
                });
                txtNoLegalLinks.setVisibility(legalLinks.isEmpty() ? View.VISIBLE : View.GONE);
                legalList.setAdapter(new SupportUrlListAdapter(context, legalLinks, new SupportActivity.onClickInterface() {
                    @Override
                    public void openView(int position, int type) {
                        Intent intent = new Intent(context, ViewWebViewActivity.class);
                        intent.putExtra("webTitle", legalLinks.get(position).getTitle());
                        intent.putExtra("url", legalLinks.get(position).getValue());
                        startActivity(intent);
                    }
                }));
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
