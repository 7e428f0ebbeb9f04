/*
 * Adds intent-extra reading and result routing to ApplyMediaProjectionActivity. Before
 * super.onCreate it copies the requestCode extra into mode and calls initCapture, so the
 * superclass sees both. setIntent reads the extra again when the intent is replaced. Results are
 * passed to onScreenCaptureResult only for request code 1000. This class registers no view
 * listener of its own, so its setContentView notifications reach nothing it supplies.
 */
package com.obretix.android.screenrecord.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.activity.ApplyMediaProjectionActivity;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyMediaProjectionActivity_ extends ApplyMediaProjectionActivity implements HasViews {
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static ApplyMediaProjectionActivity_.IntentBuilder intent(Context context) {
      return new ApplyMediaProjectionActivity_.IntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      // Extras are read first, so initCapture already sees mode from the launching intent.
      this.readRequestCodeExtra();
      this.initCapture();
   }

   public final void readRequestCodeExtra() {
      Bundle extras = this.getIntent().getExtras();
      // Without the key, mode keeps the value it already had.
      if (extras != null && extras.containsKey("requestCode")) {
         this.mode = extras.getInt("requestCode");
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results with any other request code are handled only by super.onActivityResult.
      if (requestCode == 1000) {
         this.onScreenCaptureResult(resultCode, data);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is applied only after the superclass onCreate has finished.
      this.setContentView(R.layout.activity_apply);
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

   @Override
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      // A replaced intent refreshes mode, but initCapture is not called again.
      this.readRequestCodeExtra();
   }

   public static class IntentBuilder extends ActivityIntentBuilder<ApplyMediaProjectionActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(Context context) {
         super(context, ApplyMediaProjectionActivity_.class);
      }

      public ApplyMediaProjectionActivity_.IntentBuilder requestCode(int requestCode) {
         // Uses the same "requestCode" key that readRequestCodeExtra reads, so the two strings
         // must stay equal.
         super.extra("requestCode", requestCode);
         return this;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // Dispatch order is support fragment, then framework fragment, then Activity context. A
         // non-Activity context falls back to startActivity, which drops requestCode.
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
