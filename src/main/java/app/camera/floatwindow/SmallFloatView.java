/*
 * Small floating button that shows either a record icon or the running recording time.
 * notifyUpdateState sets the views once from the recorder state. delayShowRecordTime starts once
 * the views are bound and repeats every second, updating the time and making it blink while
 * paused.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.permission.RecorderManager;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 小悬浮窗
 *
 */
@EViewGroup(R.layout.layout_float_window_small)
public class SmallFloatView extends FrameLayout {
    public static final Logger log = LoggerFactory.getLogger("SmallFloatView");

    @ViewById(R.id.layout_window)
    public LinearLayout windowLayout;

    @ViewById(R.id.layout_float)
    public RelativeLayout floatLayout;

    @ViewById(R.id.img_float_record)
    public ImageView recordIcon;

    @ViewById(R.id.tv_record_time)
    public TextView recordTime;

    public SmallFloatView(Context context) {
        super(context);
    }


    @UiThread(delay = 1000L, id = "delayShowRecordTime_task")
    public void delayShowRecordTime() {
        if (isAttachedToWindow()) {
            if (log.isDebugEnabled()) {
                log.debug("delayShowRecordTime");
            }
            RecorderManager recorderManager = AppApplication.getInstance().
                    getRecorderManager();
            if (recorderManager.isRecording()) {
                recordTime.setVisibility(View.VISIBLE);
                recordIcon.setVisibility(View.GONE);
            } else if (recorderManager.isPaused()) {
                if (recordTime.getVisibility() == View.GONE) {
                    recordTime.setVisibility(View.VISIBLE);
                } else {
                    recordTime.setVisibility(View.GONE);
                }
            } else {
                recordTime.setVisibility(View.GONE);
                recordIcon.setVisibility(View.VISIBLE);
            }

            // Text is written only while visible, so during the hidden phase of the blink the last
            // value stays in place.
            if (recordTime.getVisibility() == View.VISIBLE) {
                recordTime.setText(recorderManager.getDurationText());
            }
        }
        delayShowRecordTime();
    }

    @AfterViews
    public void onViewsReady() {
        delayShowRecordTime();
    }

    public void notifyUpdateState() {
        log.info("notifyUpdateState");
        RecorderManager recorderManager = AppApplication.getInstance().
                getRecorderManager();
        // Here paused is treated like recording: the time stays shown without blinking until the
        // next loop tick.
        if (recorderManager.isRecording() || recorderManager.isPaused()) {
            recordTime.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
            recordTime.setText(recorderManager.getDurationText());
        } else {
            recordTime.setVisibility(View.GONE);
            recordIcon.setVisibility(View.VISIBLE);
        }
    }
}
