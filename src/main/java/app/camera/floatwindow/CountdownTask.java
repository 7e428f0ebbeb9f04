/*
 * Re-enters the countdown: each run calls runCountdown with itself as the next step and the stored
 * action as completion.
 */
package app.camera.floatwindow;

class CountdownTask implements Runnable {

    private final BigFloatView floatView;
    private final Runnable action;

    CountdownTask(BigFloatView floatView, Runnable action) {
        this.floatView = floatView;
        this.action = action;
    }

    @Override
    public void run() {
        BigFloatView.startCountdownFor(floatView, this, action);
    }
}
