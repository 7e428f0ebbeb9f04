/*
 * Drives a screenshot from start to end. The float window's picture entry asks for capture
 * consent, and the consent is answered with a TestProjection. Frames drawn into the virtual
 * display's surface then reach ScreenFrameImage, and the app turns their pixels into a JPEG. The
 * second test covers a refused consent and a frame whose planes throw; both end with the failure
 * toast and the capture released.
 */
package com.obretix.android.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.Surface;

import app.camera.floatwindow.FloatWindowManager;
import app.permission.RecorderManager;
import app.util.FileHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Replaces Robolectric's SurfaceImage shadow, so acquired frames carry pixel planes.
 */
@Config(shadows = ScreenFrameImage.class)
public class ScreenshotTest extends AppTestBase {

    /**
     * Taps the small float window to open the big menu, then taps its picture entry. The big
     * window must then be hidden and the small one shown, and the activity started for consent is
     * returned.
     */
    private static Intent pictureFromTheBigMenu() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.showFloatWindow(app());
        manager.smallView.performClick();
        idle(1000);
        manager.bigView.findViewById(R.id.layout_picture).performClick();
        idle(1000);
        assertTrue(manager.bigHidden.get());
        assertFalse(manager.smallHidden.get());
        return nextStarted();
    }

    @Test
    public void pictureSavesTheCapturedFrameAsAJpegInTheImageFolder() throws Exception {
        Intent started = pictureFromTheBigMenu();
        assertEquals(101, started.getIntExtra("requestCode", -1));
        answerCapture(started, new TestProjection(), true);
        final RecorderManager recorder = app().getRecorderManager();
        assertNotNull(recorder.captureDisplay);

        // the display keeps drawing the screen into the surface that it was given
        // (red equal to blue: Robolectric's bitmaps read RGBA bytes in another channel order
        // than a device does)
        ScreenFrameImage.screenColor = Color.rgb(180, 60, 180);
        final Surface screen = recorder.captureDisplay.getSurface();
        // Each poll posts one more frame into the display's surface until the save's toast
        // appears, so several frames may be acquired before one is saved.
        await(() -> {
            screen.unlockCanvasAndPost(screen.lockCanvas(null));
            return "截屏成功".equals(ShadowToast.getTextOfLatestToast());
        });
        File[] saved = FileHelper.getMediaDir(2).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        BufferedImage image = ImageIO.read(saved[0]);
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, image.getWidth());
        assertEquals(app().getResources().getDisplayMetrics().heightPixels, image.getHeight());
        // the rows' padding is cropped away: the right edge shows the screen on every row
        for (int y : new int[]{0, image.getHeight() / 2, image.getHeight() - 1}) {
            // Each row is 32 bytes longer than width * 4, so reading the padding as pixels would
            // shift later rows and change the right edge. JPEG is lossy, hence the tolerance of 8;
            // blue is left unchecked.
            int pixel = image.getRGB(image.getWidth() - 1, y);
            assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 180) < 8 && Math.abs(Color.green(pixel) - 60) < 8);
        }
        // Saving releases the virtual display and the projection. The reader's openedImages,
        // checked below, holds the images not yet closed, so an empty list means every acquired
        // frame was closed.
        assertNull(recorder.captureDisplay);
        assertNull(recorder.captureProjection);
        // the frames taken before the saved one went back to the reader too
        assertEquals(Collections.emptyList(), ReflectionHelpers.getField(Shadow.extract(ScreenFrameImage.reader), "openedImages"));
    }

    @After
    public void screenAsBefore() {
        // Without this reset, frames would stay unreadable in later tests, since the field is
        // static.
        ScreenFrameImage.unreadable = false;
    }

    @Test
    public void aRefusedCaptureOrAFrameThatCannotBeSavedReportsFailure() throws Exception {
        // Answering with no projection makes the consent a refusal: the failure toast appears and
        // no projection is kept.
        answerCapture(pictureFromTheBigMenu(), null, true);
        await(() -> "截屏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getRecorderManager().captureProjection);

        // Cleared so that the earlier failure toast cannot end the next wait at once.
        ShadowToast.reset();
        ScreenFrameImage.unreadable = true;
        answerCapture(pictureFromTheBigMenu(), new TestProjection(), true);
        final Surface screen = app().getRecorderManager().captureDisplay.getSurface();
        await(() -> {
            screen.unlockCanvasAndPost(screen.lockCanvas(null));
            return "截屏失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(app().getRecorderManager().captureDisplay);
    }
}
