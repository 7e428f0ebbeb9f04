/*
 * Builds the expanded floating menu that overlays the small floating ball: five action buttons
 * spaced on a circle, a status line with the recording type and elapsed time, and a 1-2-3
 * countdown. Sizes and screen dimensions are read after injection, and the buttons are placed once
 * views are bound. The status then refreshes every second and on each RecordStatusEvent received
 * while the view is attached. expandToBig and collapseToSmall animate between the ball position
 * stored by fixSmallLayout and the full menu, so fixSmallLayout must run first. Button clicks hand
 * window switching to FloatWindowManager.
 */
package app.camera.floatwindow;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.activity.MainActivity_;
import com.obretix.android.screenrecord.activity.ShowDialogActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.RecorderManager;
import app.events.EventTag;
import app.events.RecordStatusEvent;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_float_window_big)
public class BigFloatView extends FrameLayout {
    private static final Logger logger = LoggerFactory.getLogger("BigFloatView");

    @ViewById(R.id.layout_window)
    FrameLayout windowLayout;
    @ViewById(R.id.layout_small_float)
    RelativeLayout smallFloatLayout;
    @ViewById(R.id.layout_big_float)
    FrameLayout bigFloatLayout;
    @ViewById(R.id.tv_countdown)
    TextView countdownText;
    @ViewById(R.id.tv_record_type)
    TextView recordTypeText;
    @ViewById(R.id.tv_record_time)
    TextView recordTimeText;

    @ViewById(R.id.layout_record)
    LinearLayout recordLayout;
    @ViewById(R.id.img_record)
    ImageView recordImage;
    @ViewById(R.id.tv_record)
    TextView recordText;

    @ViewById(R.id.layout_camera_live)
    LinearLayout cameraLiveLayout;
    @ViewById(R.id.img_camera_live)
    ImageView cameraLiveImage;
    @ViewById(R.id.tv_camera_live)
    TextView cameraLiveText;

    @ViewById(R.id.layout_hide)
    LinearLayout hideLayout;
    @ViewById(R.id.layout_home)
    LinearLayout homeLayout;
    @ViewById(R.id.layout_picture)
    LinearLayout pictureLayout;

    @AnimationRes(R.anim.small_float_hide)
    Animation smallHideAnim;
    @AnimationRes(R.anim.big_float_show)
    Animation bigShowAnim;

    /**
     * Pixel sizes of the menu and the ball, and the screen size. All are filled in by initSizes
     * and feed the scale and offset maths of both transition animations.
     */
    private int bigWidth;
    private int bigHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top-left margins of the ball inside windowLayout, as last set by fixSmallLayout. Both
     * transitions aim at the center derived from these margins.
     */
    private int smallX;
    private int smallY;
    private int smallWidth;
    private int smallHeight;

    /**
     * Lengths in milliseconds of the expand and collapse animations.
     */
    private long showDuration = 380;
    private long hideDuration = 380;

    /**
     * Circle radius and button size, used to turn an angle into the margins of a button.
     */
    private int itemRadius;
    private int itemWidth;
    private int itemHeight;
    /**
     * Number of equal slots on the circle. arrangeMenuItems fills all five, with indices 0 to 4.
     */
    private int itemCount = 5;

    /**
     * Current countdown digit. startCountdown resets it to 1, values 1 to 3 are shown, and
     * reaching 4 ends the countdown.
     */
    private int countdownStep = 1;

    /**
     * True from startCountdown until the countdown completion has run. onCloseClick reads it to
     * ignore background taps during the countdown.
     */
    private AtomicBoolean counting = new AtomicBoolean(false);

    /**
     * The app's private "screenrecord" preferences, opened in initSizes. They supply the
     * shake-prompt choice and store the camera live state.
     */
    private SharedPreferences prefs;

    private RecorderManager recordManager;

    BigFloatView(Context context) {
        super(context);
    }

    /**
     * These package-level accessors let the listener and task helper classes reach private state
     * and methods of a given view.
     */
    public static RecorderManager recordManagerOf(BigFloatView view) {
        return view.recordManager;
    }

