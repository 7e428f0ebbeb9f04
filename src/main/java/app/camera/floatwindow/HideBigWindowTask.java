/*
 * Runs when the big view's countdown ends: it removes the big window through the shared manager,
 * then starts recording with the recorder manager tied to that view.
 */
package app.camera.floatwindow;

public class HideBigWindowTask implements Runnable {
    public final ScheduleHideTask task;

    public HideBigWindowTask(ScheduleHideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FloatWindowManager.getInstance().hideBigWindow();
        BigFloatView.recordManagerOf(task.bigView).startRecord();
    }
}
