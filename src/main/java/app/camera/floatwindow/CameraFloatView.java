/*
 * Shows a live camera preview inside a floating window view. After inflation,
 * setupBackgroundThread starts a handler thread and sets a texture listener on the TextureView.
 * openCameraDevice picks a camera and a preview size, then opens the device asynchronously.
 * startPreview builds a preview request on the TextureView surface and creates a capture session;
 * once SessionStateCallback reports it configured, updatePreview starts a repeating request. The
 * static accessors let the callback classes read and write cameraDevice and captureSession, and
 * closePreviewAndCamera closes the session first and then the device.
 */
package app.camera.floatwindow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obretix.android.screenrecord.R;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.layout_float_window_camera)
public class CameraFloatView extends FrameLayout {
    public final static Logger logger  = LoggerFactory.getLogger("CameraFloatView");

    /**
     * Pixel sizes from dimension resources; openCameraDevice passes them to getOptimalSize as the
     * minimum width and height that a preview size must reach.
     */
    @DimensionPixelSizeRes(R.dimen.float_window_camera_width)
    public int floatWidth;
    @DimensionPixelSizeRes(R.dimen.float_window_camera_height)
    public int floatHeight;

    @ViewById(R.id.layout_float)
    public FrameLayout layoutFloat;

    @ViewById(R.id.ttv_preview_view)
    public TextureView previewView;

    // use CameraDevice open camera,
    public CameraDevice cameraDevice;
    /**
     * Set in openCameraDevice to the last front-facing camera in the list, or to the first listed
     * camera if none faces front.
     */
    public String cameraId;
    public Size[] supportPreviewSizes;

    /**
     * Chosen by openCameraDevice and read by startPreview to size the texture buffer and the
     * ImageReader, so startPreview must not run before a size is chosen.
     */
    public Size previewSize;

    public CaptureRequest.Builder previewRequestBuilder;

    public CameraCaptureSession captureSession;

    /**
     * Created in setupBackgroundThread; its handler goes to openCamera, session creation and the
     * repeating request, so those callbacks run off the UI thread.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public CameraFloatView(Context context) {
        super(context);
    }

    public static Logger getLogger() {
        return logger;
    }

    // Accessors used by the camera callbacks
    public static CameraCaptureSession setCaptureSession(CameraFloatView view, CameraCaptureSession session) {
        view.captureSession = session;
        return session;
    }

    public static CameraDevice setCameraDevice(CameraFloatView view, CameraDevice device) {
        view.cameraDevice = device;
        return device;
    }

    public static void callOpenCameraDevice(CameraFloatView view) throws CameraAccessException {
        view.openCameraDevice();
    }

    public static CameraDevice getCameraDevice(CameraFloatView view) {
        return view.cameraDevice;
    }

    public static void callUpdatePreview(CameraFloatView view, CameraCaptureSession session) throws CameraAccessException {
        view.updatePreview(session);
    }

    public static void callStartPreview(CameraFloatView view, CameraDevice device) throws CameraAccessException {
        view.startPreview(device);
    }

    public static CameraCaptureSession getCaptureSession(CameraFloatView view) {
        return view.captureSession;
    }


    @Click(R.id.imgbtn_close)
    public void closeWindow() {
        FloatWindowManager.getInstance().closeCameraWindow();
    }

    /**
     * Stops the repeating request before closing the session so no new frames are asked for. A
     * failing stopRepeating is only logged, so the session and device are still closed. Both
     * fields are nulled, so a second call does nothing and SessionStateCallback finds no stale
     * session.
     */
    public void closePreviewAndCamera() {
        logger.info("closePreviewAndCamera");
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (Exception e) {
                logger.warn("", e);
            }
            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Runs after the layout is inflated, so previewView is bound here; backgroundHandler exists
     * before the listener is set, so it is ready for any camera call that passes it.
     */
    @AfterViews
    public void setupBackgroundThread() {
        logger.info("initAfterViews");
        backgroundThread = new HandlerThread("CAMERA2");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        previewView.setSurfaceTextureListener(new CameraTextureListener(this));
    }


    // ======================================== open Camera(CameraDevice) ============================================
    public final void openCameraDevice() throws CameraAccessException {
        Context context = getContext().getApplicationContext();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        String[] cameraIds = manager.getCameraIdList();
        // With no cameras a toast is shown and nothing is opened; the later cases of no preview
        // sizes and no fitting size take the same toast-and-return path.
        if (cameraIds == null || cameraIds.length < 1) {
            Toast.makeText(context, R.string.not_support_camera_live, Toast.LENGTH_SHORT).show();
            logger.warn("openCamera, cameraIds is empty");
            return;
        }

        // From API 23 on, CAMERA is a runtime permission; without it the method only logs and
        // returns, and it does not request the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            logger.info("Android SDK > 23, need check camera Permission:{}", cameraPermission);

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                logger.warn("no camera Permission be granted:{}, so quit.");
                return;
            }
        }