    public static void startCountdownFor(BigFloatView view, Runnable nextStep, Runnable completed) {
        view.runCountdown(nextStep, completed);
    }

    public static void hideSmallFloatOf(BigFloatView view) {
        view.hideSmallFloat();
    }

    /**
     * Post-increment: the caller gets the old step, and the view keeps the step plus one.
     */
    public static int nextCountdownStep(BigFloatView view) {
        return view.countdownStep++;
    }

    @Click(R.id.layout_window)
    void onCloseClick() {
        // A countdown in progress cannot be dismissed by tapping the background.
        if (counting.get()) {
            return;
        }
        FloatWindowManager.getInstance().switchToSmallWindow();
    }

    @Click(R.id.layout_home)
    void onOpenAppClick() {
        MobclickAgent.onEvent(getContext(), "LP0404002");
        FloatWindowManager.getInstance().switchToSmallWindow();
        MainActivity_.IntentBuilder builder = MainActivity_.intent(getContext());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.start();
    }

    @Click(R.id.layout_picture)
    void onModeClick() {
        MobclickAgent.onEvent(getContext(), "LP0405002");
        FloatWindowManager.getInstance().switchBigWindowToSmall(new CaptureTask(this), true);
    }

    @Click(R.id.layout_hide)
    void onShakeClick(View view) {
        MobclickAgent.onEvent(getContext(), "LP0403002");
        // All floating windows are hidden first. If the user has turned the prompt off (the key
        // defaults to false), shake detection is registered straight away. Otherwise a dialog
        // activity with request type 1 is started.
        FloatWindowManager.getInstance().hideAllWindows();
        boolean noMorePrompt = prefs.getBoolean("key_no_more_prompts_shake", false);
        if (noMorePrompt) {
            FloatWindowManager.getInstance().registerShakeListener();
        } else {
            ShowDialogActivity_.IntentBuilder builder = ShowDialogActivity_.intent(view.getContext())
                    .requestType(1);
            builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.start();
        }
    }

    @Click(R.id.layout_camera_live)
    void onCameraLiveClick() {
        MobclickAgent.onEvent(getContext(), "LP0402002");
        // Starts as open and becomes false only when an existing camera window is closed, so the
        // stored flag matches the new state.
        boolean isOpen = true;
        FloatWindowManager.getInstance().switchToSmallWindow();
        if (!FloatWindowManager.getInstance().isCameraShowing()) {
            FloatWindowManager.getInstance().showCameraWindow();
        } else {
            FloatWindowManager.getInstance().closeCameraWindow();
            isOpen = false;
        }
        // commit() writes synchronously, so the value is stored before the event is posted. The
        // event carries the preference key so receivers can read the new value.
        prefs.edit().putBoolean("key_open_camera_live", isOpen).commit();
        EventBus.getDefault().post(new EventTag(999,
                "key_open_camera_live"));
    }

    @Click(R.id.layout_record)
    void onRecordClick() {
        // A running recording is stopped and the menu collapses at once. Otherwise the menu
        // collapses through FloatWindowManager with a ScheduleHideTask bound to this view and the
        // flag false.
        if (recordManager.isRecording()) {
            recordManager.stopRecorder();
            FloatWindowManager.getInstance().switchToSmallWindow();
        } else {
            MobclickAgent.onEvent(getContext(), "LP0401002");
            FloatWindowManager.getInstance().switchBigWindowToSmall(new ScheduleHideTask(this), false);
        }
    }

