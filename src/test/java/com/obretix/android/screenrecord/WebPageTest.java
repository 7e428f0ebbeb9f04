/*
 * Checks WebViewActivity_ on a bundled page: the WebView's clients, title and back handling, the
 * file chooser that BrowserChromeClient opens for media types and the answer it gives the page,
 * and what a download does. The page's callback is kept in filePathCallback while a chooser is
 * open and cleared once it is answered. Answer records every value the page receives, so both the
 * count and the order of answers can be checked.
 */
package com.obretix.android.screenrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import app.activity.BrowserChromeClient;
import app.activity.BrowserWebViewClient;
import app.util.FileHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.obretix.android.screenrecord.activity.WebViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebPageTest extends AppTestBase {

    private static final String PAGE = "file:///android_asset/privacy_policy.html";

    /**
     * Each call builds and fully sets up a fresh activity with the page in its url extra.
     */
    private static WebViewActivity_ open() {
        return Robolectric.buildActivity(WebViewActivity_.class, new Intent().putExtra("url", PAGE)).setup().get();
    }

    /** What the page's file input asks for. */
    private static WebChromeClient.FileChooserParams params(final int mode, final String... acceptTypes) {
        // Only the mode and the accept types vary; the other members give fixed values.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return acceptTypes; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    private static class Answer implements ValueCallback<Uri[]> {
        final List<Uri[]> values = new ArrayList<>();

        @Override
        public void onReceiveValue(Uri[] value) {
            values.add(value);
        }
    }

    @Test
    public void loadsThePageWithItsClientsTitleAndBackNavigation() {
        WebViewActivity_ page = open();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(shadowOf(page.webView).getWebViewClient() instanceof BrowserWebViewClient);
        BrowserChromeClient chrome = (BrowserChromeClient) shadowOf(page.webView).getWebChromeClient();
        // The client does not take over the loading of the bundled page.
        assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, PAGE));

        chrome.onReceivedTitle(page.webView, "隐私政策");
        assertEquals("隐私政策", page.toolbar.getTitle().toString());

        // With history, the back key goes back once in the WebView and keeps the activity. Without
        // history, the activity finishes.
        shadowOf(page.webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page.webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A fresh activity is needed, since the first one is already finishing; its toolbar's
        // navigation button also finishes it.
        WebViewActivity_ other = open();
        navigationButton(other.toolbar).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void fileChooserOpensTheGalleryForMediaTypesAndAnswersWithProviderUris() throws Exception {
        WebViewActivity_ page = open();
        BrowserChromeClient chrome = (BrowserChromeClient) shadowOf(page.webView).getWebChromeClient();
        Answer answer = new Answer();

        // An image type opens PictureSelectorActivity for a result with request code 188 and keeps
        // the page's callback until that result comes.
        assertTrue(chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN, "image/*")));
        assertSame(answer, page.filePathCallback);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(188, gallery.requestCode);

        // Of the two picked entries, only picked.jpg exists on disk, so gone.jpg is dropped and
        // the page gets one URI. Its authority is the package name and its path ends in
        // /image/picked.jpg. The callback is cleared after the answer.
        File picked = new File(FileHelper.getMediaDir(2), "picked.jpg");
        picked.createNewFile();
        LocalMedia kept = new LocalMedia();
        kept.setPath(picked.getAbsolutePath());
        LocalMedia gone = new LocalMedia();
        gone.setPath(new File(FileHelper.getMediaDir(2), "gone.jpg").getAbsolutePath());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(kept, gone))));
        assertEquals(1, answer.values.size());
        Uri[] uris = answer.values.get(0);
        assertEquals(1, uris.length);
        assertEquals(app().getPackageName(), uris[0].getAuthority());
        assertTrue(uris[0].getPath().endsWith("/image/picked.jpg"));
        assertNull(page.filePathCallback);

        // cancelled, or nothing picked: the page gets null
        chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN, "video/mp4", "audio/*"));
        // Cancelling answers null and clears the callback, so the OK result right after it reaches
        // no callback and adds nothing. The third request gets an empty pick list and answers
        // null, which gives three answers in all: the URIs, null, null.
        page.onFileChooserResult(Activity.RESULT_CANCELED, null);
        page.onFileChooserResult(Activity.RESULT_OK, null);
        chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN, "video/*"));
        page.onFileChooserResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<LocalMedia>()));
        assertArrayEquals(new Uri[][]{uris, null, null}, answer.values.toArray(new Uri[0][]));
        assertNull(page.filePathCallback);
    }

    @Test
    public void fileChooserRefusesMultipleEmptyOrUnsupportedRequests() {
        WebViewActivity_ page = open();
        BrowserChromeClient chrome = (BrowserChromeClient) shadowOf(page.webView).getWebChromeClient();
        Answer answer = new Answer();
        // Refused outright: multiple selection, an empty type among the accept types, and a type
        // outside image, video and audio even when an image type is also given. A refusal keeps no
        // callback and starts nothing.
        assertFalse(chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/*")));
        assertFalse(chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN, "image/*", "")));
        assertFalse(chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN, "application/pdf", "image/*")));
        assertNull(page.filePathCallback);
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        // A request with no accept types at all is refused too, with a toast.
        assertFalse(chrome.onShowFileChooser(page.webView, answer, params(WebChromeClient.FileChooserParams.MODE_OPEN)));
        assertEquals("网页未指定可选的文件类型", ShadowToast.getTextOfLatestToast());
        assertNull(page.filePathCallback);
    }

    @Test
    public void downloadsGoToTheDownloadManagerOrElseToABrowser() {
        WebViewActivity_ page = open();
        // An HTTPS download is queued with DownloadManager and saved under the Download folder as
        // report.pdf.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(
                "https://example.invalid/files/report.pdf", "agent", null, "application/pdf", 1024L);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Read from the shadow's static counter, which holds the id handed out for the request
        // just queued.
        long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/report.pdf"));

        // DownloadManager takes HTTP(S) only
        shadowOf(page.webView).getDownloadListener().onDownloadStart("ftp://example.invalid/a.zip", "agent", null, null, 1L);
        // The other scheme goes to a browser as an ACTION_VIEW intent with the same URL.
        Intent browser = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("ftp://example.invalid/a.zip", browser.getDataString());
    }
}
