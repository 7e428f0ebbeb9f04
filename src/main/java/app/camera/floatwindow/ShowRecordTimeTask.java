package app.camera.floatwindow;

/**
 * Runs the inherited update body, which then queues the next tick.
 */
public class ShowRecordTimeTask implements Runnable {
    public final GeneratedSmallFloatView view;

    public ShowRecordTimeTask(GeneratedSmallFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        GeneratedSmallFloatView.callSuperDelayShowRecordTime(view);
    }
}
