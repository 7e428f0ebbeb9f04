package app.camera.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obretix.android.screenrecord.R;

import h.a.a.d_2;
import h.a.a.b.a_2;
import h.a.a.b.b_2;
import h.a.a.b.c_2;

/**
 * Concrete view that loads sizes and animations, inflates the layout, binds views and click
 * handlers, and drives the refresh cycle. create() is the way to get a ready instance.
 */
public final class BigFloatViewImpl
        extends BigFloatView
        implements a_2, b_2 {

    private boolean inflated = false;
    private final c_2 notifier
            = new c_2();

    public BigFloatViewImpl(Context context) {
        super(context);
        // Sizes are read here, before onFinishInflate binds views and arrangeMenuItems uses them.
        initAnimations();
    }

    public static BigFloatView create(Context context) {
        BigFloatViewImpl e = new BigFloatViewImpl(context);
        // The constructor does not inflate. This call inflates the layout and binds views before
        // the view is returned.
        e.onFinishInflate();
        return e;
    }

    @Override
    public <T extends View> T a(int i) {
        return (T) findViewById(i);
    }

    /**
     * Assigns every view first, because arrangeMenuItems at the end positions these views.
     */
    @Override
    public void a(a_2 finder) {
        this.windowLayout = (FrameLayout) finder.a(R.id.layout_window);
        this.smallFloatLayout = (RelativeLayout) finder.a(R.id.layout_small_float);
        this.bigFloatLayout = (FrameLayout) finder.a(R.id.layout_big_float);
        this.countdownText = (TextView) finder.a(R.id.tv_countdown);
        this.recordTypeText = (TextView) finder.a(R.id.tv_record_type);
        this.recordTimeText = (TextView) finder.a(R.id.tv_record_time);
        this.recordLayout = (LinearLayout) finder.a(R.id.layout_record);
        this.recordImage = (ImageView) finder.a(R.id.img_record);
        this.recordText = (TextView) finder.a(R.id.tv_record);
        this.cameraLiveLayout = (LinearLayout) finder.a(R.id.layout_camera_live);
        this.cameraLiveImage = (ImageView) finder.a(R.id.img_camera_live);
        this.cameraLiveText = (TextView) finder.a(R.id.tv_camera_live);
        this.hideLayout = (LinearLayout) finder.a(R.id.layout_hide);
        this.homeLayout = (LinearLayout) finder.a(R.id.layout_home);
        this.pictureLayout = (LinearLayout) finder.a(R.id.layout_picture);
        {
            // A view absent from the layout stays null and gets no listener.
            if (this.windowLayout != null) {
                this.windowLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                                onShakeClick(view)
                                ;
                            }
                        }
                );
            }
            if (this.cameraLiveLayout != null) {
                this.cameraLiveLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onCameraLiveClick()
                                ;
                            }
                        }
                );
            }
            if (this.homeLayout != null) {
                this.homeLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onOpenAppClick()
                                ;
                            }
                        }
                );
            }
            if (this.pictureLayout != null) {
                this.pictureLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onModeClick()
                                ;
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
        // therefore hands the base method to d_2.a again with 1000L.
        d_2.a("", new Runnable() {
            @Override
            public void run() {
                BigFloatViewImpl.super.scheduleRefresh();
            }
        }, 1000L);
    }

    private void initAnimations() {
        c_2 helper
                = c_2.a(this.notifier);
        c_2.a((b_2) this);
        this.smallHideAnim
                = AnimationUtils.loadAnimation(this.getContext(), R.anim.small_float_hide);
        this.bigShowAnim
                = AnimationUtils.loadAnimation(this.getContext(), R.anim.big_float_show);
        initSizes();
        c_2.a(helper);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and binding to a single run if this is called again.
        if (!this.inflated) {
            this.inflated = true;
            BigFloatViewImpl.inflate(this.getContext(), R.layout.layout_float_window_big, this);
            this.notifier.a((a_2) this);
        }
        super.onFinishInflate();
    }
}
