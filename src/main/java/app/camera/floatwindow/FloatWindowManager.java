/*
 * Manages three overlay windows: a small floating button, a full-screen big window and a camera
 * preview. Each window has its own layout params and hidden flag. Show methods return early if the
 * flag says the window is up, clear the flag, build params and view on first use, and add the
 * view. Hide methods set the flag and remove the view, but keep the view and params for reuse. The
 * switch methods run the big view's expand or collapse animation and continue in CloseBigTask or
 * SwitchToSmallTask. A shake listener on the accelerometer can also open the big window.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;

import app.util.SystemHelper;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理小窗口、大窗口的创建/关闭
 *
 */
public final class FloatWindowManager {
    public static Logger log = LoggerFactory.getLogger("FloatWindowManager");

    /**
     * 小窗口显示状态
     */
    public AtomicBoolean smallHidden = new AtomicBoolean(true);

    /**
     * 大窗口显示状态
     */
    public AtomicBoolean bigHidden = new AtomicBoolean(true);

    public WindowManager windowManager = null;

    /**
     * Created on the first showSmallWindow and then kept. The small window's touch listener moves
     * it, and showBigWindow reads its x/y, so it must exist before the big window is shown.
     */
    public WindowManager.LayoutParams smallParams = null;

    /**
     * 大窗口最大布局参数
     */
    public WindowManager.LayoutParams bigParams;

    public SmallFloatView smallView = null;

    /**
     * Created once and reused; hiding removes it from the screen but never sets it back to null.
     */
    public BigFloatView bigView = null;

    public CameraFloatView cameraView = null;

    public WindowManager.LayoutParams cameraParams;

    public AtomicBoolean cameraHidden = new AtomicBoolean(true);

    public Context context;

    public int screenWidth;
    public int screenHeight;

    public Vibrator vibrator;

    public SensorManager sensorManager;

    /**
     * Accelerometer listener that opens the big window on a shake; registered and unregistered by
     * the methods below.
     */
    public SensorEventListener shakeListener;

    /**
     * 小窗口高度
     */
    public int smallHeight;
    /**
     * 小窗口宽度
     */
    public int smallWidth;

    public Resources resources;

    /**
     * 单例
     */
    public static volatile FloatWindowManager instance;

    /**
     * Reads services, display size and small window size from the application context once.
     * smallWidth and smallHeight share one dimension, so the small window is treated as square.
     */
    public FloatWindowManager() {
        context = AppApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeListener = new ShakeListener(this);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        resources = context.getResources();

        smallWidth = resources.getDimensionPixelSize(R.dimen.float_window_small_size);
        smallHeight = resources.getDimensionPixelSize(R.dimen.float_window_small_size);

    }

    public static Vibrator getVibrator(FloatWindowManager manager) {
        return manager.vibrator;
    }

    public static Logger getLog() {
        return log;
    }

    public static void showSmallFloatWindowFor(FloatWindowManager manager, Context context) {
        manager.showSmallWindow(context);
    }

    public static Context getContext(FloatWindowManager manager) {
        return manager.context;
    }

    public static SmallFloatView getSmallView(FloatWindowManager manager) {
        return manager.smallView;
    }

    /**
     * 获取FloatWindowManager


     * @return FloatWindowManager
     */
    public static FloatWindowManager getInstance() {
        // Double-checked locking: the volatile field lets most calls skip the lock, and the second
        // check inside stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public static AtomicBoolean getSmallHidden(FloatWindowManager manager) {
        return manager.smallHidden;
    }

    public static BigFloatView getBigView(FloatWindowManager manager) {
        return manager.bigView;
    }

    public static AtomicBoolean getBigHidden(FloatWindowManager manager) {
        return manager.bigHidden;
    }

