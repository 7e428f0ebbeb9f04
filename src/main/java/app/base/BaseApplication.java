/*
 * Application base that records itself in a static field as early as possible, registers the
 * shared ActivityTracker once the application is created, and logs configuration, memory and
 * termination callbacks.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseApplication extends Application {

    public static Logger logger = LoggerFactory.getLogger("BaseApplication");

    public static BaseApplication instance;

    public final void initActivityLifecycle() {
        logger.info("initActivityLifecycle...");
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    @Override
    public void attachBaseContext(Context base) {
        // Set before super, so code reached during context attachment can already read instance.
        instance = this;
        super.attachBaseContext(base);
        logger.info("attachBaseContext, base:{}", base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.info("onConfigurationChanged, {}", newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        logger.info("onCreate");
        super.onCreate();
        // Runs after super.onCreate; the tracker only records activities created after this
        // registration.
        initActivityLifecycle();
    }

    @Override
    public void onLowMemory() {
        logger.info("onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        logger.info("onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.info("onTrimMemory, level:{}", level);
        super.onTrimMemory(level);
    }

}
