/*
 * Plays a video given as a Uri on top of VideoPlayActivity. Before super.onCreate, init registers
 * this activity with injector, copies the "videoUri" Parcelable extra into videoUri and runs
 * checkExtras. After the layout is set, onViewChanged binds the toolbar and videoView and calls
 * initViews. setIntent reads the extra again, and the IntentBuilder's videoUri() writes it.
 */
package com.obretix.android.screenrecord.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.activity.VideoPlayActivity;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPlayActivity_ extends VideoPlayActivity implements HasViews, OnViewChangedListener {
   /**
    * The notifier that the setContentView overloads fire to rebind the toolbar and video view.
    */
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static VideoPlayActivity_.IntentBuilder intent(Context context) {
      return new VideoPlayActivity_.IntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // checkExtras runs inside this call, before super.onCreate and before the views exist.
      this.readVideoUriExtra();
   }

   @Override
   public void onViewChanged(HasViews finder) {
      this.toolbar = finder.internalFindViewById(R.id.toolbar);
      this.videoView = finder.internalFindViewById(R.id.videoView);
      // initViews runs after both fields are assigned; a missing id leaves its field null.
      this.initViews();
   }

   public final void readVideoUriExtra() {
      Bundle extras = this.getIntent().getExtras();
      if (extras != null && extras.containsKey("videoUri")) {
         // The cast expects the Parcelable stored under videoUri to be a Uri, which is what the
         // builder's videoUri() writes.
         this.videoUri = (Uri)extras.getParcelable("videoUri");
      }

      // Runs even when the key is missing, so it sees the earlier value of videoUri.
      this.checkExtras();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is applied last, which triggers onViewChanged through injector.
      this.setContentView(R.layout.activity_video_play);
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
      // A replaced intent refreshes videoUri and reruns checkExtras, but initViews is not called
      // again.
      this.readVideoUriExtra();
   }

   public static class IntentBuilder extends ActivityIntentBuilder<VideoPlayActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(Context context) {
         super(context, VideoPlayActivity_.class);
      }

      public VideoPlayActivity_.IntentBuilder videoUri(Uri videoUri) {
         // Stored as a Parcelable extra under the key that readVideoUriExtra reads.
         super.extra("videoUri", videoUri);
         return this;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // A result reaches the caller only through the fragment or Activity branches; plain
         // startActivity carries no request code.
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
