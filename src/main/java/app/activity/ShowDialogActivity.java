/*
 * Hosts a prompt dialog chosen by the requestType extra. Only type 1 shows a dialog: it is built
 * from layout_dialog_hide_float and cannot be cancelled. It has a close icon plus confirm and
 * cancel buttons, each handled by a listener that cancels the dialog and finishes this activity.
 * The confirm listener reaches the preferences opened after injection through getPreferences.
 */
package app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obretix.android.screenrecord.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;

@EActivity(R.layout.activity_show_dialog)
public class ShowDialogActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("ShowDialogActivity");

    @Extra("requestType")
    public int dialogType = -1;

    public SharedPreferences preferences;

    @AfterInject
    public void initPreferences() {
        logger.info("initAfterInject");
        preferences = getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
    }

    @AfterViews
    public void showDialog() {
        logger.info("initAfterViews");
        if (1 == dialogType) {
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppWidget_DialogStyle)
                    .setView(R.layout.layout_dialog_hide_float)
                    .setCancelable(false)
                    .create();
            // The lookups below must come after show(), because an AlertDialog's content views are
            // only created when it is shown, and findViewById finds nothing before then.
            dialog.show();

            //关闭对话框
            dialog.findViewById(R.id.img_close).setOnClickListener(new ShowDialogCloseListener(this, dialog));

            //确认对话框
            dialog.findViewById(R.id.btn_sure).setOnClickListener(new ShowDialogConfirmListener(this, dialog));

            //取消对话框
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new ShowDialogCancelListener(this, dialog));
        }
    }

    public static SharedPreferences getPreferences(ShowDialogActivity activity) {
        return activity.preferences;
    }

}
