/*
 * Turns an animation's end event into a Runnable call for the floating-window transitions. The
 * stored Runnable runs once at the end if it is not null, and start and repeat events do nothing.
 */
package app.camera.floatwindow;

import android.view.animation.Animation;

class AnimationEndCallback implements Animation.AnimationListener {

    private final BigFloatView floatView;
    private final Runnable onEnd;

    AnimationEndCallback(BigFloatView floatView, Runnable onEnd) {
        this.floatView = floatView;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (onEnd != null) {
            onEnd.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
