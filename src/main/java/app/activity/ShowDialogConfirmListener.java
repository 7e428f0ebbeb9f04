/*
 * Confirm-button handler for ShowDialogActivity's prompt. It closes the dialog and saves the
 * no-more-prompts choice when that box is ticked. It then registers the shake listener through the
 * FloatWindowManager singleton and finishes the host activity.
 */
package app.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import app.camera.floatwindow.FloatWindowManager;

import com.obretix.android.screenrecord.R;

public class ShowDialogConfirmListener implements View.OnClickListener {

    public final ShowDialogActivity activity;
    public final AlertDialog dialog;

    public ShowDialogConfirmListener(ShowDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //取消显示对话框
        dialog.cancel();

        //判断是否已经勾选不再提示
        CheckBox cbNoMorePrompts = dialog.findViewById(R.id.cb_no_more_prompts);
        // The dialog is already cancelled, but its views can still be read. commit() writes
        // synchronously, so the flag is stored before the activity finishes.
        if (cbNoMorePrompts.isChecked()) {
            //已经勾选不再提示, 设置为true
            ShowDialogActivity.getPreferences(activity).edit().putBoolean("key_no_more_prompts_shake", true).commit();
        }

        //注册摇一摇传感器
        FloatWindowManager.getInstance().registerShakeListener();
        activity.finish();
    }
}
