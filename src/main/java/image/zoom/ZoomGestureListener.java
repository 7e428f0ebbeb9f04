package image.zoom;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Passes double-tap, fling and confirmed single-tap gestures from a GestureDetector to the view.
 */
public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final SubsamplingScaleImageView view;

    public final Context context;

    public ZoomGestureListener(SubsamplingScaleImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (SubsamplingScaleImageView.c(this.view) && SubsamplingScaleImageView.m(this.view) && SubsamplingScaleImageView.n(view) != null) {
            SubsamplingScaleImageView.a(view, context);
            if (SubsamplingScaleImageView.d(view)) {
                SubsamplingScaleImageView.a(view, new PointF(motionEvent.getX(), motionEvent.getY()));
                SubsamplingScaleImageView.b(view, new PointF(SubsamplingScaleImageView.n(view).x, SubsamplingScaleImageView.n(view).y));
                SubsamplingScaleImageView.a(view, SubsamplingScaleImageView.b(view));
                SubsamplingScaleImageView.a(view, true);
                SubsamplingScaleImageView.c(view, true);
                SubsamplingScaleImageView.b(view, -1.0F);
                SubsamplingScaleImageView.c(view, view.b(SubsamplingScaleImageView.e(view)));
                SubsamplingScaleImageView.d(view, new PointF(motionEvent.getX(), motionEvent.getY()));
                SubsamplingScaleImageView.e(view, new PointF(SubsamplingScaleImageView.f(view).x, SubsamplingScaleImageView.f(view).y));
                SubsamplingScaleImageView.b(view, false);
                return false;
            } else {
                SubsamplingScaleImageView.a(view, view.b(new PointF(motionEvent.getX(), motionEvent.getY())), new PointF(motionEvent.getX(), motionEvent.getY()));
                return true;
            }
        } else {
            // Calls onDoubleTapEvent rather than onDoubleTap. The default returns false, so the
            // tap is not consumed.
            return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent motionEvent, float velocityX, float velocityY) {
        // A fling counts only if the finger moved more than 50 px on either axis and the speed is
        // above 500 px/s on either axis. e1 can be null, so both events are checked.
        if (SubsamplingScaleImageView.k(view) && SubsamplingScaleImageView.m(view) && SubsamplingScaleImageView.n(view) != null && e1 != null && motionEvent != null && (Math.abs(e1.getX() - motionEvent.getX()) > 50.0F || Math.abs(e1.getY() - motionEvent.getY()) > 50.0F) && (Math.abs(velocityX) > 500.0F || Math.abs(velocityY) > 500.0F) && !SubsamplingScaleImageView.o(view)) {
            // Projects the translation by a quarter of the velocity. For example, 2000 px/s moves
            // the target 500 px.
            PointF velocityPointF = new PointF(SubsamplingScaleImageView.n(view).x + velocityX * 0.25F, SubsamplingScaleImageView.n(view).y + velocityY * 0.25F);
            // getWidth() / 2 is integer division, so a width of 1081 gives 540. With x 40 and a
            // divisor of 2, the result is (540 - 40) / 2 = 250.
            float dX = (view.getWidth() / 2 - velocityPointF.x) / SubsamplingScaleImageView.b(view);
            float dY = (view.getHeight() / 2 - velocityPointF.y) / SubsamplingScaleImageView.b(view);
            SubsamplingScaleImageView.b_2 builder = view.new b_2(new PointF(dX, dY), null);
            builder.a(1);
            SubsamplingScaleImageView.b_2.a(builder, false);
            SubsamplingScaleImageView.b_2.a(builder, 3);
            builder.a();
            return true;
        } else {
            return super.onFling(e1, motionEvent, velocityX, velocityY);
        }
    }

    /**
     * Fires only after the double-tap timeout, so a double tap does not also produce a click.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        view.performClick();
        return true;
    }
}
