package image.zoom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class LongPressHandler implements Handler.Callback {

    public final SubsamplingScaleImageView view;

    public LongPressHandler(SubsamplingScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message code 1 is handled. Every message is reported as consumed, including ones
        // that are ignored.
        if (message.what != 1 || SubsamplingScaleImageView.a(this.view) == null) return true;
        SubsamplingScaleImageView.a(this.view, 0);
        SubsamplingScaleImageView.a(this.view, SubsamplingScaleImageView.a(this.view));
        this.view.performLongClick();
        SubsamplingScaleImageView.b(this.view, (View.OnLongClickListener) null);
        return true;
    }
}
