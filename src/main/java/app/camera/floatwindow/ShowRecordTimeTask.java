/*
 * Runnable that runs SmallFloatView's own delayShowRecordTime body for the given view through
 * SmallFloatView_.
 */
package app.camera.floatwindow;

public class ShowRecordTimeTask implements Runnable {
    public final SmallFloatView_ view;

    public ShowRecordTimeTask(SmallFloatView_ view) {
        this.view = view;
    }

    @Override
    public void run() {
        SmallFloatView_.callSuperDelayShowRecordTime(view);
    }
}
