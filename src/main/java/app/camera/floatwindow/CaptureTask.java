/*
 * Runnable that asks the recorder manager tied to the given big window view for a screen capture,
 * reporting the outcome through a toast callback.
 */
package app.camera.floatwindow;

public class CaptureTask implements Runnable {
    public final BigFloatView bigView;

    public CaptureTask(BigFloatView bigView) {
        this.bigView = bigView;
    }

    @Override
    public void run() {
        BigFloatView.recordManagerOf(bigView).requestTakeCapture(new CaptureToastCallback(this));
    }
}
