/*
 * Advances a BigFloatView countdown when one digit's animation ends. It raises the view's step
 * before running the next step, because runCountdown uses the new step to choose between showing
 * the next digit and finishing.
 */
package app.camera.floatwindow;

import android.view.animation.Animation;

class CountdownAnimationEndListener implements Animation.AnimationListener {

    private final BigFloatView floatView;
    private final Runnable onEnd;
    
    CountdownAnimationEndListener(BigFloatView floatView, Runnable onEnd) {
        this.floatView = floatView;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BigFloatView.nextCountdownStep(floatView);
        if (onEnd != null) {
            onEnd.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
