/*
 * Wires MainActivity's pager and tabs. init registers this activity with injector and runs
 * initPreferences before super.onCreate. The final setContentView fires injector, and
 * onViewChanged then binds viewPager and tabLayout and calls setupViewPager. The IntentBuilder
 * starts the screen from any Context.
 */
package com.obretix.android.screenrecord.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.activity.MainActivity;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
   /**
    * The notifier that each setContentView overload fires to rebind the pager and tabs.
    */
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static MainActivity_.IntentBuilder intent(Context context) {
      return new MainActivity_.IntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Preferences are loaded before super.onCreate, so they are available to the superclass
      // during its own onCreate.
      this.initPreferences();
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // Either field is null when its id is absent from the layout, and setupViewPager receives
      // them as they are.
      this.viewPager = finder.internalFindViewById(R.id.viewpager);
      this.tabLayout = finder.internalFindViewById(R.id.tablayout);
      // Runs on every content change, not only the first one, so the pager is set up again each
      // time.
      this.setupViewPager();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is set after the previous notifier is restored; injector still fires because
      // setContentView calls it directly.
      this.setContentView(R.layout.activity_main);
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

   public static class IntentBuilder extends ActivityIntentBuilder<MainActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(Context context) {
         super(context, MainActivity_.class);
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // Same dispatch as the other builders. Only the first three branches can deliver a result
         // for requestCode.
         if (this.fragmentSupport != null) {
            this.fragmentSupport.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
         } else {
            this.context.startActivity(this.intent, this.lastOptions);
         }

         return new PostActivityStarter(this.context);
      }
   }
}
