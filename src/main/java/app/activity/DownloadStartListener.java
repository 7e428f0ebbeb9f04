package app.activity;

import android.webkit.DownloadListener;

/**
 * Sends each download the WebView reports to WebViewActivity.downloadBySystem, and falls back to
 * opening the URL in a browser if that call throws any exception.
 */
public class DownloadStartListener implements DownloadListener {

    public final WebViewActivity activity;

    public DownloadStartListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            WebViewActivity.downloadBySystem(activity, url, contentDisposition, mimeType);
        } catch (Exception e) {
            WebViewActivity.downloadByBrowser(activity, url);
        }
    }

}
