/*
 * Drags an overlay window with the finger and, after a real drag, slides it to the nearer side
 * edge. onTouch records the press point, then moves the window on each move event by writing
 * params.x/y and calling updateViewLayout. On release it either stops, for a tap within touch
 * slop, or calls anchorToSide. anchorToSide posts an AnchorAnimator that steps the same shared
 * params every frameDelay ms until its time is up, then snaps to the target and calls finishTouch,
 * which runs the optional finish callback. The window's owner sees every move because the params
 * object is shared.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.obretix.android.screenrecord.AppApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * float window touch listener
 */
public class FloatTouchListener implements View.OnTouchListener {

    public static final Logger log = LoggerFactory.getLogger("FloatTouchListener");

    /**
     * Layout params of the dragged window, changed in place; they must be the same object passed
     * to WindowManager.addView for that view.
     */
    public final WindowManager.LayoutParams params;
    public WindowManager windowManager;
    /**
     * Screen size in pixels, read once at construction and used to find the edge targets.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Press position inside the view; subtracting it from the raw screen position keeps the same
     * point of the view under the finger.
     */
    public float touchX;
    public float touchY;
    /**
     * Raw screen position at press, compared with the release position to tell a tap from a drag.
     */
    public float downRawX;
    public float downRawY;
    public float rawX;
    public float rawY;
    public float downTouchX;
    public float downTouchY;
    /**
     * System touch slop in pixels; a release within this distance of the press on both axes counts
     * as a tap and skips snapping.
     */
    public int touchSlop;
    /**
     * Optional hook run when a snap animation ends; may be null.
     */
    public Runnable finishCallback;

    /**
     * Distances kept from the screen edges when snapping; the one-argument constructor sets all
     * four to zero.
     */
    public int marginTop, marginBottom, marginLeft, marginRight;

    public AtomicBoolean animating = new AtomicBoolean(false);

    /**
     * animation duration, unit is ms
     */
    public float animDuration = 600;

    public float flingSpeed = 900;

    /**
     * animation frame Delay, unit is ms
     */
    public long frameDelay = 14L;


    public FloatTouchListener(WindowManager.LayoutParams params) {
        this(params, null, 0, 0, 0, 0);
    }

    public FloatTouchListener(WindowManager.LayoutParams params, Runnable finishCallback,
                              int marginTop, int marginBottom, int marginLeft, int marginRight) {
        this.params = params;

        // The application context supplies the window service, display size and touch slop.
        Context context = AppApplication.getInstance();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.finishCallback = finishCallback;
    }

    public static WindowManager.LayoutParams getParams(FloatTouchListener listener) {
        return listener.params;
    }

    public static WindowManager getWindowManager(FloatTouchListener listener) {
        return listener.windowManager;
    }

    public static void notifyFinishTouch(FloatTouchListener listener) {
        listener.finishTouch();
    }

    public static long getFrameDelay(FloatTouchListener listener) {
        return listener.frameDelay;
    }

    /**
     * Exceptions from the callback are logged and swallowed, so a failing hook cannot break the
     * animation frame that calls this.
     */
    public final void finishTouch() {
        if (log.isDebugEnabled()) {
            log.debug("finishTouch, callback");
        }
        if (finishCallback != null) {
            try {
                finishCallback.run();
            } catch (Exception e) {
                log.warn("finishTouch, callback failed.", e);
            }
        }
    }

