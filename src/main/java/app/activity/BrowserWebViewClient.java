/*
 * Keeps page navigation inside the app's WebView and logs each requested URL through
 * WebViewActivity's logger.
 */
package app.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client for WebViewActivity. Every link keeps loading inside the same WebView.
 */
public class BrowserWebViewClient extends WebViewClient {

    public final WebViewActivity activity;

    public BrowserWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebViewActivity.getLogger().info("shouldOverrideUrlLoading, url:{}", request.getUrl());
        // Returning false lets this WebView load the URL itself rather than handing it to another
        // app.
        return false;
    }
}
