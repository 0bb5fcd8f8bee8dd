/*
 * Wraps a WebView whose single WebViewClient forwards page start, finish and error callbacks,
 * along with download requests, to the Listener given to setListener. The host of the first page
 * that starts is kept in firstHost. Later navigations to a different host are reported through
 * onExternalPageRequest. While checkISWebviewPayment(true) is in effect, every navigation is
 * reported. A navigation is cancelled only if the Activity passed with the listener is finishing
 * by the time the report returns. Until a listener is set, every callback is dropped.
 */
package com.rsa.rsagroceryshop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebView that reports page events to a Listener: start, finish, load error, downloads, and
 * navigation to another host (or every navigation while it hosts a web payment, so the screen
 * can watch for the payment's result URL).
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Held weakly so this view does not keep the screen alive; it is read only to ask whether the
     * screen is finishing.
     */
    private WeakReference<Activity> activity;
    private Listener listener;
    private boolean isWebViewPayment;
    /**
     * Set once, from the first non-null URL whose page starts, and never reset, so every later
     * navigation is compared against that first host.
     */
    private String firstHost;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (firstHost == null && url != null) {
                    firstHost = Uri.parse(url).getHost();
                }
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Example: with firstHost shop.example.com, a link to pay.example.net is external,
                // while SHOP.example.com is not, because the comparison ignores case. Before any
                // page has started, or for a URL with no host such as tel:, nothing counts as
                // external.
                boolean external = firstHost != null && host != null && !host.equalsIgnoreCase(firstHost);
                if (listener != null && (isWebViewPayment || external)) {
                    listener.onExternalPageRequest(url);
                }
                // The listener may have closed the screen; otherwise the page loads here.
                Activity screen = activity != null ? activity.get() : null;
                // With no listener set, or with the Activity already collected, this returns false
                // and the WebView loads the URL itself.
                return screen != null && screen.isFinishing();
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type, and the raw header is still passed along.
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    /**
     * Until this is called, no navigation is reported and none is cancelled.
     */
    public void setListener(Activity activity, Listener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    /** True while this view hosts a web payment: every navigation is reported to the listener. */
    public void checkISWebviewPayment(boolean isWebViewPayment) {
        this.isWebViewPayment = isWebViewPayment;
    }
}
