/*
 * Shows the signed-in member's fuel points as a web page inside an AdvancedWebView, covered by a
 * blocking progress dialog while the first page loads. onCreate calls initializeUIControl, which
 * builds the URL from the stored user's member number, registers this activity as the view's
 * listener and starts the load. The page callbacks then share the progDailog field: onPageStarted
 * re-shows it, and onPageFinished dismisses it and drops it. onDestroy releases whatever dialog is
 * left and destroys the web view.
 */
package com.rsa.rsagroceryshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.view.AdvancedWebView;

public class FuelPointActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    Context context;
    ImageView imgBack;
    private ProgressDialog progDailog;
    AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_point);

        initializeUIControl();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers the case where the activity closes before any page has finished,
        // so the dialog is not left attached to a window that is going away.
        if (progDailog != null) {
            progDailog.dismiss();
            progDailog = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


    private void initializeUIControl() {
        context = this;

        imgBack = (ImageView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //show progress dialog
        progDailog = ProgressDialog.show(context, "Loading", "Please wait...", true);
        // Not cancelable, so the user cannot dismiss it with back; only onPageFinished or
        // onDestroy removes it.
        progDailog.setCancelable(false);

        // The member number of the stored user is appended as the id query parameter.
        String webUrl = "https://fuelpoints.example/webquery/fuelpoints.asp?authkey=YOUR_AUTH_KEY&id="+PrefUtils.getUser(context).getMemberNumber()+"&json=0";
        mWebView = (AdvancedWebView) findViewById(R.id.webview);

        // The listener is set before loadUrl so that the start, finish and error callbacks for
        // this first load reach this activity.
        mWebView.setListener(this, this);

        // Adds a scheme only when the URL has none. The literal above already starts with https,
        // so the else branch is the one taken.
        if (!webUrl.contains("http://") && !webUrl.contains("https://")){
            mWebView.loadUrl("http://"+webUrl);
        }else {
            mWebView.loadUrl(webUrl);
        }
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Once onPageFinished has nulled the dialog, later page starts (redirects or links) show
        // no dialog.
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
        // Any load error, including one on a sub-resource if the view reports those, is shown to
        // the user as a raw code, description and URL.
        AlertUtil.showInfoDialog(context,"onPageError(errorCode = "+errorCode+",  description = "+description+",  failingUrl = "+failingUrl+")");
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

}
