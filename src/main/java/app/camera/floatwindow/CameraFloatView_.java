/*
 * Makes CameraFloatView buildable in code. The constructor reads the window size from resources
 * and registers the view with its private notifier. create() inflates layout_float_window_camera
 * into the view. The notifier's callback then binds the frame and preview views, attaches the
 * close listener and starts the background thread.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views, dimensions and the close click by hand for CameraFloatView. Build it with create().
 */
public final class CameraFloatView_
    extends CameraFloatView
    implements HasViews, OnViewChangedListener
{
    public boolean inflated = false;
    /**
     * Only this instance registers with this notifier, so notifyViewChanged calls back only this
     * view.
     */
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public CameraFloatView_(Context context) {
        super(context);

        initDimensions();
    }

    /**
     * The view is made in code, not inflated from XML, so onFinishInflate is called here to
     * inflate the layout and bind views.
     */
    public static CameraFloatView create(Context context) {
        CameraFloatView_ view = new CameraFloatView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        this.layoutFloat = finder.internalFindViewById(R.id.layout_float);
        this.previewView = finder.internalFindViewById(R.id.ttv_preview_view);

        // If the layout has no close button, no click listener is set.
        View closeButton = finder.internalFindViewById(R.id.imgbtn_close);
        if (closeButton != null) {
            // A new listener tied to this instance, so the tap closes this window rather than
            // another.
            closeButton.setOnClickListener(new CameraCloseClickListener(this));
        }

        // previewView must already be assigned above, because setupBackgroundThread sets its
        // texture listener.
        setupBackgroundThread();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Searches this view's own children, where create() inflated the layout.
        return findViewById(viewId);
    }

    /**
     * Makes this view's notifier current only while registering itself, then restores the previous
     * one, so onViewChanged fires from this notifier alone.
     */
    public final void initDimensions()
    {
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(this.notifier);
        Resources res = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelSize rounds the dimension to whole pixels, so both sizes are integer
        // pixel counts.
        this.floatWidth = res.getDimensionPixelSize(R.dimen.float_window_camera_width);
        this.floatHeight = res.getDimensionPixelSize(R.dimen.float_window_camera_height);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate()
    {
        // The flag limits inflation, view binding and the background thread start to once per
        // instance.
        if (!this.inflated) {
            this.inflated = true;
            // With this view as root, the layout's children are added directly under this
            // FrameLayout.
            FrameLayout.inflate(getContext(), R.layout.layout_float_window_camera, this);
            // Binding and setupBackgroundThread run synchronously here, before create() returns.
            this.notifier.notifyViewChanged(this);
        }

        // Runs on every call, whether or not inflation happened.
        super.onFinishInflate();
    }
}
