/*
 * Turns BigFloatView into a working view built in code. The constructor registers the view with
 * its own OnViewChangedNotifier and loads two animations and the sizes. create() then inflates
 * layout_float_window_big into the view, and the notifier calls onViewChanged to fill fifteen view
 * fields, attach six click handlers and lay out the menu. The order constructor, onFinishInflate,
 * onViewChanged must hold, because the fields stay null until binding. scheduleRefresh is
 * overridden so each refresh pass runs on the UI thread one second after it is requested.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete view that loads sizes and animations, inflates the layout, binds views and click
 * handlers, and drives the refresh cycle. create() is the way to get a ready instance.
 */
public final class BigFloatView_
        extends BigFloatView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate. create() calls it once by hand, and any later call skips straight to
     * the base method.
     */
    private boolean inflated = false;
    /**
     * Only this view registers with it, so notifyViewChanged calls back only this instance.
     */
    private final OnViewChangedNotifier notifier
            = new OnViewChangedNotifier();

    public BigFloatView_(Context context) {
        super(context);
        // Sizes are read here, before onFinishInflate binds views and arrangeMenuItems uses them.
        initAnimations();
    }

    public static BigFloatView create(Context context) {
        BigFloatView_ view = new BigFloatView_(context);
        // The constructor does not inflate. This call inflates the layout and binds views before
        // the view is returned.
        view.onFinishInflate();
        return view;
    }

    /**
     * The finder used by onViewChanged searches this view's own children, where the layout was
     * inflated.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Assigns every view first, because arrangeMenuItems at the end positions these views.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.windowLayout = finder.internalFindViewById(R.id.layout_window);
        this.smallFloatLayout = finder.internalFindViewById(R.id.layout_small_float);
        this.bigFloatLayout = finder.internalFindViewById(R.id.layout_big_float);
        this.countdownText = finder.internalFindViewById(R.id.tv_countdown);
        this.recordTypeText = finder.internalFindViewById(R.id.tv_record_type);
        this.recordTimeText = finder.internalFindViewById(R.id.tv_record_time);
        this.recordLayout = finder.internalFindViewById(R.id.layout_record);
        this.recordImage = finder.internalFindViewById(R.id.img_record);
        this.recordText = finder.internalFindViewById(R.id.tv_record);
        this.cameraLiveLayout = finder.internalFindViewById(R.id.layout_camera_live);
        this.cameraLiveImage = finder.internalFindViewById(R.id.img_camera_live);
        this.cameraLiveText = finder.internalFindViewById(R.id.tv_camera_live);
        this.hideLayout = finder.internalFindViewById(R.id.layout_hide);
        this.homeLayout = finder.internalFindViewById(R.id.layout_home);
        this.pictureLayout = finder.internalFindViewById(R.id.layout_picture);
        {
            // A view absent from the layout stays null and gets no listener.
            if (this.windowLayout != null) {
                this.windowLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap anywhere on the window layout is routed to onCloseClick.
                                onCloseClick();
                            }
                        }
                );
            }
            if (this.recordLayout != null) {
                this.recordLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRecordClick();
                            }
                        }
                );
            }
            if (this.hideLayout != null) {
                this.hideLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the other handlers, onShakeClick receives the clicked
                                // view.
                                onShakeClick(view);
                            }
                        }
                );
            }
            if (this.cameraLiveLayout != null) {
                this.cameraLiveLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onCameraLiveClick();
                            }
                        }
                );
            }
            if (this.homeLayout != null) {
                this.homeLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onOpenAppClick();
                            }
                        }
                );
            }
            if (this.pictureLayout != null) {
                this.pictureLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onModeClick();
                            }
                        }
                );
            }
        }
        arrangeMenuItems();
    }

    @Override
    void scheduleRefresh() {
        // The base body calls scheduleRefresh, which dispatches back to this override. Each pass
        // therefore hands the base method to UiThreadExecutor.runTask again with 1000L.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // BigFloatView_.super reaches the base body. Calling scheduleRefresh() here would
                // only queue another one-second delay without doing any refresh.
                BigFloatView_.super.scheduleRefresh();
            }
        }, 1000L);
    }

    /**
     * Registration must happen while this view's notifier is current. Restoring the previous one
     * keeps views constructed later from registering with this one.
     */
    private void initAnimations() {
        OnViewChangedNotifier previousNotifier
                = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both animations are loaded once per view here, before any view is bound.
        this.smallHideAnim
                = AnimationUtils.loadAnimation(this.getContext(), R.anim.small_float_hide);
        this.bigShowAnim
                = AnimationUtils.loadAnimation(this.getContext(), R.anim.big_float_show);
        initSizes();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and binding to a single run if this is called again.
        if (!this.inflated) {
            this.inflated = true;
            // With this view as root, the layout's children are attached directly under this
            // FrameLayout.
            BigFloatView_.inflate(this.getContext(), R.layout.layout_float_window_big, this);
            // Calls onViewChanged synchronously with this view as the finder, so the fields are
            // bound when create() returns.
            this.notifier.notifyViewChanged(this);
        }
        // Runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }
}
