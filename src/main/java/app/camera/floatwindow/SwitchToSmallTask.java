/*
 * Completion step after the big view's collapse animation. It shows the small window, a no-op if
 * already showing, and refreshes its recording state when visible. It then removes the big window
 * only if closeBigAfter is set, and finally runs the caller's callback.
 */
package app.camera.floatwindow;

public class SwitchToSmallTask implements Runnable {
    public final FloatWindowManager manager;
    public final boolean closeBigAfter;
    public final Runnable callback;

    public SwitchToSmallTask(FloatWindowManager manager, boolean closeBigAfter, Runnable callback) {
        this.manager = manager;
        this.closeBigAfter = closeBigAfter;
        this.callback = callback;
    }

    @Override
    public void run() {
        FloatWindowManager.showSmallFloatWindowFor(manager, FloatWindowManager.getContext(manager));
        if (FloatWindowManager.getSmallView(manager) != null && !FloatWindowManager.getSmallHidden(manager).get()) {
            FloatWindowManager.getSmallView(manager).notifyUpdateState();
        }
        // With closeBigAfter false, the big window stays added while the small one is also shown.
        if (closeBigAfter) {
            manager.hideBigWindow();
        }
        if (callback != null) {
            callback.run();
        }
    }
}
