/*
 * Adapts Animation.AnimationListener so that only the end of an animation matters: when it ends,
 * the stored callback runs if one was given. Start and repeat events do nothing.
 */
package app.camera.floatwindow;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final BigFloatView bigView;
    public final Runnable callback;

    public AnimationEndListener(BigFloatView bigView, Runnable callback) {
        this.bigView = bigView;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
