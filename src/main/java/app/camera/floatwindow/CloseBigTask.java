/*
 * Completion step run after the big window's expand animation: it refreshes the big view's
 * buttons, then runs the caller's callback, if any.
 */
package app.camera.floatwindow;

public class CloseBigTask implements Runnable {
    public final FloatWindowManager manager;
    public final Runnable callback;

    public CloseBigTask(FloatWindowManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The refresh is skipped when the big view was never created or has been hidden again by
        // the time the animation ends.
        if (FloatWindowManager.getBigView(manager) != null && !FloatWindowManager.getBigHidden(manager).get()) {
            FloatWindowManager.getBigView(manager).refreshButtonStates();
        }
        if (callback != null) {
            callback.run();
        }
    }
}
