/*
 * In-app browser for the url extra. Once views are bound, the toolbar and WebView settings are
 * applied, the three clients are attached and the page loads. Pause, resume and destroy are passed
 * on to the WebView. For file uploads, filePathCallback is stored through setFilePathCallback and
 * answered once in onFileChooserResult when the CHOOSE_REQUEST result arrives, then cleared.
 * Downloads go either to an external browser or to DownloadManager through the static forwarders.
 */
package app.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obretix.android.screenrecord.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("WebViewActivity");

    @Extra
    public String url;

    @ViewById(R.id.toolbar)
    public Toolbar toolbar;
    @ViewById(R.id.webview)
    public WebView webView;

    @AfterViews
    public void setupWebView() {
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        WebSettings webSettings = webView.getSettings();//获得设置对象
        webSettings.setJavaScriptEnabled(true);//设置webView是否启动js功能
        //启用DOM存储(localStorage)
        webSettings.setDomStorageEnabled(true);
        //启用数据库存储API
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);//开启H5应用缓存
        webSettings.setPluginState(WebSettings.PluginState.OFF);//关闭插件
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(false);//禁用缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        //缓存模式: LOAD_DEFAULT, 根据cache-control决定是否从网络上取数据。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //禁止WebView访问文件系统上的文件
        webSettings.setAllowFileAccess(false);

        //禁止JavaScript自动打开新窗口，自动加载图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // After following two links, two back presses return page by page and a third closes the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();//返回上一页面
        } else {
            super.onBackPressed();//退出WebView
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy. destroy must be the last call on it,
        // and nothing may touch webView afterwards.
        webView.clearHistory();
        webView.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }


    /**
     * Pending upload callback, non-null only while a chooser result is awaited. The WebView
     * expects exactly one onReceiveValue per request, so every path in onFileChooserResult answers
     * once and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * The request code must match the code the file picker was started with.
     */
    @OnActivityResult(PictureConfig.CHOOSE_REQUEST)
    public void onFileChooserResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }

        // Any result other than OK, such as the user backing out, is answered with null, which
        // cancels the upload in the page.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectedFiles = PictureSelector.obtainMultipleResult(data);
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                filePathCallback.onReceiveValue(null);
            } else {
                List<Uri> uris = new ArrayList<>();
                String applicationId = getPackageName();
                // Each picked path becomes a content URI, and missing files are skipped. For
                // example, three picks with one file deleted yield two URIs; if none exist, an
                // empty array is sent rather than null.
                for (int i = 0; i < selectedFiles.size(); i++) {
                    //取得选中的文件
                    LocalMedia file = selectedFiles.get(i);
                    File imageFile = new File(file.getPath());
                    if (imageFile.exists()) {
                        // The authority passed is the package name, so the FileProvider must be
                        // declared with that authority and must cover the file's directory, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(this, applicationId, imageFile);
                        uris.add(uri);
                        logger.info("selectFile, i={}, uri:{}", i, uri);
                    }
                }
                filePathCallback.onReceiveValue(uris.toArray(new Uri[0]));
            }

        } else {
            filePathCallback.onReceiveValue(null);
        }

        filePathCallback = null;
    }

    public final void downloadByBrowser(String url) {
        logger.info("downloadByBrowser, url:{}", url);
        // Hands the URL to any app that handles browsable VIEW intents; if no such app exists,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public final void downloadBySystem(String url, String contentDisposition, String mimeType) {
        logger.info("downloadBySystem, url:{}, mimeType:{}", url, mimeType);
        // DownloadManager.Request accepts only http and https URIs and throws
        // IllegalArgumentException for any other scheme.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);//移动数据是否能下载
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);//漫游状态是否能下载
        //只允许WiFi可以下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // Takes the name from Content-Disposition when present, otherwise from the URL's last path
        // segment, and adds an extension from the MIME type. For example, .../files/report with
        // application/pdf gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        logger.info("downloadBySystem, fileName:{}", fileName);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once with an ID, while the transfer itself runs in the system
        // download service.
        long downloadId = downloadManager.enqueue(request);
        logger.info("downloadBySystem, downloadId:{}", downloadId);
    }

    // Accessors used by the toolbar, web client and download listeners
    public static ValueCallback<Uri[]> setFilePathCallback(WebViewActivity activity, ValueCallback<Uri[]> filePathCallback) {
        activity.filePathCallback = filePathCallback;
        return filePathCallback;
    }

    public static void downloadByBrowser(WebViewActivity activity, String url) {
        activity.downloadByBrowser(url);
    }

    public static void downloadBySystem(WebViewActivity activity, String url, String contentDisposition, String mimeType) {
        activity.downloadBySystem(url, contentDisposition, mimeType);
    }

    public static Logger getLogger() {
        return logger;
    }
}
