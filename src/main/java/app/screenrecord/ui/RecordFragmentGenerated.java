package app.screenrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of RecordFragment that binds the views and click listeners.
 */
public final class RecordFragmentGenerated
extends RecordFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView. internalFindViewById returns null while it is null.
     */
    public View rootView;

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Binds every view field and click listener, then calls onViewsReady. A click target absent
     * from the layout simply gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        horImgVideo = (ImageView) hasViews.internalFindViewById(R.id.img_horizontal_record);
        horImgVideoStop = (ImageView) hasViews.internalFindViewById(R.id.img_horizontal_record_stop);
        horVideoTime = (TextView) hasViews.internalFindViewById(R.id.img_horizontal_record_time);
        horVideoTip = (TextView) hasViews.internalFindViewById(R.id.tv_horizontal_record);
        verImgVideo = (ImageView) hasViews.internalFindViewById(R.id.img_vertical_record);
        verImgVideoStop = (ImageView) hasViews.internalFindViewById(R.id.img_vertical_record_stop);
        verVideoTime = (TextView) hasViews.internalFindViewById(R.id.img_vertical_record_time);
        verVideoTip = (TextView) hasViews.internalFindViewById(R.id.tv_vertical_record);
        floatWindowTip = (TextView) hasViews.internalFindViewById(R.id.tv_open_float_window);
        floatWindowImg = (ImageView) hasViews.internalFindViewById(R.id.img_open_float_window);
        cameraLiveTip = (TextView) hasViews.internalFindViewById(R.id.tv_open_camera_live);
        cameraLiveImg = (ImageView) hasViews.internalFindViewById(R.id.img_open_camera_live);
        audioTip = (TextView) hasViews.internalFindViewById(R.id.tv_open_audio);
        audioImg = (ImageView) hasViews.internalFindViewById(R.id.img_open_audio);
        {
            View view = hasViews.internalFindViewById(R.id.layout_horizontal_record);
            if (view!= null) {
                view.setOnClickListener(new HorizontalRecordClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_vertical_record);
            if (view!= null) {
                view.setOnClickListener(new VerticalRecordClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_switch_float_window);
            if (view!= null) {
                view.setOnClickListener(new FloatWindowClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_switch_record_audio);
            if (view!= null) {
                view.setOnClickListener(new AudioClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_switch_camera_live);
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
        OnViewChangedNotifier previousEffectiveOrigin = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // initialize runs here, before super.onCreate, so settings and the controller are ready
        // before the base class runs.
        this.injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousEffectiveOrigin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates fragment_record itself when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_record, container, false);
        }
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
                RecordFragmentGenerated.super.refreshTimeLoop();
            }

        }, 1000L);
    }

    public final void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initialize();
    }

    public static RecordFragmentGenerated.RecordFragmentBuilder newBuilder() {
        return new RecordFragmentGenerated.RecordFragmentBuilder();
    }

    public static class RecordFragmentBuilder
    extends FragmentBuilder<RecordFragmentGenerated.RecordFragmentBuilder, RecordFragment>
    {


        public RecordFragment build() {
            // Always builds this subclass so that binding runs, and sets the builder's bundle as
            // the arguments.
            RecordFragment fragment_ = new RecordFragmentGenerated();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
