/*
 * Acts as the user of FloatWindowManager's overlay windows. shown() allows overlays and opens the
 * small window, and bigMenu taps it open into the circular menu whose items are then clicked.
 * Recording is started through RecorderManager and answered with answerCapture, and cameras,
 * sensors and the vibrator come from Robolectric shadows. The tests check window positions, menu
 * labels, the countdown before recording, the front-camera preview, shake-to-restore after hiding,
 * and the jump to the main screen.
 */
package com.obretix.android.screenrecord;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.util.Size;
import android.widget.CheckBox;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.camera.floatwindow.BigFloatView;
import app.camera.floatwindow.CameraFloatView;
import app.camera.floatwindow.FloatWindowManager;
import app.camera.floatwindow.SmallFloatView;
import app.permission.RecorderManager;

import com.obretix.android.screenrecord.activity.MainActivity_;
import com.obretix.android.screenrecord.activity.ShowDialogActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowSettings;

public class FloatWindowTest extends AppTestBase {

    private static FloatWindowManager shown() {
        // The overlay permission is granted first; the manager is a process singleton that
        // AppTestBase.clearProcessState resets.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.showFloatWindow(app());
        // idle(0) lets work posted by showFloatWindow run before the test reads positions.
        idle(0);
        return manager;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain sets only the local coordinates, and with no offset applied getRawX
        // and getRawY return the same values.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, since the view is done with it.
        event.recycle();
    }

    @Test
    public void smallWindowStartsAtTheRightEdgeShowsTheRecordStateAndAnchorsAfterADrag() throws Exception {
        FloatWindowManager manager = shown();
        SmallFloatView small = manager.smallView;
        // The window starts flush with the right edge and centred vertically; for example, with
        // screenWidth 1080 and smallWidth 100, x would be 980.
        assertEquals(manager.screenWidth - manager.smallWidth, manager.smallParams.x);
        assertEquals((manager.screenHeight - manager.smallHeight) / 2, manager.smallParams.y);
        assertTrue(small.isAttachedToWindow());
        assertEquals(View.VISIBLE, small.recordIcon.getVisibility());
        assertEquals(View.GONE, small.recordTime.getVisibility());

        grant(WRITE_EXTERNAL_STORAGE);
        RecorderManager recorder = app().getRecorderManager();
        // Recording needs storage permission, so it is granted first. requestStartRecord then
        // starts the consent flow that answerCapture completes.
        recorder.requestStartRecord(1);
        answerCapture(nextStarted(), new TestProjection(), true);
        assertTrue(recorder.isRecording());
        // A second of looper time lets the window switch from the icon to the elapsed time.
        idle(1000);
        assertTrue("attached", small.isAttachedToWindow());
        assertEquals(View.GONE, small.recordIcon.getVisibility());
        assertEquals(View.VISIBLE, small.recordTime.getVisibility());
        assertEquals("00:00", small.recordTime.getText().toString());

        // dropped on the left half: it glides to the left margin, its height kept
        touch(small, MotionEvent.ACTION_DOWN, 10, 10);
        // The drag moves 50 across and 100 down from the down point. Only x then glides to the
        // margin, so y stays at the 100 that the drag produced.
        touch(small, MotionEvent.ACTION_MOVE, 60, 110);
        touch(small, MotionEvent.ACTION_UP, 60, 110);
        int margin = app().getResources().getDimensionPixelOffset(R.dimen.float_window_small_margin_horizontal);
        await(() -> manager.smallParams.x == margin);
        assertEquals(100, manager.smallParams.y);

        // a tap (within the touch slop) is not anchored: it stays where dropped (events here have
        // their raw position equal to their own), and it opens the big menu
        touch(small, MotionEvent.ACTION_DOWN, 10, 10);
        touch(small, MotionEvent.ACTION_UP, 11, 11);
        // performClick stands in for the click that the UP event would otherwise produce.
        small.performClick();
        idle(1000);
        assertEquals(1, manager.smallParams.x);
        // Opening the menu hides the small window and shows the big one.
        assertTrue(manager.smallHidden.get());
        assertFalse(manager.bigHidden.get());
    }

