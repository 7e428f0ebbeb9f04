/*
 * Binds the about screen's views and click handlers on top of AboutActivity, using the
 * AndroidAnnotations view-notification flow. onCreate makes injector the current notifier while
 * init runs, so registerOnViewChangedListener attaches this activity to it, and restores the
 * previous notifier after super.onCreate. The final setContentView fires injector, which calls
 * onViewChanged to look up the views, attach the three listeners and show the version. The nested
 * IntentBuilder launches the screen from a support fragment.
 */
package com.obretix.android.screenrecord.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.activity.AboutActivity;
import app.activity.AboutCheckUpdateListener;
import app.activity.AboutPrivacyListener;
import app.activity.AboutTermsListener;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity implements HasViews, OnViewChangedListener {
   /**
    * Each setContentView overload fires this notifier, so the views are looked up again after any
    * content change.
    */
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static AboutActivity_.IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
      return new AboutActivity_.IntentBuilder(fragment);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   /**
    * initData runs before super.onCreate and before any layout is set, so no bound view exists
    * yet.
    */
   public final void init(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.initData();
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // A lookup returns null when the id is not in the current layout, which is why each click
      // target is checked before its listener is set.
      this.versionText = finder.internalFindViewById(R.id.tv_version_name);
      View checkUpdateView = finder.internalFindViewById(R.id.layout_check_update);
      View termsView = finder.internalFindViewById(R.id.layout_terms_of_service);
      View privacyView = finder.internalFindViewById(R.id.layout_privacy_policy);
      if (checkUpdateView != null) {
         checkUpdateView.setOnClickListener(new AboutCheckUpdateListener(this));
      }

      if (termsView != null) {
         termsView.setOnClickListener(new AboutTermsListener(this));
      }

      if (privacyView != null) {
         privacyView.setOnClickListener(new AboutPrivacyListener(this));
      }

      // showVersion runs after versionText is assigned, and runs again on every later
      // setContentView call.
      this.showVersion();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      // The previous notifier is restored only after super.onCreate, so listeners registered
      // inside it also go to injector.
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is set last, so onViewChanged runs after the whole onCreate chain above.
      this.setContentView(R.layout.activity_about);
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

   public static class IntentBuilder extends ActivityIntentBuilder<AboutActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(androidx.fragment.app.Fragment fragment) {
         // The fragment's host activity becomes the intent context, so the fragment must be
         // attached when the builder is made.
         super(fragment.getActivity(), AboutActivity_.class);
         this.fragmentSupport = fragment;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // The support fragment takes precedence, so the result is delivered to that fragment. The
         // last branch uses plain startActivity, which carries no request code, so no result comes
         // back.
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
