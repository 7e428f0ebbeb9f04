/*
 * Sets a BigFloatView's small ball GONE when its move-and-fade animation ends, so the ball,
 * animated without fill-after, does not reappear.
 */
package app.camera.floatwindow;

import android.view.animation.Animation;

class SmallHideListener implements Animation.AnimationListener {

    private final BigFloatView floatView;

    SmallHideListener(BigFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BigFloatView.hideSmallFloatOf(floatView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