    private static int px(int dimen) {
        // getDimensionPixelSize rounds to whole pixels, so the expected positions below are
        // computed from the same integers the layout uses.
        return app().getResources().getDimensionPixelSize(dimen);
    }

    /** The small window tapped open into the big menu. */
    private static BigFloatView bigMenu(FloatWindowManager manager) {
        // A second of looper time lets the opening finish before the menu is returned.
        manager.smallView.performClick();
        idle(1000);
        return manager.bigView;
    }

    @Test
    public void bigMenuLaysItemsOnACircleFollowsTheRecorderAndCollapsesOnTheBackdrop() {
        FloatWindowManager manager = shown();
        BigFloatView big = bigMenu(manager);
        int center = px(R.dimen.float_window_big_size) / 2;
        int half = px(R.dimen.float_window_big_item_width) / 2;
        int radius = px(R.dimen.float_window_big_item_radius);
        int[] items = {R.id.layout_record, R.id.layout_camera_live, R.id.layout_hide, R.id.layout_home, R.id.layout_picture};
        for (int i = 0; i < items.length; i++) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) big.findViewById(items[i]).getLayoutParams();
            // The items sit on a circle around the menu centre, starting at 270 degrees, which is
            // straight up because y grows downward, and stepping 72 degrees so five items make a
            // full turn. For item 0, cos is 0 and sin is -1, so left is center - half and top is
            // center - radius - half, both truncated toward zero by the int cast.
            double angle = Math.toRadians(270 + 72 * i);
            assertEquals((int) (center + Math.cos(angle) * radius - half), params.leftMargin);
            assertEquals((int) (center + Math.sin(angle) * radius - half), params.topMargin);
        }
        assertEquals("未录制", text(big, R.id.tv_record_type));
        assertEquals("开始录制", text(big, R.id.tv_record));
        assertEquals("摄像头直播", text(big, R.id.tv_camera_live));

        grant(WRITE_EXTERNAL_STORAGE);
        RecorderManager recorder = app().getRecorderManager();
        recorder.requestStartRecord(1);
        answerCapture(nextStarted(), new TestProjection(), true);
        // The labels change once the capture is granted, and the elapsed-time field becomes
        // visible.
        assertEquals("停止录制", text(big, R.id.tv_record));
        assertEquals("竖屏录制", text(big, R.id.tv_record_type));
        assertEquals(View.VISIBLE, big.findViewById(R.id.tv_record_time).getVisibility());
        // Only the recorder's field changes here, yet the type label follows within a second of
        // looper time without any call to the menu.
        recorder.orientation = 0;
        idle(1000);
        assertEquals("横屏录制", text(big, R.id.tv_record_type));

        // layout_window is the backdrop behind the items; clicking it collapses the menu back to
        // the small window.
        big.findViewById(R.id.layout_window).performClick();
        idle(1000);
        assertTrue(manager.bigHidden.get());
        assertFalse(manager.smallHidden.get());
    }

    /**
     * Whether the animation holds a finished fill-after fade at alpha 0, as the collapse leaves the
     * menu. A set's parts are read one by one: the set calls its end listener (which starts the
     * countdown) before it counts as ended itself.
     */
    private static boolean heldFadedOut(Animation animation) {
        if (animation instanceof AnimationSet) {
            for (Animation part : ((AnimationSet) animation).getAnimations()) {
                if (heldFadedOut(part)) {
                    return true;
                }
            }
            return false;
        }
        // getTransformation returns false once the animation is past its end, and with fill-after
        // it still fills end with the final alpha.
        Transformation end = new Transformation();
        // A null animation, or one that has not ended, counts as not faded.
        return animation != null && animation.hasEnded() && animation.getFillAfter()
                && !animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), end)
                && end.getAlpha() == 0f;
    }

    private static boolean fadedOutByAncestor(View view) {
        // Walks up the parents; the loop stops at the first parent that is not a View, such as the
        // window's root.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (heldFadedOut(((View) parent).getAnimation())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordCountsDownThenStartsRecordingOrStopsAtOnce() {
        FloatWindowManager manager = shown();
        final BigFloatView big = bigMenu(manager);
        final TextView countdown = big.findViewById(R.id.tv_countdown);
        final View menu = big.findViewById(R.id.layout_big_float);
        // The watcher records each countdown text with its visibility and fade state; the
        // one-element array lets the anonymous class write its result.
        final List<String> shownSteps = new ArrayList<>();
        final boolean[] backdropIgnored = {false};
        countdown.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable text) {
                shownSteps.add(text + (countdown.getVisibility() == View.VISIBLE ? "" : " hidden")
                        + (fadedOutByAncestor(countdown) ? " faded out" : ""));
                // At step 2 the backdrop is clicked mid-countdown; if the menu's animation is
                // still the same object afterwards, the click started no collapse.
                if ("2".equals(text.toString())) {
                    Animation running = menu.getAnimation();
                    big.findViewById(R.id.layout_window).performClick();
                    backdropIgnored[0] = running == menu.getAnimation();
                }
            }
        });
        big.findViewById(R.id.layout_record).performClick();
        // Enough looper time for the whole countdown to run out.
        idle(5000);
        // Exactly 1, 2, 3, with nothing hidden or faded, so each step was visible when its text
        // was set.
        assertEquals(Arrays.asList("1", "2", "3"), shownSteps);
        assertTrue("no collapse during the countdown", backdropIgnored[0]);
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(manager.bigHidden.get());
        Intent started = nextStarted();
        // The countdown ends by starting the capture request, with request code 100 in its extras.
        assertEquals(100, started.getIntExtra("requestCode", -1));

        // Storage is granted just before the capture answer, which is when recording starts.
        grant(WRITE_EXTERNAL_STORAGE);
        answerCapture(started, new TestProjection(), true);
        RecorderManager recorder = app().getRecorderManager();
        assertTrue(recorder.isRecording());
        // The menu's record item starts recording with orientation 1, the same value the other
        // tests pass to requestStartRecord.
        assertEquals(1, recorder.getOrientation());
        // While recording, the record item stops at once, with no countdown and no capture
        // request.
        bigMenu(manager).findViewById(R.id.layout_record).performClick();
        assertFalse(recorder.isRecording());
    }

    /**
     * Builds shadow characteristics with a lens facing and the given output sizes for
     * ImageFormat.PRIVATE.
     */
    private static CameraCharacteristics camera(int facing, Size... sizes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(ImageFormat.PRIVATE, size);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return characteristics;
    }

    /** What the system does once the camera window's TextureView has its surface. */
    private static void surfaceReady(CameraFloatView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.previewView.setSurfaceTexture(texture);
        // Calls the listener by hand with 240 x 320 as the surface size.
        view.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 240, 320);
    }

    @Test
    public void cameraLiveTogglesAFrontCameraPreviewWindow() throws Exception {
        FloatWindowManager manager = shown();
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // The back camera offers only 1920x1080. A preview of 640x480 therefore shows that the
        // front camera was used, and that its middle size was chosen over both the smaller 176x144
        // and the larger 1280x720.
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, new Size(1920, 1080)));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT,
                new Size(176, 144), new Size(1280, 720), new Size(640, 480)));
        // The camera permission is granted before the menu click; the test that follows covers the
        // case without it.
        grant(Manifest.permission.CAMERA);

        bigMenu(manager).findViewById(R.id.layout_camera_live).performClick();
        assertTrue(manager.isCameraShowing());
        // The toggle is saved under key_open_camera_live and cleared again when the window is
        // closed from the menu.
        assertTrue(pref("key_open_camera_live"));
        final CameraFloatView view = manager.cameraView;
        surfaceReady(view);
        // The capture session is created asynchronously, so the test polls with await.
        await(() -> view.captureSession != null);
        assertEquals("1", view.cameraId);
        assertEquals(new Size(640, 480), view.previewSize);

        // The window's own close button hides it and also releases the device and the session.
        view.findViewById(R.id.imgbtn_close).performClick();
        assertFalse(manager.isCameraShowing());
        assertNull(view.cameraDevice);
        assertNull(view.captureSession);

        // Toggled twice from the menu, show and then hide; the second click clears the pref.
        bigMenu(manager).findViewById(R.id.layout_camera_live).performClick();
        assertTrue(manager.isCameraShowing());
        bigMenu(manager).findViewById(R.id.layout_camera_live).performClick();
        assertFalse(manager.isCameraShowing());
        assertFalse(pref("key_open_camera_live"));
    }

    @Test
    public void cameraLiveWithoutACameraOrItsPermissionOpensNothing() {
        FloatWindowManager manager = shown();
        bigMenu(manager).findViewById(R.id.layout_camera_live).performClick();
        surfaceReady(manager.cameraView);
        // With no camera registered, a ready surface ends in a toast and no camera id.
        assertEquals("设备不支持摄像头直播", ShadowToast.getTextOfLatestToast());
        assertNull(manager.cameraView.cameraId);

        ShadowToast.reset();
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // With only a back camera and no CAMERA permission, nothing opens and no toast is shown.
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480)));
        surfaceReady(manager.cameraView);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(manager.cameraView.cameraId);
    }

    @Test
    public void hideExplainsShakingUntilToldNotToThenAShakeBringsTheMenuBack() {
        FloatWindowManager manager = shown();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers an accelerometer so that the manager has a sensor for shake detection.
        shadowOf(sensors).addSensor(accelerometer);

        // Since the no-more-prompts pref is not set, the first hide closes every float window and
        // starts the explaining screen as a new task with requestType 1.
        bigMenu(manager).findViewById(R.id.layout_hide).performClick();
        assertFalse(manager.isAnyFloatWindowShowing());
        Intent started = nextStarted();
        assertEquals(1, started.getIntExtra("requestType", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // close and cancel only finish
        for (int button : new int[]{R.id.img_close, R.id.btn_cancel}) {
            // Each pass builds a fresh host from the same intent, because the previous host
            // finished.
            ShowDialogActivity_ dialogHost = Robolectric.buildActivity(ShowDialogActivity_.class, started).setup().get();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(button).performClick();
            assertTrue(dialogHost.isFinishing());
            // Neither button starts listening for shakes.
            assertFalse(shadowOf(sensors).hasListener(manager.shakeListener));
        }
        ShowDialogActivity_ dialogHost = Robolectric.buildActivity(ShowDialogActivity_.class, started).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_no_more_prompts)).setChecked(true);
        // Only the confirm button starts listening for shakes, and the checkbox state is saved
        // along with it.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialogHost.isFinishing());
        assertTrue(pref("key_no_more_prompts_shake"));
        assertTrue(shadowOf(sensors).hasListener(manager.shakeListener));

        // Each send reaches every registered listener synchronously, so the checks can follow
        // without idling.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2f, 9.8f, 12.9f}).build());
        assertFalse(manager.isAnyFloatWindowShowing());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-13.5f, 9.8f, 0f}).build());
        assertFalse(manager.bigHidden.get());
        assertFalse(shadowOf(sensors).hasListener(manager.shakeListener));
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // told not to explain again: the next hide listens at once
        manager.bigView.findViewById(R.id.layout_hide).performClick();
        // No explaining screen is started this time.
        assertNull(nextStarted());
        assertTrue(shadowOf(sensors).hasListener(manager.shakeListener));
    }

    @Test
    public void homeCollapsesTheMenuAndOpensTheMainScreen() {
        FloatWindowManager manager = shown();
        // The main screen is started as a new task, which a start from outside an activity
        // requires; the menu then collapses to the small window over the next second.
        bigMenu(manager).findViewById(R.id.layout_home).performClick();
        Intent started = nextStarted();
        assertEquals(MainActivity_.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        idle(1000);
        assertTrue(manager.bigHidden.get());
        assertFalse(manager.smallHidden.get());
    }
}
