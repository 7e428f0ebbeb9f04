/*
 * Drives screen recording and one-shot screenshots from MediaProjection grants. For recording,
 * requestStartRecord either asks for a grant with request code 100 or calls beginRecording.
 * beginRecording prepares a MediaRecorder, mirrors the screen into its surface through a virtual
 * display and sets the state to recording; stopRecorder tears all of that down and moves the file.
 * For a screenshot, requestTakeCapture stores the callback and either asks with code 101 or calls
 * startCapture, which mirrors the screen into an ImageReader and hands polling to ImageSaveTask on
 * a background executor. That task calls saveCapture and then finishTakeCapture, which notifies
 * the callback on the main thread, posts an event and stops the capture projection. Recording and
 * capture use separate projection and display fields.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.activity.ApplyMediaProjectionActivity_;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.events.RecordStatusEvent;
import app.events.TakeCaptureEvent;
import app.util.FileHelper;

public final class RecorderManager {
    /**
     * onCaptureFailed can be called directly, on the calling thread, from startCapture or
     * onProjectionResult. Both methods are also invoked through CaptureFinishTask on the main
     * thread.
     */
    public interface CaptureCallback {
        void onCaptureFinished(File file);

        void onCaptureFailed();
    }

    /**
     * 当用户同意授权屏幕录制之后，会返回MediaProjection，利用MediaProjection创建一个VirtualDisplay，
     * 这个VirtualDisplay的Surface就是mediaRecorder.getSurface(),
     * 所以当系统把屏幕写入到VirtualDisplay时，同时视频录制工具会把Surface的数据读取到本地文件，形成视频文件
     */
    public MediaRecorder recorder;
    /**
     * Set by beginRecording; released and set to null by stopRecorder, or by a start that fails
     * after it was created.
     */
    public VirtualDisplay recordDisplay;
    /**
     * The recording grant. Both stopRecorder and an invalid display stop it and set it to null, so
     * the next requestStartRecord asks the user again.
     */
    public MediaProjection projection;

    /**
     * 当用户同意授权屏幕录制之后，利用ImageReader获取屏幕截图
     */
    public VirtualDisplay captureDisplay;
    /**
     * Stopped and set to null after every capture by finishTakeCapture or by a failing
     * startCapture.
     */
    public MediaProjection captureProjection;

    /**
     * Only requestTakeCapture assigns it, so it keeps the last callback passed, even after that
     * capture has finished.
     */
    public CaptureCallback callback;
    /**
     * Shared with the listener and task classes through getLogger.
     */
    public static Logger logger = LoggerFactory.getLogger("RecorderManager");

    // 1: setOrientationHint(0), 0: setOrientationHint(270)
    public int orientation = 1;

    /**
     * Set at each beginRecording, even one that then fails. After a clean stop, stopRecorder moves
     * this file.
     */
    public File outputFile;
    public Date startDate;
    public Date stopDate;

    // 1: 录制中, 2: 暂停, 3: 停止
    public AtomicInteger state = new AtomicInteger(3);

    /**
     * 录制会话, 每次开始录制时添加
     */
    public List<RecordSession> sessions = new ArrayList<>();

    /**
     * An endTime of null marks a session still running, and getDurationText counts it up to the
     * current time.
     */
    public static class RecordSession {
        public Date startTime;
        public Date endTime;
        public AtomicBoolean recording = new AtomicBoolean(false);
    }

    /**
     * Non-null from a successful beginRecording until stopRecorder ends it.
     */
    public RecordSession currentSession = null;

    /**
     * 录制对象
     */
    public RecorderManager() {
        // The screen metrics are read once, here, so every later recording and screenshot uses the
        // screen size from construction. The handler is bound to the main looper so capture
        // callbacks run on the main thread.
        AppApplication application = AppApplication.getInstance();
        displayMetrics = application.getResources().getDisplayMetrics();
        preferences = application.getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper());
    }

    public void requestStartRecord(int orientation) {
        MobclickAgent.onEvent(AppApplication.getInstance(), "LP1001001");
        // A second request while recording does nothing: it does not change the orientation or
        // start anything.
        if (state.get() == 1) {
            logger.warn("startRecord, but state is recording, ignore it.");
            return;
        }

        // Stored before branching so that a beginRecording reached later through
        // onProjectionResult still uses it.
        this.orientation = orientation;

        // Without a grant, an activity is launched with request code 100, and onProjectionResult
        // routes that code to recording. The activity runs in a new task because it is started
        // from the application context.
        if (null == projection) {
            logger.info("requestStartRecord, ApplyMediaProjectionActivity start, requestCode:{}",
                    100);
            ApplyMediaProjectionActivity_.intent(AppApplication.getInstance())
                    .requestCode(100)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        } else {
            logger.info("requestStartRecord, startRecord");
            beginRecording();
        }
    }

    /**
     * Code 100 stores the recording grant and starts only if it is non-null. Code 101 stores the
     * capture grant; a null grant is reported to the callback and as a failed TakeCaptureEvent
     * with no path. Any other code is ignored.
     */
    public void onProjectionResult(MediaProjection projection, int requestCode) {
        if (requestCode == 100) {
            this.projection = projection;
            if (null != projection) {
                beginRecording();
            }
        } else if (requestCode == 101) {
            captureProjection = projection;
            if (null == captureProjection) {
                if (null != callback) {
                    callback.onCaptureFailed();
                }
                EventBus.getDefault().post(new TakeCaptureEvent(null, false));
            } else {
                startCapture();
            }
        }
    }

    /**
     * 每次截屏申请创建一个新的MediaProjection 和 VirtualDisplay对象
     *
     * @param callback callback
     */
    public void requestTakeCapture(CaptureCallback callback) {
        MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002001");
        // Stored before either branch so that failures in onProjectionResult and startCapture
        // reach this callback.
        this.callback = callback;
        if (null == captureProjection) {
            logger.info("requestTakeCapture, ApplyMediaProjectionActivity start, requestCode:{}, callback:{}",
                    101, callback);
            ApplyMediaProjectionActivity_.intent(AppApplication.getInstance())
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .requestCode(101)
                    .start();
        } else {
            logger.info("requestTakeCapture, startCapture start..., callback:{}", callback);
            startCapture();
        }
    }

    /**
     * finishTakeCapture 和 saveCapture 均在后台线程中运行
     *
     * @param isSuccess 是否截屏成功
     * @param file      截图文件
     */
    public final void finishTakeCapture(boolean isSuccess, File file) {
        logger.info("finishTakeCapture, isSuccess:{}, file:{}", isSuccess, (null != file ? file.getAbsoluteFile() : null));

        // The outcome reaches the callback on the main thread; the event below is posted from this
        // background thread.
        handler.post(new CaptureFinishTask(this, isSuccess, file));
        EventBus.getDefault().post(new TakeCaptureEvent(file.getAbsolutePath(), isSuccess));

        if (isSuccess) {
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002003");
        } else {
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002004");
        }

        // Releasing the display and stopping the projection here means the next requestTakeCapture
        // must obtain a new grant.
        if (null != captureDisplay) {
            captureDisplay.release();
        }
        captureDisplay = null;

        captureProjection.stop();
        captureProjection = null;
        logger.debug("finishTakeCapture, release captureVirtualDisplay, stop captureMediaProjection");
    }

    /**
     * Takes ownership of the image: it is closed in every case. Returns true only after the JPEG
     * is compressed and flushed; any exception is logged and gives false.
     */
    public final boolean saveCapture(Image image, File saveFile) {
        // 保存图片到文件使用文件输出流
        FileOutputStream outputStream = null;
        Bitmap bitmap;

        // image to bitmap
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            // An RGBA_8888 reader delivers a single plane holding all pixels, 4 bytes each.
            ByteBuffer buffer = planes[0].getBuffer();
            // 每个像素的间距
            int pixelStride = planes[0].getPixelStride();
            // 每行的间距
            int rowStride = planes[0].getRowStride();
            // These are the padding bytes at the end of each row. For example, width 1080,
            // pixelStride 4 and rowStride 4352 give 4352 − 4320 = 32, so the padded bitmap is 1080
            // + 32/4 = 1088 pixels wide and the buffer copies into it row for row.
            int rowPadding = rowStride - pixelStride * width;

            // 创建一个会和原始的图片高度相同，但是宽带不同的bitmap对象
            Bitmap newBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888);
            newBitmap.copyPixelsFromBuffer(buffer);
            // 创建一个新的bitmap对象，宽带和高度与image大小相同
            bitmap = Bitmap.createBitmap(newBitmap, 0, 0, width, height);

            // 保存文件
            outputStream = new FileOutputStream(saveFile);
            // The ARGB bitmap is written as JPEG at full quality, which stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            logger.info("saveCapture, success, width:{}, height:{}, config:{}, saveFile:{}",
                    width, height, "ARGB_8888", saveFile.getAbsolutePath());

            return true;
        } catch (Exception e) {
            logger.error("saveCapture, hasexception", e);
        } finally {
            // The finally block also runs after return true, so the stream and the image are
            // closed on success as well as on failure.
            FileHelper.closeQuietly(outputStream);

            if (null != image) {
                image.close();
            }
        }
        return false;
    }

    public boolean isRecording() {
        return state.get() == 1;
    }

    public boolean isPaused() {
        return state.get() == 2;
    }

    public void startRecord() {
        // Orientation 1 means an orientation hint of 0 in beginRecording.
        requestStartRecord(1);
    }

    /**
     * Needs captureProjection set; if it is null, failure is reported at once and no file or
     * reader is created.
     */
    public final void startCapture() {
        // analytics it
        MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002002");
        long beginTakeCaptureTime = System.currentTimeMillis();

        if (null == captureProjection) {
            logger.error("startCapture, failed, recordMediaProjection is null");
            if (null != callback) {
                callback.onCaptureFailed();
            }
            EventBus.getDefault().post(new TakeCaptureEvent(null, false));
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002004");
            return;
        }

        // 构造出ImageReader，用于从captureVirtualDisplay获取image数据
        File file = FileHelper.newMediaFile(2);

        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;
        logger.info("startCapture, start, windowWidth:{}, windowHeight:{}, output:{}",
                windowWidth, windowHeight, file.getAbsolutePath());
        // 原文数据采集格式
        final ImageReader imageReader = ImageReader.newInstance(windowWidth, windowHeight, PixelFormat.RGBA_8888, 20);
        imageReader.setOnImageAvailableListener(new CaptureImageListener(this), null);

        long beginCreateImageReader = System.currentTimeMillis();
        logger.debug("startCapture, createImageReader spend:{}ms",
                (beginCreateImageReader - beginTakeCaptureTime));

        int densityDpi = displayMetrics.densityDpi;
        // AUTO_MIRROR makes the virtual display show the main screen's contents, since it has none
        // of its own.
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
        VirtualDisplay.Callback callback = new CaptureDisplayCallback(this);
        logger.debug("startCapture, createVirtualDisplay, width:{}, height:{}, dpi:{}, flags:{}",
                windowWidth, windowHeight, densityDpi, flags);
        try {
            // A SecurityException leaves the display null and is handled like an invalid display
            // below.
            captureDisplay = captureProjection.createVirtualDisplay("ScreenCaptureVirtualDisplay",
                    windowWidth, windowHeight, densityDpi, flags, imageReader.getSurface(), callback, null);
        } catch (SecurityException e) {
            captureDisplay = null;
            logger.error("startCapture, has SecurityException ", e);
        }

        // On failure the callback and an event are told, the display is released, the grant is
        // stopped and set to null, and the reader is closed, so nothing is left for ImageSaveTask.
        if (null == captureDisplay || null == captureDisplay.getSurface()
                || !captureDisplay.getSurface().isValid()) {
            logger.warn("startCapture, failed, Invalid captureVirtualDisplay or getSurface not isValid, "
                    + "clear recordMediaProjection and captureVirtualDisplay");
            if (null != this.callback) {
                this.callback.onCaptureFailed();
            }

            EventBus.getDefault().post(new TakeCaptureEvent(null, false));
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1002004");
            if (null != captureDisplay) {
                captureDisplay.release();
            }
            captureDisplay = null;
            captureProjection.stop();
            captureProjection = null;

            if (null != imageReader) {
                imageReader.close();
            }
            return;
        }

        long beginCreateVirtualDisplay = System.currentTimeMillis();
        logger.debug("startCapture, createVirtualDisplay spend:{}ms",
                beginCreateVirtualDisplay - beginCreateImageReader);

        // The constructor takes the reader-ready time first and the start time second, unlike the
        // order of the local variables.
        BackgroundExecutor.execute(
                new ImageSaveTask(this, imageReader, file,
                        beginCreateImageReader, beginTakeCaptureTime, beginCreateVirtualDisplay)
        );
    }

    /**
     * 开始录屏，如果本次录屏启动失败返回false
     *
     * @return boolean
     */
    public final boolean beginRecording() {
        // 分析执行耗时
        long beginRecordTime = System.currentTimeMillis(), createVirtualDisplayTime, mediaRecorderPrepareTime,
                mediaRecorderStartTime;

        // Each early false return leaves state and sessions untouched, so the manager stays
        // stopped.
        if (null == projection) {
            logger.warn("startRecord, recordMediaProjection is null, recording failed.");
            return false;
        }

        // The recorder writes to external storage, so a missing write permission refuses the start
        // before any recorder is built.
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            logger.warn("startRecord, has not write_external_storage permission, recording failed.");
            return false;
        }

        File file = FileHelper.newMediaFile(0);
        outputFile = file;
        logger.info("startRecord, start... output:{}", file.getAbsolutePath());
        recorder = new MediaRecorder();
        recorder.setOnErrorListener(new RecorderErrorListener(this));
        recorder.setOnInfoListener(new RecorderInfoListener(this));

        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;

        // Audio is off unless the preference was set to true.
        boolean isOpenAudio = preferences.getBoolean("key_open_audio", false);
        logger.info("startRecord, open Audio record:{}", isOpenAudio);
        boolean isRecordVoice = isOpenAudio;
        // 设置声音来源
        if (isRecordVoice) {
            // MediaRecorder.AudioSource.MIC(1) 是收集外部声音信号
            // MediaRecorder.AudioSource.CAMCORDER(5) 是收集设置方向的声音信号
            // MediaRecorder.AudioSource.VOICE_CALL(4)仅限于系统应用程序要使用的这个音频源来录制对话
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                logger.debug("startRecord, set audio source:MIC(value={})", MediaRecorder.AudioSource.MIC);
            } catch (Exception e) {
                // If the microphone cannot be set, recording goes on video-only, and the audio
                // encoder step below is skipped.
                isRecordVoice = false;
                logger.warn("startRecord, setAudioSource to MIC failed. ignore audio", e);
            }
        }

        // MediaRecorder requires this order: sources, output format, output file, encoders and
        // video settings, then prepare. A call out of order throws, and the catch below releases
        // the recorder.
        try {
            // 设置视频来源
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

            // 设置输出格式
            // 视频文件保存的格式是MPEG-4
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            // 设置保存视频文件的路径
            recorder.setOutputFile(file.getAbsolutePath());

            // 设置声音编码的格式
            if (isRecordVoice) {
                // 使用默认的声音编码
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            }

            // 设置视频编码格式
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // 设置分辨率
            recorder.setVideoSize(windowWidth, windowHeight);

            // 设置视频的比特率 (即视频的清晰度， 视频文件的大小) 【注意：若视频清晰度越高，生成的视频内存就会越大】
            int videoBitRate = 1024 * 8 * 1024;
            // 1024 × 8 × 1024 = 8,388,608 bits per second, about 8 Mbit/s or 1 MB of video per
            // second.
            recorder.setVideoEncodingBitRate(videoBitRate);

            // 设置帧率  (值越大，视频播放越流畅
            int videoFrameRate = 60;
            recorder.setVideoFrameRate(videoFrameRate);

            String encode = "H264";
            logger.debug("startRecord, VideoEncoder:{}, VideoEncodingBitRate:{}, VideoFrameRate:{}",
                    encode, videoBitRate, videoFrameRate);

            // Any orientation other than 1 or 0 sets no hint.
            if (1 == orientation) {
                recorder.setOrientationHint(0);
                logger.info("startRecord, mediaRecorder.setOrientationHint(0)");
            } else if (orientation == 0) {
                recorder.setOrientationHint(270);
                logger.info("startRecord, mediaRecorder.setOrientationHint(270)");
            }

            // 准备录屏
            recorder.prepare();

            logger.debug("startRecord, mediaRecorder.prepare(), success");
        } catch (Exception e) {
            // The recorder is released but the projection kept, so a later request can retry
            // without a new grant.
            recorder.release();
            logger.error("startRecord, prepare mediaRecorder failed:{}", file.getAbsolutePath());
            logger.error("", e);
            return false;
        }

        // The recorder's input surface exists only after a successful prepare, and the virtual
        // display below draws into it.
        mediaRecorderPrepareTime = System.currentTimeMillis();
        logger.debug("startRecord, mediaRecorderPrepareTime:{}ms",
                mediaRecorderPrepareTime - beginRecordTime);

        // 将录屏内容输出给 recorder.getSurface()
        Surface surface = recorder.getSurface();
        int densityDpi = displayMetrics.densityDpi;
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
        // The callback only logs display pause, resume and stop.
        VirtualDisplay.Callback callback = new VirtualDisplayCallback(this);
        // 每次录制都创建一个新的virtualDisplay

        try {
            // A new display is made per recording, mirroring the screen at the metrics read in the
            // constructor.
            recordDisplay = projection.createVirtualDisplay("ScreenRecordVirtualDisplay",
                    windowWidth, windowHeight, densityDpi, flags, surface, callback, null);
        } catch (SecurityException e) {
            logger.warn("startRecord, createVirtualDisplay failed, SecurityException.", e);
            recordDisplay = null;
        }

        // On an invalid display the display is released and the projection stopped and dropped, so
        // the next request asks the user for a new grant.
        if (null == recordDisplay || null == recordDisplay.getSurface()
                || !recordDisplay.getSurface().isValid()) {
            logger.warn("startRecord, failed, Invalid recordVirtualDisplay or getSurface not isValid, clear recordMediaProjection and recordVirtualDisplay");
            if (null != recordDisplay) {
                recordDisplay.release();
            }
            recordDisplay = null;
            projection.stop();
            projection = null;
            recorder.release();
            return false;
        }

        createVirtualDisplayTime = System.currentTimeMillis();
        logger.debug("startRecord, createVirtualDisplayTime:{}ms",
                createVirtualDisplayTime - mediaRecorderPrepareTime);

        // mediaRecorder开始，必须在所有资源就绪后在做此操作
        try {
            recorder.start();
            logger.info("startRecord, mediaRecorder start, success:{}", file.getAbsolutePath());
        } catch (Exception e) {
            logger.error("startRecord, mediaRecorder.start failed, Exception.", e);
            // A failed start keeps the projection, unlike the invalid-display case, so it can be
            // reused.
            recorder.release();
            recordDisplay.release();
            recordDisplay = null;
            return false;
        }

        mediaRecorderStartTime = System.currentTimeMillis();
        logger.debug("startRecord, mediaRecorderStartTime:{}ms", mediaRecorderStartTime - createVirtualDisplayTime);

        // The state turns to recording only once the recorder has started. The event carries the
        // path of the file being written.
        state.set(1);
        startDate = new Date();
        EventBus.getDefault().post(new RecordStatusEvent(state.get(), file.getAbsolutePath()));
        // analytics it
        MobclickAgent.onEvent(AppApplication.getInstance(), "LP1001002");

        // The session list is cleared first, so it holds only this recording and getDurationText
        // measures from this start.
        currentSession = new RecordSession();
        currentSession.recording.set(true);
        currentSession.startTime = new Date();
        sessions.clear();
        sessions.add(currentSession);
        return true;
    }

    public void stopRecorder() {
        // Runs from recording or paused; a stopped manager only logs.
        if (state.get() == 3) {
            logger.warn("stopRecorder, record is stop, ignore it.");
            return;
        }

        logger.info("stopRecorder, stop...");
        boolean isStop = false;
        try {
            // Listeners are removed first so no error or info codes are logged while tearing down.
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            // stop throws if no usable data was recorded. isStop then stays false, and the file is
            // neither moved nor reported with a path.
            recorder.stop();
            isStop = true;
            logger.info("stopRecorder, stop mediaRecorder success");
        } catch (Exception e) {
            logger.error("stopRecorder, stop failed.", e);
        } finally {
            // The finally block runs whether stop succeeded or not, so the recorder, display and
            // grant are freed and the state becomes stopped in both cases.
            if (null != recorder) {
                try {
                    recorder.release();
                    recorder = null;
                    logger.info("stopRecorder, mediaRecorder release success");
                } catch (Exception e) {
                    logger.warn("stopRecorder, mediaRecorder.release() hasException.", e);
                }
            }

            if (null != recordDisplay) {
                recordDisplay.release();
                recordDisplay = null;
                logger.info("stopRecorder, recordVirtualDisplay release success");
            }

            if (null != projection) {
                projection.stop();
                projection = null;
            }

            stopDate = new Date();
            // Fixing endTime freezes this session's span for getDurationText.
            currentSession.recording.set(false);
            currentSession.endTime = new Date();
            currentSession = null;

            state.set(3);
        }

        // Only a cleanly stopped file that exists is moved into media dir 1, keeping its name. The
        // event then carries the path of the file.
        if (isStop && (null != outputFile) && outputFile.exists()) {
            File newFile = new File(FileHelper.getMediaDir(1), outputFile.getName());
            // A failed move leaves the file where it was recorded, and the event gives that path.
            if (!outputFile.renameTo(newFile)) {
                newFile = outputFile;
            }
            logger.info("stopRecorder, finish, renameto :{}", newFile.getAbsolutePath());
            EventBus.getDefault().post(new RecordStatusEvent(state.get(), newFile.getAbsolutePath()));
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1001003");
        } else {
            EventBus.getDefault().post(new RecordStatusEvent(state.get()));
            MobclickAgent.onEvent(AppApplication.getInstance(), "LP1001004");
        }
    }

    /**
     * 检查权限授权状态
     * @param permissionName 申请权限名
     * @return 已授权返回true, 反之false
     */
    public final boolean hasPermissions(final String... permissionName) {
        // 小于6.0机型认为权限申请成功，返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            logger.info("hasPermissions: API version < M, returning true by default");
            return true;
        }

        // 逐个判断权限有没有授权
        for (String permission : permissionName) {
            // Returns false at the first permission not granted. An empty argument list returns
            // true.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(AppApplication.getInstance(), permission)) {
                logger.warn("hasPermissions, permission:{} not be granted", permission);
                return false;
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("hasPermissions, permission:{} be granted", permission);
                }
            }
        }

        return true;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Sums every session's span and formats it as minutes and seconds. Minutes are not capped at
     * 59, so 100 minutes gives 100:00.
     */
    public String getDurationText() {
        long duration = 0;
        if (!sessions.isEmpty()) {
            for (RecordSession session : sessions) {
                // A missing endTime counts up to now; a missing startTime makes the span about
                // zero.
                Date endTime = session.endTime != null ? session.endTime : new Date();
                Date startTime = session.startTime != null ? session.startTime : new Date();
                duration += endTime.getTime() - startTime.getTime();
            }
        }

        // For example, 125,400 ms gives 125 seconds, which is 2 minutes and 5 seconds, or 02:05.
        long second = duration / 1000;
        long minute = second / 60;
        second = second % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Main-looper handler used to run CaptureFinishTask.
     */
    public Handler handler;

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Read once in the constructor; its width, height and density size every reader, recorder and
     * virtual display.
     */
    public DisplayMetrics displayMetrics;
    /**
     * The private screenrecord preferences, read for key_open_audio.
     */
    public SharedPreferences preferences;

    /**
     * These static accessors let the task and listener classes reach the manager's callback,
     * logger and capture steps.
     */
    public static CaptureCallback getCallback(RecorderManager recorderManager) {
        return recorderManager.callback;
    }

    public static void finishTakeCaptureFrom(RecorderManager recorderManager, boolean isSuccess, File file) {
        recorderManager.finishTakeCapture(isSuccess, file);
    }

    public static boolean saveCaptureFrom(RecorderManager recorderManager, Image image, File saveFile) {
        return recorderManager.saveCapture(image, saveFile);
    }
}
