/*
 * Starts the big view's countdown and hands it a HideBigWindowTask, which closes the big window
 * and begins recording once the countdown ends.
 */
package app.camera.floatwindow;

public class ScheduleHideTask implements Runnable {
    public final BigFloatView bigView;

    public ScheduleHideTask(BigFloatView bigView) {
        this.bigView = bigView;
    }

    @Override
    public void run() {
        bigView.startCountdown(new HideBigWindowTask(this));
    }
}