    public final void anchorToSide(final View view) {
        animating.set(true);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int centerX = params.x + (viewWidth / 2);
        int centerY = params.y + (viewHeight / 2);
        int leftCenterX = marginLeft + (view.getWidth() / 2);
        int rightCenterX = screenWidth - marginRight - (view.getWidth() / 2) - centerX;
        int distance;
        // Picks the side needing the smaller move, and a tie goes to the right. Example: screen
        // 1080 wide, view 100 wide, no margins and params.x 300 give centerX 350. The left move is
        // 50-350 = -300 and the right move is 1080-50-350 = 680, so the window moves 300 px left.
        if (Math.abs(rightCenterX) > Math.abs(leftCenterX - centerX)) {
            distance = leftCenterX - centerX;
        } else {
            distance = rightCenterX;
        }
        // A vertical move only happens when the center lies outside the band between these
        // borders, which use half the view width as the half-size; inside the band distanceY stays
        // 0.
        int topBorderY = marginTop + (view.getWidth() / 2);
        int bottomBorderY = screenHeight - marginBottom - (view.getWidth() / 2);
        int distanceY = 0;
        if (centerY > bottomBorderY) {
            distanceY = bottomBorderY - centerY;
        } else if (centerY < topBorderY) {
            distanceY = topBorderY - centerY;
        }

        // Duration scales with horizontal distance, so a full screen width takes animDuration ms.
        // In the example -300*600/1080 truncates to -166, and the sign is dropped below, giving
        // 166 ms. A zero horizontal move gives zero duration, and the animator jumps straight to
        // the target.
        int time = (int) (distance * animDuration / (screenWidth * 1.0f));
        long now = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("anchorToSide, now:{}, animTime:{}", now, time);
        }
        AnchorAnimator animator = new AnchorAnimator(view, Math.abs(time), distance, distanceY, now);
        // Posting runs the first frame on the view's UI thread after the current touch event has
        // been handled.
        view.post(animator);
    }

    /**
     * The new top-left is the raw finger position minus the offset recorded at press, so the
     * window follows the finger.
     */
    public final void updateFloatPosition(View view) {
        params.x = (int) (rawX - touchX);
        params.y = (int) (rawY - downTouchY);
        if (log.isDebugEnabled()) {
            log.debug("updateViewFloatPosition, x:{},y:{}.",
                    params.x, params.y);
        }
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("onTouch, X:{},Y:{}.RawX:{},RawY:{}",
                    event.getX(), event.getY(), event.getRawX(), event.getRawY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // when pressing, record position
                touchX = event.getX();
                touchY = event.getY();

                // Live and press copies start from the same event, so a release without movement
                // compares equal in the tap test.
                downTouchX = event.getX();
                downTouchY = event.getY();

                downRawX = event.getRawX();
                downRawY = event.getRawY();

                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // when moving, dragging window
                rawX = event.getRawX();
                rawY = event.getRawY();
                updateFloatPosition(view);
                break;
            case MotionEvent.ACTION_UP:
                // when moving up, switch to the side
                rawX = event.getRawX();
                rawY = event.getRawY();
                // The final finger position is applied first, so the snap animation starts from
                // where the finger let go.
                updateFloatPosition(view);

                // Only a release farther than touch slop from the press, on at least one axis,
                // triggers snapping.
                if (!(
                        Math.abs(rawX - downRawX) <= touchSlop &&
                                Math.abs(rawY - downRawY) <= touchSlop)) {
                    anchorToSide(view);
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, so a click listener set on
        // the view still receives taps.
        return false;
    }


    /**
     * One snap animation: it captures params.x/y at creation as the start point and reposts itself
     * each frame until duration has elapsed.
     */
    private class AnchorAnimator implements Runnable {

        public View view;
        public long duration;
        public long startTime;
        public Interpolator interpolator;
        public int deltaX;
        public int deltaY;
        public int startX;
        public int startY;

        public AnchorAnimator(View view, int duration, int deltaX, int deltaY, long startTime) {
            this.view = view;
            this.duration = duration;
            this.startTime = startTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.startX = params.x;
            this.startY = params.y;
        }

        @Override
        public void run() {
            // Stops quietly if the window was removed mid-animation; finishTouch is not called in
            // that case.
            if (!view.isAttachedToWindow()) {
                return;
            }
            long now = System.currentTimeMillis();
            // Once time is up the window is put exactly on the target, because truncated
            // interpolated steps can stop short; the finish hook then runs once.
            if (now >= startTime + duration) {
                if (params.x != startX + deltaX || params.y != startY + deltaY) {
                    params.x = startX + deltaX;
                    params.y = startY + deltaY;
                    windowManager.updateViewLayout(view, params);
                }
                finishTouch();
                return;
            }

            // Fraction of time elapsed, below 1 here. The accelerate-decelerate curve makes motion
            // start and end slowly. Example: halfway through, the interpolation is 0.5, and with
            // deltaX -300 the x offset is -150.
            float factor = (now - startTime) * 1.0f / (duration * 1.0f);
            float interpolation = interpolator.getInterpolation(factor);
            int x = (int) (interpolation * deltaX);
            int y = (int) (interpolation * deltaY);
            params.x = startX + x;
            params.y = startY + y;
            windowManager.updateViewLayout(view, params);
            // The next frame is scheduled frameDelay ms later. Each step is computed from
            // wall-clock time, so a late frame simply jumps further.
            view.postDelayed(this, frameDelay);
        }
    }

}
