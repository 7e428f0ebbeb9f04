/*
 * Supplies EventBus with prebuilt lists of subscriber methods, keyed by subscriber class, so it
 * can find each class's event handlers by lookup. The static block fills one shared map when the
 * class loads, and getSubscriberInfo reads from it. Each method name and event type listed must
 * match a handler declared on that class, with the same thread mode.
 */
package app.events;

import app.screenrecord.ui.RecordFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Static and filled at class load, so every index instance sees the same entries.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        //region app.screenrecord.ui
        register(new SimpleSubscriberInfo (
            app.screenrecord.ui.MediaListFragment.class,
            true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMediaListRefreshEvent",
                                     app.events.MediaListRefreshEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventRecordStatusEvent",
                                     app.events.RecordStatusEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventTakeCaptureEvent",
                                     app.events.TakeCaptureEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
            }));
        //endregion app.screenrecord.ui

        //region app.camera.floatwindow
        register(new SimpleSubscriberInfo (
            app.camera.floatwindow.BigFloatView.class,
            true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventRecordStatusEvent",
                                     app.events.RecordStatusEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
            }));
        //endregion app.camera.floatwindow

        //region app.screenrecord.ui
        register(new SimpleSubscriberInfo (
            app.screenrecord.ui.SettingFragment.class,
            true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventAppSettingChangeEvent",
                                     app.events.EventTag.class, org.greenrobot.eventbus.ThreadMode.MAIN)
            }));

        // Each true flag asks EventBus to also check the subscriber's superclasses; RecordFragment
        // listens for both setting tags and recording status.
        register(new SimpleSubscriberInfo (
            RecordFragment.class,
            true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventAppSettingChangeEvent",
                                     app.events.EventTag.class, org.greenrobot.eventbus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventRecordStatusEvent",
                                     app.events.RecordStatusEvent.class, org.greenrobot.eventbus.ThreadMode.MAIN)
            }));
        //endregion app.screenrecord.ui
    }

    /**
     * Keys by subscriber class, so registering a second info for the same class replaces the first
     * rather than merging its methods.
     */
    public static void register(final SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(final Class<?> subscriberClass) {
        // Returns null for any class not registered here, including subclasses of registered
        // classes, since the map lookup matches exact classes only.
        final SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