    /**
     * 把小窗口即时变大
     *
     * @param completed 变大完成回调
     */
    void expandToBig(Runnable completed) {
        // The menu scales up, moves and fades in, all in one set, while the ball moves the other
        // way and fades out. The caller's completion is tied only to the menu animation.
        AnimationSet scaleAndTranslate = new AnimationSet(false);
        scaleAndTranslate.setDuration(showDuration);
        scaleAndTranslate.setInterpolator(new AccelerateInterpolator());
        scaleAndTranslate.setFillAfter(false);

        // 缩放动画
        float xScale = (smallWidth * 1f) / (bigWidth * 1f);
        float yScale = (smallHeight * 1f) / (bigHeight * 1f);
        Animation scale = new ScaleAnimation(xScale, 1.0f, yScale, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-before applies the first frame at once, so the menu never shows at full size before
        // shrinking to the ball. Fill-after false returns it to its normal layout at the end.
        scale.setFillBefore(true);
        scale.setFillAfter(false);
        scaleAndTranslate.addAnimation(scale);

        // 位移动画
        float fromXDelta = smallX + smallWidth / 2.0f - screenWidth / 2.0f;
        float fromYDelta = smallY + smallHeight / 2.0f - screenHeight / 2.0f;
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, 0);
        translate.setFillBefore(true);
        translate.setFillAfter(false);
        scaleAndTranslate.addAnimation(translate);
        // 渐变动画
        Animation alpha = new AlphaAnimation(0f, 1.0f);
        alpha.setFillBefore(true);
        alpha.setFillAfter(false);
        scaleAndTranslate.addAnimation(alpha);

        // cancel and reset put the set back to its initial state before it starts.
        scaleAndTranslate.cancel();
        scaleAndTranslate.reset();
        scaleAndTranslate.setAnimationListener(new AnimationEndCallback(this, completed));
        bigFloatLayout.startAnimation(scaleAndTranslate);

        // The ball gets no fill-after. SmallHideListener sets it GONE when this set ends, so it
        // does not snap back into view.
        AnimationSet smallHide = new AnimationSet(false);
        smallHide.setDuration(showDuration);
        smallHide.setFillAfter(false);

        // 位移动画
        float x = screenWidth / 2.0f - (smallX + smallWidth / 2.0f);
        float y = screenHeight / 2.0f - (smallY + smallHeight / 2.0f);
        Animation translate2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, x,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y);
        translate2.setFillAfter(false);
        smallHide.addAnimation(translate2);

        // 渐变动画
        Animation alpha2 = new AlphaAnimation(1.0f, 0f);
        alpha2.setFillAfter(false);
        smallHide.addAnimation(alpha2);

