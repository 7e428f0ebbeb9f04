/*
 * Handles web page callbacks for the hosting WebViewActivity: it logs load progress, copies each
 * page title into the toolbar, and answers upload requests by opening a gallery picker.
 * onShowFileChooser sorts the page's accept types into image, video and audio kinds and maps the
 * chooser mode onto a single or multiple picking mode. It stores the WebView's callback on the
 * activity through WebViewActivity.setFilePathCallback and then launches the picker under
 * CHOOSE_REQUEST. Returning false on any rejected request tells the WebView that no chooser was
 * opened.
 */
package app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.obretix.android.screenrecord.R;

public class BrowserChromeClient extends WebChromeClient {

    public final WebViewActivity activity;

    public BrowserChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebViewActivity.getLogger().info("onProgressChanged, newProgress:{}", newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.toolbar.setTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A null or empty accept list is refused with a toast before anything is stored.
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if ((acceptTypes == null) || (acceptTypes.length < 1)) {
            WebViewActivity.getLogger().warn("onShowFileChooser, acceptTypes is empty.");
            Toast.makeText(activity, R.string.need_accept_types, Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean hasAudio = false;
        boolean hasVideo = false;
        boolean badAcceptTypes = false;
        boolean hasImage = false;
        // Types are matched case-insensitively by prefix. An empty entry marks the list bad but
        // the loop goes on, while an unknown prefix marks it bad and stops the loop. Example:
        // {"IMAGE/png", "application/pdf"} sets hasImage, then stops at the second entry.
        for (String type : acceptTypes) {
            if (TextUtils.isEmpty(type)) {
                WebViewActivity.getLogger().warn("onShowFileChooser, one of acceptTypes is empty.");
                badAcceptTypes = true;
            } else {
                type = type.toLowerCase();
                if (type.startsWith("image/")) {
                    hasImage = true;
                } else if (type.startsWith("video/")) {
                    hasVideo = true;
                } else if (type.startsWith("audio/")) {
                    hasAudio = true;
                } else {
                    WebViewActivity.getLogger().warn("onShowFileChooser, one of acceptTypes is not be support:{}", type);
                    badAcceptTypes = true;
                    break;
                }
            }
        }
        if (badAcceptTypes) {
            WebViewActivity.getLogger().warn("onShowFileChooser, badAcceptTypes:{}", badAcceptTypes);
            return false;
        }
        // Single-file mode picks one file. Multiple-file mode is refused. Any other mode picks
        // several.
        int selectionMode = PictureConfig.SINGLE;
        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) {
            selectionMode = PictureConfig.SINGLE;
        } else if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            WebViewActivity.getLogger().warn("onShowFileChooser, not suport Mode:{}", fileChooserParams.getMode());
            return false;
        } else {
            selectionMode = PictureConfig.MULTIPLE;
        }
        // The callback is stored only after every check has passed, so a refused request never
        // leaves a callback on the activity.
        WebViewActivity.setFilePathCallback(activity, filePathCallback);
        int mimeType;
        // If all three kinds are present, or none is, the ofAll() type is used. Otherwise the first
        // kind present, in the order image, video, audio, picks the type.
        if (!hasImage || !hasVideo || !hasAudio) {
            if (hasImage) {
                mimeType = PictureMimeType.ofImage();
            } else if (hasVideo) {
                mimeType = PictureMimeType.ofVideo();
            } else if (hasAudio) {
                mimeType = PictureMimeType.ofAudio();
            } else {
                mimeType = PictureMimeType.ofAll();
            }
        } else {
            mimeType = PictureMimeType.ofAll();
        }
        PictureSelectionModel chooser = PictureSelector.create(activity)
                .openGallery(mimeType);
        // Allows from zero to nine picked items; the selectionMode chosen above sets single or
        // multiple picking.
        chooser.minSelectNum(0);
        chooser.maxSelectNum(9);
        chooser.selectionMode(selectionMode);
        // Previews and GIF or WebP support follow the detected kinds, while camera capture is
        // offered in every case.
        chooser.isPreviewImage(hasImage);
        chooser.isPreviewVideo(hasVideo);
        chooser.isEnablePreviewAudio(hasAudio);
        chooser.isGif(hasImage);
        chooser.isWebp(hasImage);
        chooser.isCamera(true);
        chooser.imageEngine(new PictureImageEngine());
        // Opens the picker with CHOOSE_REQUEST as the request code for its result, and true
        // reports the request as handled.
        chooser.forResult(PictureConfig.CHOOSE_REQUEST);
        return true;
    }

}
