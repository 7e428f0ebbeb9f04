/*
 * Opens the big window when the small floating view is tapped; if the big window is already
 * showing, nothing changes.
 */
package app.camera.floatwindow;

import android.view.View;

/**
 * 小窗口点击事件监听器
 *
 */

public class SmallClickListener implements View.OnClickListener {
    public final FloatWindowManager manager;

    public SmallClickListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.switchToBigWindow();
    }
}
