package app.activity;

import com.obretix.android.screenrecord.activity.SplashActivity_;

/**
 * Delayed task that calls callSuperOpenMainActivity on the given activity.
 */
public class SplashDelayRunnable implements Runnable {

    public final SplashActivity_ activity;

    public SplashDelayRunnable(SplashActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity_.callSuperOpenMainActivity(activity);
    }
}