        smallHide.cancel();
        smallHide.reset();
        smallHide.setAnimationListener(new SmallHideListener(this));
        smallFloatLayout.startAnimation(smallHide);
    }

    /**
     * 隐藏小球
     */
    private void hideSmallFloat() {
        smallFloatLayout.setVisibility(GONE);
    }

    /**
     * 即时缩小为小球
     *
     * @param completed 缩小完成后执行的逻辑
     */
    void collapseToSmall(Runnable completed) {
        // Mirror of the menu half of expandToBig: shrink to the ball ratio, move by the
        // screen-center-to-ball offset and fade out. The ball itself is not animated here.
        AnimationSet scaleAndTranslate = new AnimationSet(false);
        scaleAndTranslate.setDuration(hideDuration);
        scaleAndTranslate.setInterpolator(new AccelerateInterpolator());
        // 这一步很重要，使得上面的动画完成之后，保持上面动画变化后的状态
        scaleAndTranslate.setFillAfter(true);

        // 缩放动画
        float xScale = (smallWidth * 1f) / (bigWidth * 1f);
        float yScale = (smallHeight * 1f) / (bigHeight * 1f);
        Animation scale = new ScaleAnimation(1.0f, xScale, 1.0f, yScale,
                // 当要缩放前组件的中心店为缩放的中心点
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillBefore(true);
        scaleAndTranslate.addAnimation(scale);
        // 位移动画
        float toXDelta = smallX + smallWidth / 2.0f - screenWidth / 2.0f;
        float toYDelta = smallY + smallHeight / 2.0f - screenHeight / 2.0f;
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYDelta);
        translate.setFillBefore(true);
        scaleAndTranslate.addAnimation(translate);
        // 渐变动画
        Animation alpha = new AlphaAnimation(1.0f, 0f);
        // Holding alpha at 0 after the end keeps the menu from reappearing at full size once the
        // animation stops.
        alpha.setFillAfter(true);
        scaleAndTranslate.addAnimation(alpha);

        scaleAndTranslate.cancel();
        scaleAndTranslate.reset();
        // The caller's completion runs through AnimationEndListener when the collapse ends.
        scaleAndTranslate.setAnimationListener(new AnimationEndListener(this, completed));
        bigFloatLayout.startAnimation(scaleAndTranslate);
    }

    /**
     * 开始倒计时
     *
     * @param completed 倒计时完成后的操作
     */
    void startCountdown(Runnable completed) {
        // counting is set and the step reset before the first digit appears. The completion goes
        // both inside a CountdownTask, which reruns runCountdown after each digit, and directly,
        // for when the digits run out.
        counting.set(true);
        countdownText.setVisibility(VISIBLE);
        countdownStep = 1;
        // Trace: 1 is shown. Its animation end raises the step to 2 and runs the task, which shows
        // 2, and 3 follows the same way. After 3 the step is 4, so the text is hidden, completed
        // runs and counting clears.
        runCountdown(new CountdownTask(this, completed), completed);
    }

    private void runCountdown(Runnable nextStep, Runnable completed) {
        // Each digit from 1 to 3 gets a freshly loaded scale animation. Its end listener raises
        // the step and then calls nextStep.
        if (countdownStep <= 3) {
            countdownText.setText(countdownStep + "");
            Animation countdown = AnimationUtils.loadAnimation(getContext(), R.anim.countdown_float_scale);
            countdown.setAnimationListener(new CountdownAnimationEndListener(this, nextStep));
            countdownText.startAnimation(countdown);
        } else {
            countdownText.setVisibility(GONE);
            if (completed != null) {
                completed.run();
            }
            // counting clears only after completed has run, so background taps stay ignored while
            // it runs.
            counting.set(false);
        }
    }

    /**
     * 以圆形布局菜单项
     *
     * @param itemCount   菜单项之间均分360度
     * @param itemIndex   不同的菜单项的编号
     * @param radius      圆形布局的半径
     * @param itemToLayout 菜单项
     */
    private void layoutItemOnCircle(int itemCount, int itemIndex, int radius, View itemToLayout) {
        // A count of zero would divide by zero in the angle below, so non-positive counts are
        // rejected.
        if (itemCount <= 0) {
            throw new IllegalArgumentException("itemCount mast > 0");
        }
        // Item i sits at 360*i/count + 270 degrees. Because screen y grows downward, index 0 lands
        // straight above the center and the rest follow clockwise. Example with 5 items: index 1
        // is (72+270)%360 = 342 degrees, up and to the right.
        double rad = Math.toRadians(
                (((1.0d * 360d * itemIndex) / itemCount) + 270) % 360);
        // The circle is centered on the menu's size, so initSizes must run before this.
        double centerX = bigWidth * 1d / 2;
        double centerY = bigHeight * 1d / 2;
        double itemCenterX = centerX + Math.cos(rad) * radius;
        double itemCenterY = centerY + Math.sin(rad) * radius;
        // These margins put the item's top-left so that its center lies on the circle point,
        // truncated to whole pixels. The item must use FrameLayout.LayoutParams for the cast to
        // work.
        double x = itemCenterX - itemWidth / 2d;
        double y = itemCenterY - itemHeight / 2d;
        LayoutParams layoutParams = (LayoutParams) itemToLayout.getLayoutParams();
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        itemToLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves the ball to the given margins and makes it visible again, undoing hideSmallFloat. It
     * also stores the position that both transitions aim at.
     */
    void fixSmallLayout(int x, int y) {
        logger.info("fixedSmallLayout, X:{}, Y:{}", x, y);
        LayoutParams layoutParams =
                (LayoutParams) smallFloatLayout.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        smallFloatLayout.setVisibility(VISIBLE);
        windowLayout.updateViewLayout(smallFloatLayout, layoutParams);
        smallX = x;
        smallY = y;
    }

    @AfterInject
    void initSizes() {
        smallWidth = getResources().getDimensionPixelSize(R.dimen.float_window_small_size);
        smallHeight = getResources().getDimensionPixelSize(R.dimen.float_window_small_size);
        bigWidth = getResources().getDimensionPixelSize(R.dimen.float_window_big_size);
        bigHeight = getResources().getDimensionPixelSize(R.dimen.float_window_big_size);
        itemRadius = getResources().getDimensionPixelSize(R.dimen.float_window_big_item_radius);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.float_window_big_item_width);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.float_window_big_item_height);
        ContextWrapper appContext = AppApplication.getInstance();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        prefs = appContext.getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
        recordManager = AppApplication.getInstance().getRecorderManager();
    }

    @AfterViews
    void arrangeMenuItems() {
        // The indices set the clockwise order from the top: record, camera live, hide, home,
        // picture.
        layoutItemOnCircle(itemCount, 0, itemRadius, recordLayout);
        layoutItemOnCircle(itemCount, 1, itemRadius, cameraLiveLayout);
        layoutItemOnCircle(itemCount, 2, itemRadius, hideLayout);
        layoutItemOnCircle(itemCount, 3, itemRadius, homeLayout);
        layoutItemOnCircle(itemCount, 4, itemRadius, pictureLayout);

        // The status is shown once now, and the one-second refresh loop then takes over.
        refreshRecordTimeAndType();
        scheduleRefresh();
    }

    @UiThread(delay = 1000)
    void scheduleRefresh() {
        if (isAttachedToWindow()) {
            refreshRecordTimeAndType();
        }
        scheduleRefresh();
    }

    /**
     * The record button shows stop while recording and play otherwise. The camera button keeps the
     * same icon either way and changes only its label.
     */
    void refreshButtonStates() {
        logger.info("notifyUpdateState");
        // 更新按钮状态
        if (AppApplication.getInstance().getRecorderManager().isRecording()) {
            recordImage.setImageResource(R.drawable.icon_yellow_stop);
            recordText.setText(R.string.record_stop);
        } else {
            recordImage.setImageResource(R.drawable.icon_yellow_play);
            recordText.setText(R.string.record_start);
        }
        if (FloatWindowManager.getInstance().isCameraShowing()) {
            cameraLiveImage.setImageResource(R.drawable.icon_yellow_tv);
            cameraLiveText.setText(R.string.big_float_camera_live_close);
        } else {
            cameraLiveImage.setImageResource(R.drawable.icon_yellow_tv);
            cameraLiveText.setText(R.string.big_float_camera_live_start);
        }

        // 更新时间和录屏类型
        refreshRecordTimeAndType();
    }

    /**
     * There are three states. Recording shows the time and an orientation label: 0 is horizontal,
     * 1 is vertical, and any other value gets a generic label. Paused shows the time and a
     * suspended label. Anything else hides the time and shows a stopped label.
     */
    private void refreshRecordTimeAndType() {
        if (logger.isDebugEnabled()) {
            logger.debug("showRecordTimeAndType");
        }
        RecorderManager manager = AppApplication.getInstance().getRecorderManager();

        if (manager.isRecording()) {
            recordTimeText.setVisibility(VISIBLE);
            recordTimeText.setText(manager.getDurationText());
            if (manager.getOrientation() == 0) {
                recordTypeText.setText(R.string.record_by_horizontal);
            } else if (manager.getOrientation() == 1) {
                recordTypeText.setText(R.string.record_by_vertical);
            } else {
                recordTypeText.setText(R.string.big_float_status_start);
            }
        } else if (manager.isPaused()) {
            recordTimeText.setVisibility(VISIBLE);
            recordTimeText.setText(manager.getDurationText());
            recordTypeText.setText(R.string.big_float_status_suspend);
            recordTypeText.setVisibility(VISIBLE);
        } else {
            recordTimeText.setVisibility(GONE);
            recordTypeText.setVisibility(VISIBLE);
            recordTypeText.setText(R.string.big_float_status_stop);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        logger.info("onAttachedToWindow");
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        logger.info("onDetachedFromWindow");
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordStatusEvent(RecordStatusEvent event) {
        logger.info("onEventRecordStatusEvent");
        refreshButtonStates();
    }

}
