/*
 * Lets the camera float view's close button end the window through one closeWindow call on the
 * view it was created for.
 */
package app.camera.floatwindow;

import android.view.View;

/**
 * Forwards the close button click to closeWindow, which asks FloatWindowManager to close the
 * window.
 */
public class CameraCloseClickListener implements View.OnClickListener {

    public final CameraFloatView_ floatWindow;

    public CameraCloseClickListener(CameraFloatView_ floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View view) {
        floatWindow.closeWindow();
    }
}
