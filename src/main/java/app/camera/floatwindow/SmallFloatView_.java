/*
 * Builds a SmallFloatView from layout_float_window_small. The constructor registers the view with
 * its own notifier, create() inflates the layout, and the notifier's callback binds four view
 * fields and starts the update loop. delayShowRecordTime is overridden to queue a
 * ShowRecordTimeTask one second later on the UI thread. The private superDelayShowRecordTime and
 * its static bridge run the inherited body directly, and since that body calls delayShowRecordTime
 * again, the record time refreshes about once per second.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout and views for SmallFloatView. It also routes delayShowRecordTime through the UI
 * thread with a 1 s delay.
 */
public final class SmallFloatView_
        extends SmallFloatView
        implements HasViews, OnViewChangedListener {

    public boolean inflated = false;

    /**
     * Receives this view's registration alone, and create() triggers it through onFinishInflate.
     */
    public final OnViewChangedNotifier viewRegistry = new OnViewChangedNotifier();

    public SmallFloatView_(Context context) {
        super(context);
        registerViewBinder();
    }

    public static SmallFloatView create(Context context) {
        SmallFloatView_ instance = new SmallFloatView_(context);
        // This view is not inflated from XML, so onFinishInflate is called here to inflate the
        // layout and bind views.
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Static bridge into the private superDelayShowRecordTime, so code holding the view can run
     * the inherited update without a further delay.
     */
    public static void callSuperDelayShowRecordTime(SmallFloatView_ view) {
        view.superDelayShowRecordTime();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks among this view's own children, where the layout was inflated.
        return findViewById(id);
    }

    @Override
    public void delayShowRecordTime() {
        // Every call, including the one at the end of the inherited body, queues one more run 1000
        // ms later under the task id.
        UiThreadExecutor.runTask("delayShowRecordTime_task", new ShowRecordTimeTask(this), 1000L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        windowLayout = finder.internalFindViewById(R.id.layout_window);
        floatLayout = finder.internalFindViewById(R.id.layout_float);
        recordIcon = finder.internalFindViewById(R.id.img_float_record);
        recordTime = finder.internalFindViewById(R.id.tv_record_time);

        // Views are bound by now, so the update loop can start.
        onViewsReady();
    }

    public final void registerViewBinder() {
        // Swaps in this view's notifier just long enough to register itself, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewRegistry);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second call from inflating the layout twice.
        if (!inflated) {
            inflated = true;
            // This view is the root, so the inflated children sit directly under it.
            FrameLayout.inflate(getContext(), R.layout.layout_float_window_small, this);
            viewRegistry.notifyViewChanged(this);
        }
        // Runs every time, even when the guard skips inflation.
        super.onFinishInflate();
    }

    // runs the inherited record time update instead of scheduling it again
    private void superDelayShowRecordTime() {
        super.delayShowRecordTime();
    }

}
