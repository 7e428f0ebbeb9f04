/*
 * Keeps a process-wide registry of live activities, grouped by the fully qualified name of their
 * class, and logs every lifecycle callback. Once registered with the application, each
 * onActivityCreated adds the activity to its class's set and each onActivityDestroyed removes it,
 * so a set holds the instances created but not yet destroyed. The other callbacks only log.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set lazily by getInstance and shared by every caller after that.
     */
    public static ActivityTracker instance;

    public Logger logger = LoggerFactory.getLogger("ActivityLifecycle");

    public Map<String, Set<Activity>> activitiesByName = new ConcurrentHashMap<String, Set<Activity>>();

    /**
     * Synchronized on the class, so concurrent first calls still build a single tracker.
     */
    public synchronized static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Uses the runtime class, so an instance of a subclass is filed under the subclass name, not
     * its parent's.
     */
    public final Set<Activity> getActivities(Activity activity) {
        return getActivities(activity.getClass());
    }

    /**
     * Never returns null: the first lookup for a class stores an empty set and returns it, so
     * later add and remove calls act on the set held in the map. For example, two open instances
     * of one activity class share a single set of size two.
     */
    public Set<Activity> getActivities(Class<?> clazz) {
        String key = clazz.getName();
        Set<Activity> activities = activitiesByName.get(key);
        if (activities == null) {
            activities = new CopyOnWriteArraySet<Activity>();
            activitiesByName.put(key, activities);
        }
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        getActivities(activity).add(activity);
        logger.info("onActivityCreated,activity={}, savedInstanceState:{}", activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        getActivities(activity).remove(activity);
        logger.info("onActivityDestroyed,activity={}", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.info("onActivityPaused,activity={}", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.info("onActivityResumed,activity={}", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logger.info("onActivitySaveInstanceState,activity={}, outState:{}", activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.info("onActivityStarted,activity={}", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logger.info("onActivityStopped,activity={}", activity);
    }
}
