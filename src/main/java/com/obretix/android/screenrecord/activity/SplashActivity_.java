/*
 * Adds view binding and a delayed hand-off to SplashActivity. init registers this activity with
 * injector, and once the layout is set onViewChanged binds versionText and calls showVersion. The
 * openMainActivity override does not run the superclass method directly: it posts a
 * SplashDelayRunnable to the UI thread with a 1000 ms delay. callSuperOpenMainActivity reaches the
 * superclass method through a private bridge.
 */
package com.obretix.android.screenrecord.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.activity.SplashActivity;
import app.activity.SplashDelayRunnable;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity implements HasViews, OnViewChangedListener {
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   // Runs the original openMainActivity() of the superclass once the delay has passed
   public static void callSuperOpenMainActivity(SplashActivity_ activity) {
      // Static, so outside code holding only the activity reference can reach the private bridge.
      activity.super$openMainActivity();
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // showVersion runs right after versionText is assigned; it gets null if the layout lacks the
      // id.
      this.versionText = finder.internalFindViewById(R.id.tv_version_name);
      this.showVersion();
   }

   @Override
   public void openMainActivity() {
      String tag = "";

      SplashDelayRunnable next = new SplashDelayRunnable(this);

      // 1000L ms is one second. Each call posts its own delayed task rather than reusing a pending
      // one.
      UiThreadExecutor.runTask(tag, next, 1000L);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is set last, so the version is shown only after super.onCreate has returned.
      this.setContentView(R.layout.activity_splash);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injector.notifyViewChanged(this);
   }

   /**
    * Private bridge so that callSuperOpenMainActivity can reach the superclass method, which the override
    * hides.
    */
   private void super$openMainActivity() {
      // Needed because this class's openMainActivity override would otherwise be called instead.
      super.openMainActivity();
   }
}
