/*
 * Shows a web page or PDF passed in the launching Intent, and also hosts payment pages that report
 * their outcome through URL changes. initilaizeUI reads the "url", title and "IsWebViewPayment"
 * extras, shows a blocking progress dialog, configures the AdvancedWebView and loads the page; the
 * page callbacks then hide that dialog. In payment mode onExternalPageRequest matches URL
 * fragments to finish with RESULT_OK or RESULT_CANCELED, or to lock the back button until the user
 * completes the order.
 */
package com.rsa.rsagroceryshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.view.AdvancedWebView;

public class ViewWebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    AdvancedWebView mWebView;

    TextView txtToolbarTitle;

    ImageView txtBack;

    Context context;

    String url;
    private ProgressDialog progDailog;

    /**
     * Set from the "IsWebViewPayment" extra; only when true are external page requests treated as
     * payment results.
     */
    boolean IsWebViewPayment;
    /**
     * Set once a "success" URL is seen; from then on the back button is hidden and back presses
     * only show a toast.
     */
    boolean isSFoodProcessSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);

        initilaizeUI();

    }

    private void initilaizeUI() {
        context = this;

        url = getIntent().getStringExtra("url");
        IsWebViewPayment = getIntent().getBooleanExtra("IsWebViewPayment", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        // Title precedence is the "webTitle" extra, then "title", then the contact string
        // resource.
        if (getIntent().getStringExtra("webTitle") != null) {
            txtToolbarTitle.setText(getIntent().getStringExtra("webTitle"));
        } else {
            if (getIntent().getStringExtra("title") != null) {
                txtToolbarTitle.setText(getIntent().getStringExtra("title"));
            } else {
                txtToolbarTitle.setText(getString(R.string.key_contact));
            }
        }

        txtBack = findViewById(R.id.imgBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewWebViewActivity.this.onBackPressed();
            }
        });

        // Non-cancelable loading dialog shown before the first load; onPageFinished dismisses and
        // nulls it, so later page starts show no progress.
        progDailog = ProgressDialog.show(context, getString(R.string.key_loading),
                getString(R.string.key_pleaseWait), true);
        progDailog.setCancelable(false);

        mWebView = (AdvancedWebView) findViewById(R.id.webview);

        mWebView.checkISWebviewPayment(IsWebViewPayment);

        mWebView.setListener(this, this);
        // Any URL containing ".pdf" gets JavaScript, zoom, DOM storage and file access turned on,
        // its history, form data and cache cleared, all cookies removed and caching disabled.
        if ((url.contains(".pdf"))) {
            mWebView.invalidate();
            WebSettings s = mWebView.getSettings();
            s.setJavaScriptEnabled(true);
            s.setSupportZoom(true);
            s.setLoadWithOverviewMode(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.getSettings().setDomStorageEnabled(true);
            getApplicationContext().getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.clearCache(true);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

            CookieManager c = CookieManager.getInstance();
            c.setAcceptCookie(true);
            c.removeSessionCookie();
            c.removeAllCookie();

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // PDFs are shown through the Google Docs viewer
        if (url.contains("http://") || url.contains("https://")) {
            String PDFUrlLink = "";
            String Strings = "";
            // The PDF URL is escaped with Uri.encode so it travels as a single value of the
            // viewer's url parameter.
            if (url.contains(".pdf")) {
                Strings = url;
                PDFUrlLink = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(Strings);
                mWebView.loadUrl(PDFUrlLink);
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            String PDFUrlLink = "";
            String Strings = "";
            if (url.contains(".pdf")) {
                Strings = "http://" + url;
                PDFUrlLink = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(Strings);
                mWebView.loadUrl(PDFUrlLink);
            } else {
                String url1 = "http://" + url;
                mWebView.loadUrl(url1);
            }

        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (progDailog != null) {
            try {
                progDailog.show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progDailog != null) {
            try {
                progDailog.dismiss();
                progDailog = null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Shows the raw error code, description and failing URL to the user in an info dialog.
        AlertUtil.showInfoDialog(context,
                "onPageError(errorCode = " + errorCode +
                        ",  description = " + description +
                        ",  failingUrl = " + failingUrl + ")");
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                                    long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
        Log.v("TAG", "url =>" + url);
        if (IsWebViewPayment) {
            // "paymentsuccess" must be tested before "success" because it contains that word;
            // swapping the order would lock the screen instead of returning RESULT_OK.
            if (url.contains("paymentsuccess")) {
                setResult(RESULT_OK);
                this.finish();
            } else if (url.contains("success")) {
                isSFoodProcessSuccess = true;
                txtBack.setVisibility(View.INVISIBLE);
            } else if (url.contains("paymentfailure") || url.contains("cancel_payment")) {
                setResult(RESULT_CANCELED);
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible dialog and destroys the web view before the activity goes
        // away, so neither outlives its window.
        if (progDailog != null) {
            progDailog.dismiss();
            progDailog = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back is allowed unless a "success" page was reached in payment mode; the toolbar back
        // icon goes through this same check.
        if (!isSFoodProcessSuccess) {
            super.onBackPressed();
        } else {
            Toast.makeText(context, "Please click on Ok button and complete your order.", Toast.LENGTH_LONG).show();
        }
    }
}
