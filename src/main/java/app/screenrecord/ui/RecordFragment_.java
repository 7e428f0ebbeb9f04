/*
 * Adds view binding and a deferred refresh tick to RecordFragment. The lifecycle drives it in
 * order. onCreate registers the fragment with its notifier and runs initialize, and onCreateView
 * supplies rootView. onViewCreated fires onViewChanged to bind fourteen view fields and five click
 * listeners, and onDestroyView releases them. refreshTimeLoop is overridden so each tick of the
 * base loop is handed to the UI thread a second later, and instances are made through builder().
 */
package app.screenrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of RecordFragment that binds the views and click listeners.
 */
public final class RecordFragment_
extends RecordFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView. internalFindViewById returns null while it is null.
     */
    public View rootView;

    /**
     * Only this fragment registers with it, so notifyViewChanged calls back this fragment alone.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Binds every view field and click listener, then calls onViewsReady. A click target absent
     * from the layout simply gets no listener.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // Horizontal and vertical fields come in matching sets of record image, stop image, time
        // view and tip, each under its own id.
        horImgVideo = finder.internalFindViewById(R.id.img_horizontal_record);
        horImgVideoStop = finder.internalFindViewById(R.id.img_horizontal_record_stop);
        horVideoTime = finder.internalFindViewById(R.id.img_horizontal_record_time);
        horVideoTip = finder.internalFindViewById(R.id.tv_horizontal_record);
        verImgVideo = finder.internalFindViewById(R.id.img_vertical_record);
        verImgVideoStop = finder.internalFindViewById(R.id.img_vertical_record_stop);
        verVideoTime = finder.internalFindViewById(R.id.img_vertical_record_time);
        verVideoTip = finder.internalFindViewById(R.id.tv_vertical_record);
        // The float window, camera live and audio fields are display views, and their taps are
        // caught by the separate switch layouts below.
        floatWindowTip = finder.internalFindViewById(R.id.tv_open_float_window);
        floatWindowImg = finder.internalFindViewById(R.id.img_open_float_window);
        cameraLiveTip = finder.internalFindViewById(R.id.tv_open_camera_live);
        cameraLiveImg = finder.internalFindViewById(R.id.img_open_camera_live);
        audioTip = finder.internalFindViewById(R.id.tv_open_audio);
        audioImg = finder.internalFindViewById(R.id.img_open_audio);
        {
            // Each listener is created with this fragment and rebuilt on every bind, so a
            // recreated view gets fresh listeners.
            View view = finder.internalFindViewById(R.id.layout_horizontal_record);
            if (view!= null) {
                view.setOnClickListener(new HorizontalRecordClickListener(this));
            }
        }
        {
            View view = finder.internalFindViewById(R.id.layout_vertical_record);
            if (view!= null) {
                view.setOnClickListener(new VerticalRecordClickListener(this));
            }
        }
        {
            // The three switch rows use their container layouts, not the tip or image views, as
            // tap targets.
            View view = finder.internalFindViewById(R.id.layout_switch_float_window);
            if (view!= null) {
                view.setOnClickListener(new FloatWindowClickListener(this));
            }
        }
        {
            View view = finder.internalFindViewById(R.id.layout_switch_record_audio);
            if (view!= null) {
                view.setOnClickListener(new AudioClickListener(this));
            }
        }
        {
            View view = finder.internalFindViewById(R.id.layout_switch_camera_live);
            if (view!= null) {
                view.setOnClickListener(new CameraLiveClickListener(this));
            }
        }
        // Called last, so refreshSwitches sees the fields already bound.
        onViewsReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back after super.onCreate, bracketing both injection
        // and the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // initialize runs here, before super.onCreate, so settings and the controller are ready
        // before the base class runs.
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring it keeps fragments or views created later from registering with this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates fragment_record itself when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_record, container, false);
        }
        // Whichever view is returned becomes rootView, the scope for every lookup in
        // onViewChanged.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The fields stay null until the next view creation binds them again.
        horImgVideo = null;
        horImgVideoStop = null;
        horVideoTime = null;
        horVideoTip = null;
        verImgVideo = null;
        verImgVideoStop = null;
        verVideoTime = null;
        verVideoTip = null;
        floatWindowTip = null;
        floatWindowImg = null;
        cameraLiveTip = null;
        cameraLiveImg = null;
        audioTip = null;
        audioImg = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Finds views inside rootView. Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void refreshTimeLoop() {
        // Re-posts the base method after a one-second delay instead of running it now. Each call,
        // including the base method's own recursive call, therefore schedules exactly one tick.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // RecordFragment_.super reaches the base body. Calling refreshTimeLoop() here
                // would only queue another delay without a tick.
                RecordFragment_.super.refreshTimeLoop();
            }

        }, 1000L);
    }

    public final void init(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate makes that viewNotifier just
        // before calling init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No view exists yet, so the view fields are all null while initialize runs.
        initialize();
    }

    /**
     * Static factory for the builder, and arguments set on it reach the fragment in build().
     */
    public static RecordFragment_.FragmentBuilder_ builder() {
        return new RecordFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<RecordFragment_.FragmentBuilder_, RecordFragment>
    {


        public RecordFragment build() {
            // Always builds this subclass so that binding runs, and sets the builder's bundle as
            // the arguments.
            RecordFragment fragment_ = new RecordFragment_();
            // Arguments are set on the fresh, unattached instance, as Fragment requires.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
