/*
 * Drives the record page through Robolectric: its switches and how they reach the stored prefs and
 * the settings page, the float window switch, and a whole recording from the capture request
 * through to stopping. Capture requests are answered with answerCapture and a TestProjection.
 * After each answer, the app's RecorderManager is read for its recorder, display and output file,
 * and the page's texts and icons are checked. A stricter MediaRecorder shadow lets one test make
 * prepare fail the way a device would.
 */
package com.obretix.android.screenrecord;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.view.View;

import app.camera.floatwindow.FloatWindowManager;
import app.permission.RecorderManager;
import app.util.FileHelper;

import com.obretix.android.screenrecord.activity.ApplyMediaProjectionActivity_;
import com.obretix.android.screenrecord.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class RecordTabTest extends AppTestBase {

    private static MainActivity_ main() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @Test
    public void switchesFlipStoreTellTheSettingsTabAndRedraw() {
        MainActivity_ main = main();
        View record = main.recordFragment.getView();
        View settings = main.settingFragment.getView();

        // Each switch starts off. One click turns its pref on and redraws both the record page and
        // the settings page with the open icon.
        record.findViewById(R.id.layout_switch_record_audio).performClick();
        assertTrue(pref("key_open_audio"));
        assertEquals("已开启", text(record, R.id.tv_open_audio));
        assertEquals(R.drawable.icon_checkbox_open, icon(record, R.id.img_open_audio));
        assertEquals(R.drawable.icon_checkbox_open, icon(settings, R.id.img_open_audio));

        record.findViewById(R.id.layout_switch_camera_live).performClick();
        assertTrue(pref("key_open_camera_live"));
        assertEquals(R.drawable.icon_checkbox_open, icon(settings, R.id.img_open_camera_live));

        // the record tab reloads what the settings tab (tag 1) changes
        settings.findViewById(R.id.layout_open_audio).performClick();
        // Switching audio off from the settings page must reach both the pref and the record
        // page's text and icon.
        assertFalse(pref("key_open_audio"));
        assertEquals("已关闭", text(record, R.id.tv_open_audio));
        assertEquals(R.drawable.icon_checkbox_close, icon(record, R.id.img_open_audio));
    }

    @Test
    public void floatWindowSwitchAsksForOverlayPermissionOrShowsAndHidesTheWindow() {
        MainActivity_ main = main();
        View record = main.recordFragment.getView();
        View floatSwitch = record.findViewById(R.id.layout_switch_float_window);

        // Without overlay permission the click still stores the pref and shows the switch as on,
        // but it opens the overlay permission screen instead of a window.
        floatSwitch.performClick();
        assertTrue(pref("key_open_float_window"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertEquals("已开启", text(record, R.id.tv_open_float_window));

        // With permission granted the pref is already on, so the next click turns it off with no
        // window showing, and the click after that shows the window.
        ShadowSettings.setCanDrawOverlays(true);
        floatSwitch.performClick();
        assertFalse(FloatWindowManager.getInstance().isAnyFloatWindowShowing());
        assertEquals(R.drawable.icon_checkbox_close, icon(record, R.id.img_open_float_window));
        floatSwitch.performClick();
        assertTrue(FloatWindowManager.getInstance().isAnyFloatWindowShowing());
    }

    @Test
    public void recordingStartsWithTheCaptureGrantShowsItsTimerAndStopsIntoTheVideoFolder() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        MainActivity_ main = main();
        View record = main.recordFragment.getView();
        // Audio is switched on first so that the recorder takes the microphone as its audio
        // source.
        record.findViewById(R.id.layout_switch_record_audio).performClick();

        record.findViewById(R.id.layout_horizontal_record).performClick();
        Intent started = nextStarted();
        assertEquals(ApplyMediaProjectionActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(100, started.getIntExtra("requestCode", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TestProjection projection = new TestProjection();
        // A granted answer finishes the request activity and starts recording at orientation 0 for
        // the horizontal button, writing into the type 0 folder.
        assertTrue(answerCapture(started, projection, true).isFinishing());
        RecorderManager recorder = app().getRecorderManager();
        assertTrue(recorder.isRecording());
        assertEquals(0, recorder.getOrientation());
        assertEquals(FileHelper.getMediaDir(0), recorder.outputFile.getParentFile());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder.recorder).getAudioSource());

        assertEquals("录制中", text(record, R.id.tv_horizontal_record));
        assertEquals(View.VISIBLE, record.findViewById(R.id.img_horizontal_record_stop).getVisibility());
        assertEquals("00:00", text(record, R.id.img_horizontal_record_time));
        // the recorder times with the wall clock; the timer refreshes each second
        recorder.currentSession.startTime = new Date(System.currentTimeMillis() - 2000);
        // With the start moved two seconds back, letting one second of looper time pass brings the
        // next refresh, which shows 00:02.
        idle(1000);
        assertEquals("00:02", text(record, R.id.img_horizontal_record_time));
        // The vertical button keeps its idle text while the horizontal one records.
        assertEquals("竖屏录制", text(record, R.id.tv_vertical_record));

        // A second recording is refused with a toast while the first keeps running.
        record.findViewById(R.id.layout_vertical_record).performClick();
        assertEquals("正在录制，请先停止当前录制", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.isRecording());

        // what the encoder wrote
        try (FileOutputStream out = new FileOutputStream(recorder.outputFile)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The finished file is expected in the type 1 folder, under the same name the recorder
        // gave it in the type 0 folder.
        File video = new File(FileHelper.getMediaDir(1), recorder.outputFile.getName());
        // Clicking the horizontal button again stops the recording. The recorder, its display and
        // the projection are all let go, the button returns to its idle text, and the media page
        // lists the new video without a manual refresh.
        record.findViewById(R.id.layout_horizontal_record).performClick();
        assertFalse(recorder.isRecording());
        assertTrue(video.exists());
        assertNull(recorder.recorder);
        assertNull(recorder.recordDisplay);
        assertTrue(projection.stopped);
        assertEquals("横屏录制", text(record, R.id.tv_horizontal_record));
        assertEquals(View.GONE, record.findViewById(R.id.img_horizontal_record_time).getVisibility());
        assertTrue(main.mediaListFragment.mediaFiles.contains(video));
    }

    /** As on a device, prepare() opens the output file and throws when it cannot. */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        /**
         * Opening the output path in rw mode creates the file, or throws an IOException when its
         * folder cannot hold files. Only when the open succeeds does the base shadow's prepare
         * run.
         */
        @Implementation
        @Override
        protected void prepare() {
            try {
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                // prepare declares no checked exception, so the IOException goes through
                // uncheckedThrow and reaches the caller unchanged.
                throw DeviceMediaRecorder.<RuntimeException>uncheckedThrow(e);
            }
            super.prepare();
        }

        /**
         * The cast to E is erased and checks nothing, so any Throwable leaves here as it is. The
         * return type E only lets the caller write throw in front of the call.
         */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> E uncheckedThrow(Throwable e) throws E {
            throw (E) e;
        }
    }

    @Test
    @Config(shadows = DeviceMediaRecorder.class)
    public void refusedUnsupportedOrUnwritableCaptureRecordsNothing() throws IOException {
        RecorderManager recorder = app().getRecorderManager();
        // Asking for a recording with 1 starts the capture request activity. Its intent is
        // answered several times below.
        recorder.requestStartRecord(1);
        Intent started = nextStarted();
        // The first answer, a projection with false, must end in the unsupported-capture toast.
        answerCapture(started, new TestProjection(), false);
        assertEquals("系统不支持录屏", ShadowToast.getTextOfLatestToast());

        // A null projection with true counts as the user refusing: the request activity finishes
        // and the refusal toast shows.
        assertTrue(answerCapture(started, null, true).isFinishing());
        assertEquals("您拒绝了录屏权限", ShadowToast.getTextOfLatestToast());

        // granted, but no storage permission
        answerCapture(started, new TestProjection(), true);
        // Without storage permission, no recorder is even created.
        assertFalse(recorder.isRecording());
        assertNull(recorder.recorder);

        // storage allowed, but a plain file stands in place of the record folder: prepare fails
        grant(WRITE_EXTERNAL_STORAGE);
        File folder = FileHelper.getMediaDir(0);
        // With the type 0 folder turned into a plain file, the stricter prepare throws. The
        // recorder must then be released and no display created.
        assertTrue(folder.delete() && folder.createNewFile());
        answerCapture(started, new TestProjection(), true);
        assertFalse(recorder.isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder.recorder).getState());
        assertNull(recorder.recordDisplay);
    }

    @Test
    public void aRecordingStartedElsewhereShowsOnResume() {
        grant(WRITE_EXTERNAL_STORAGE);
        RecorderManager recorder = app().getRecorderManager();
        recorder.requestStartRecord(1);
        // The recording is started through the manager, not the page, with 1 and with audio left
        // off.
        answerCapture(nextStarted(), new TestProjection(), true);
        assertTrue(recorder.isRecording());
        assertEquals("no audio while key_open_audio is off", 0, shadowOf(recorder.recorder).getAudioSource());

        // A main activity built only now picks up the running recording when it resumes. It shows
        // that recording on the vertical button with its stop icon and timer, while the horizontal
        // button shows no stop icon.
        View record = main().recordFragment.getView();
        assertEquals("录制中", text(record, R.id.tv_vertical_record));
        assertEquals(View.VISIBLE, record.findViewById(R.id.img_vertical_record_stop).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.img_vertical_record_time).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.img_horizontal_record_stop).getVisibility());
    }
}