    /***
     * 显示大窗口
     */
    public void switchSmallWindowToBig(final Runnable callback) {
        // Acts only when the big window is hidden. The big window is added first, then the small
        // one is removed, then the expand animation runs, and CloseBigTask runs the callback at
        // its end. If the big window is already up, the callback runs at once.
        if (bigHidden.get()) {
            showBigWindow(context);
            hideSmallWindow();
            bigView.expandToBig(new CloseBigTask(this, callback));
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * 切换到小窗口
     *
     */
    public void switchBigWindowToSmall(final Runnable callback, final boolean closeBigAfter) {

        log.info("switchBigWindowToSmall");
        // When the big window is up, the collapse animation runs first. SwitchToSmallTask then
        // shows the small window, optionally removes the big one and runs the callback.
        if (!bigHidden.get()) {
            bigView.collapseToSmall(new SwitchToSmallTask(this, closeBigAfter, callback));
        } else {
            // With no big window, both branches end the same way: the small window is shown if
            // needed, its recording state is refreshed, and the callback runs immediately.
            if (smallHidden.get()) {
                showSmallWindow(context);
                if (smallView != null && !smallHidden.get()) {
                    smallView.notifyUpdateState();
                }
                if (callback != null) {
                    callback.run();
                }
            } else {
                if (smallView != null && !smallHidden.get()) {
                    smallView.notifyUpdateState();
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    /**
     * show float window
     *
     */
    public void showFloatWindow(Context context) {
        // Shake detection is turned off whenever the windows are requested directly, even if one
        // is already showing. Nothing is added unless SystemHelper reports the overlay permission.
        unregisterShakeListener();
        if (isAnyFloatWindowShowing()) {
            return;
        }
        if (SystemHelper.getInstance().checkFloatWindowPermission(context)) {
            showSmallWindow(context);
        }
    }

    public boolean isCameraShowing() {
        return !cameraHidden.get();
    }

    public boolean isAnyFloatWindowShowing() {
        return !smallHidden.get() || !bigHidden.get();
    }

    /**
     * 关闭摄像头窗口
     *
     */
    public void closeCameraWindow() {
        // Closing an already closed camera window only logs a warning.
        if (cameraHidden.get()) {
            log.warn("closeCameraFloatWindow,");
            return;
        }
        // The flag is set before removal, so a failed removal still leaves it marked hidden. The
        // preview and camera are closed before the view is removed.
        cameraHidden.set(true);
        if (windowManager != null && cameraView != null) {
            try {
                cameraView.closePreviewAndCamera();
                windowManager.removeViewImmediate(cameraView);
            } catch (Exception e) {
                log.warn("closeCameraFloatWindow, removeViewImmediate from window has exception");
            }
        }
        log.info("closeCameraFloatWindow,");
    }

    /**
     * 注册摇一摇
     * 采样频率为 SensorManager.SENSOR_DELAY_NORMAL
     *
     */
    public void registerShakeListener() {

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeListener,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 注销摇一摇
     *
     */
    public void unregisterShakeListener() {
        // Removes the shake listener from every sensor it was registered for.
        sensorManager.unregisterListener(shakeListener);
    }

    public void hideBigWindow() {
        // Removal errors are logged, and the view is kept for the next showBigWindow.
        bigHidden.set(true);

        if (windowManager != null && bigView != null) {
            try {
                windowManager.removeViewImmediate(bigView);
            } catch (Exception e) {
                log.error("removeBigFloatWindow, removeViewImmediate from window has exception", e);
            }
        }
    }

    public final void hideSmallWindow() {
        // As with the big window, the flag is set first and removal errors are only logged.
        smallHidden.set(true);

        if (windowManager != null && smallView != null) {
            try {
                windowManager.removeViewImmediate(smallView);
            } catch (Exception e) {
                log.warn("removeSmallFloatWindow, removeViewImmediate from window has exception");
            }
        }
    }

    /**
     * The camera window is left as it is.
     */
    public void hideAllWindows() {
        hideBigWindow();
        hideSmallWindow();
    }

    /**
     * 创建大窗口
     *
     */
    public final void showBigWindow(Context context) {
        // The early return keeps the same view from being added twice.
        if (!bigHidden.get()) {
            log.warn("showBigFloatWindow, view is already added here, ignore");
            return;
        }

        bigHidden.set(false);

        // Built once: a full-screen overlay at the origin. FLAG_NOT_FOCUSABLE keeps key input with
        // the app below, and FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows
        // behind it.
        if (bigParams == null) {
            bigParams = new WindowManager.LayoutParams();
            bigParams.packageName = context.getPackageName();
            // The big window covers the whole screen.
            bigParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            bigParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            bigParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            int windowType;
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier
            // versions get the older system window type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            bigParams.type = windowType;
            bigParams.format = PixelFormat.RGBA_8888;
            bigParams.gravity = Gravity.LEFT | Gravity.TOP;

            bigParams.x = 0;
            bigParams.y = 0;
        }

        if (bigView == null) {
            bigView = BigFloatView_.create(context);

        }
        // Hands the small window's current top-left to the big view; this reads smallParams, so
        // showSmallWindow must have created them first.
        bigView.fixSmallLayout(smallParams.x, smallParams.y);
        try {
            windowManager.addView(bigView, bigParams);

            log.info("showBigFloatWindow, view added to window, X:{}, Y:{}",
                    smallParams.x, smallParams.y);
        } catch (Exception e) {
            log.error("showBigFloatWindow, view added to window failed", e);
        }

    }

    /**
     * 创建小窗口
     *
     */
    public final void showSmallWindow(Context context) {
        if (!smallHidden.get()) {
            log.warn("showSmallFloatWindow, view is already added here");
            return;
        }
        smallHidden.set(false);

        // The params are created once and kept, so a dragged position survives hiding and showing.
        if (smallParams == null) {
            smallParams = new WindowManager.LayoutParams();
            smallParams.packageName = context.getPackageName();
            // The window takes the size of the view.
            smallParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            smallParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            smallParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            int windowType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            smallParams.type = windowType;
            smallParams.format = PixelFormat.RGBA_8888;
            smallParams.gravity = Gravity.LEFT | Gravity.TOP;

            // Example: a 1080x1920 screen with a 150 px small size starts the window at x 930, y
            // 885, at the right edge and centered vertically.
            smallParams.x = screenWidth - smallWidth;
            smallParams.y = (screenHeight - smallHeight) / 2;
        }

        if (smallView == null) {
            smallView = SmallFloatView_.create(context);

            // Any margin larger than half the screen height is dropped to 0; the horizontal margin
            // is checked against the same height.
            int topMargin = resources.getDimensionPixelOffset(R.dimen.float_window_small_margin_top);
            int bottomMargin = resources.getDimensionPixelOffset(R.dimen.float_window_small_margin_bottom);
            int horizontalMargin = resources.getDimensionPixelOffset(R.dimen.float_window_small_margin_horizontal);
            if (topMargin > screenHeight/2) {
                topMargin = 0;
            }
            if (bottomMargin > screenHeight/2) {
                bottomMargin = 0;
            }

            if (horizontalMargin > screenHeight/2) {
                horizontalMargin = 0;
            }
            // The touch listener shares smallParams, so dragging and snapping move this window
            // directly. Left and right use the same horizontal margin, and no finish hook is set.
            smallView.setOnTouchListener(new FloatTouchListener(smallParams,
                    null,
                    topMargin,
                    bottomMargin,
                    horizontalMargin,
                    horizontalMargin));
            // Taps reach this listener because FloatTouchListener returns false from onTouch.
            smallView.setOnClickListener(new SmallClickListener(this));
        }
        // The state is refreshed before the view is added, so the window appears with the current
        // recording time or icon.
        smallView.notifyUpdateState();
        try {
            windowManager.addView(smallView, smallParams);
            log.info("showSmallFloatWindow, view added to window, X:{}, Y:{}", smallParams.x, smallParams.y);
        } catch (Exception e) {
            log.error("showSmallFloatWindow, view added to window failed", e);
        }
    }

    public void switchToSmallWindow() {
        // Called this way, the big window is always closed after the collapse.
        switchBigWindowToSmall(null, true);
    }

    public void switchToBigWindow() {
        switchSmallWindowToBig(null);
    }

    public void showCameraWindow() {
        if (!cameraHidden.get()) {
            log.warn("showCameraFloatWindow, view is already added here");
            return;
        }
        cameraHidden.set(false);

        // The camera window starts at the top-left corner, sized to its content.
        if (cameraParams == null) {
            cameraParams = new WindowManager.LayoutParams();
            cameraParams.packageName = context.getPackageName();
            cameraParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            cameraParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            cameraParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            int windowType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            cameraParams.type = windowType;
            cameraParams.format = PixelFormat.RGBA_8888;
            cameraParams.gravity = Gravity.LEFT | Gravity.TOP;

            cameraParams.x = 0;
            cameraParams.y = 0;
        }

        if (cameraView == null) {
            cameraView = CameraFloatView_.create(context);

            // No margins or finish hook are given, so after a drag the camera window snaps flush
            // to the screen edges.
            cameraView.setOnTouchListener(new FloatTouchListener(cameraParams));
        }
        try {

            windowManager.addView(cameraView, cameraParams);
            log.info("showCameraFloatWindow, view added to window, X:{}, Y:{}", cameraParams.x, cameraParams.y);
        } catch (Exception e) {
            // The flag is rolled back on failure, so a later call can try again.
            cameraHidden.set(true);
            log.error("showCameraFloatWindow, view added to window failed", e);
        }
    }

}
