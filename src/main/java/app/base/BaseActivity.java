/*
 * Base activity that logs each lifecycle and permission callback along with the instance, and
 * dismisses a held dialog when the activity is destroyed. Subclasses assign the dialog field, and
 * onDestroy calls dismissDialog once the framework teardown has run.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseActivity extends AppCompatActivity {

    public static Logger logger = LoggerFactory.getLogger("BaseAppCompatActivity");

    /**
     * Optional dialog owned by the activity; it may be null and stays referenced after it is
     * dismissed.
     */
    public Dialog dialog;

    /**
     * Returns true in every case; a null dialog is skipped, and any exception thrown by dismiss is
     * logged as a warning instead of propagating.
     */
    public boolean dismissDialog() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception ex) {
            logger.warn("", ex);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("onCreate={}, savedInstanceState={}", this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the destroyed activity.
        super.onDestroy();
        dismissDialog();
        logger.info("onDestroy={}", this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.info("onNewIntent={}, intent={}", this, intent);
    }

    @Override
    public void onPause() {
        logger.info("onPause={}", this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.info("onRequestPermissionsResult={}, requestCode={}, permissions={}, grantResults={}", this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        logger.info("onRestart={}", this);
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.info("onRestoreInstanceState={},savedInstanceState={}", this, savedInstanceState);
    }

    @Override
    public void onResume() {
        logger.info("onResume={}", this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Logged after super, so outState already holds whatever the superclass saved.
        super.onSaveInstanceState(outState);
        logger.info("onSaveInstanceState={},outState={}", this, outState);
    }

    @Override
    public void onStart() {
        logger.info("onStart={}", this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.info("onStop={}", this);
    }
}