        // Reset first so an id from an earlier call is not reused. The loop never breaks, so with
        // two front cameras the later one wins.
        cameraId = null;
        for (int id = 0; id < cameraIds.length; id++) {
            String tmpCameraId = cameraIds[id];

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(tmpCameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                cameraId = tmpCameraId;
            }
        }

        if (TextUtils.isEmpty(cameraId)) {
            cameraId = cameraIds[0];
        }

        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        supportPreviewSizes = map.getOutputSizes(SurfaceTexture.class);
        if (supportPreviewSizes == null || supportPreviewSizes.length < 1) {
            Toast.makeText(context, R.string.not_support_camera_live, Toast.LENGTH_SHORT).show();
            logger.warn("openCamera, supportPreviewSize is empty, cameraId:{}", cameraId);
            return;
        }

        logger.info("openCamera, cameraId:{}, supportPreviewSize:", cameraId);
        for (int i = 0; i < supportPreviewSizes.length; i++) {
            Size size = supportPreviewSizes[i];
            logger.info("size[{}], H:{}px, W:{}px", i, size.getHeight(), size.getWidth());
        }

        previewSize = getOptimalSize(supportPreviewSizes, floatWidth, floatHeight);
        if (previewSize == null) {
            Toast.makeText(context, R.string.not_support_camera_live, Toast.LENGTH_SHORT).show();
            logger.warn("openCamera, mPreviewSize is null, cameraId:{}", cameraId);
            return;
        }

        logger.warn("openCamera, mPreviewSize Width:{}, Height:{}", previewSize.getWidth(), previewSize.getHeight());

        // openCamera returns at once and CameraStateCallback gets the device later on
        // backgroundHandler, so cameraDevice cannot be relied on right after this line.
        CameraStateCallback stateCallback = new CameraStateCallback(this);
        manager.openCamera(cameraId, stateCallback, backgroundHandler);
    }

    /**
     * Keeps only sizes at least width by height and returns the one whose width exceeds the target
     * least, or null for an empty array or when none is large enough. For a 320x240 target and
     * sizes 640x480, 352x288, 176x144: 176x144 is skipped, 640x480 is taken with excess 320, then
     * 352x288 replaces it with excess 32.
     */
    public final Size getOptimalSize(Size[] sizeMap, int width, int height) {
        if (sizeMap == null || sizeMap.length < 1) {
            logger.warn("selectBestPreviewSize, supportPreviewSize is empty.");
            return null;
        }

        Size size = null;
        for (int j = 0; j < sizeMap.length; j++) {
            Size itemSize = sizeMap[j];
            if (itemSize.getWidth() >= width && itemSize.getHeight() >= height) {
                if (size == null) {
                    size = itemSize;
                } else if (itemSize.getWidth() - width < size.getWidth() - width) {
                    size = itemSize;
                }
            }
        }

        if (size != null) {
            logger.info("getOptimalSize, select W:{}px, H:{}px, width:{}, height:{}", size.getWidth(), size.getHeight(), width, height);
        }
        return size;
    }


    // ======================================== Preview ============================================
    public final void startPreview(CameraDevice camera) throws CameraAccessException {
        // Needs previewView's SurfaceTexture to be available and previewSize to be chosen; the
        // camera sizes its output to a SurfaceTexture by that texture's default buffer size.
        logger.info("startPreview, camera:{}", camera.getId());
        SurfaceTexture texture =  previewView.getSurfaceTexture();
        // 设置TextureView的缓冲区大小
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        // 获取Surface显示预览数据
        Surface previewSurface = new Surface(texture);

        ImageReader.OnImageAvailableListener imageAvailableListener = new ImageAvailableListener(this);
        ImageReader imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 2);

        imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

        // The request targets only the preview surface, which is also the sole output given to
        // createCaptureSession; each request target must be one of the session's outputs.
        previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        previewRequestBuilder.addTarget(previewSurface);

        SessionStateCallback sessionStateCallback = new SessionStateCallback(this);
        // 创建相机的捕获会话: CameraCaptureSession
        camera.createCaptureSession(Arrays.asList(previewSurface), sessionStateCallback, backgroundHandler);
    }


    /**
     * The repeating request is resubmitted for every frame until stopRepeating or session close,
     * which closePreviewAndCamera performs.
     */
    public final void updatePreview(CameraCaptureSession session) throws CameraAccessException {
        logger.info("updatePreview");
        PreviewCaptureCallback captureCallback = new PreviewCaptureCallback(this);

        // 开启预览:预览界面可以收到数据
        session.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
    }
}
