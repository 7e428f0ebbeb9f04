package app.camera.floatwindow;

import android.view.View;

/**
 * Forwards the close button click to closeWindow, which asks FloatWindowManager to close the
 * window.
 */
public class CloseClickListener2 implements View.OnClickListener {

    public final CameraFloatViewInjected floatWindow;

    public CloseClickListener2(CameraFloatViewInjected floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View view) {
        floatWindow.closeWindow();
    }
}
