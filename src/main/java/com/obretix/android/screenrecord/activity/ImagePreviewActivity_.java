/*
 * Shows a single image on top of ImagePreviewActivity. Before super.onCreate it copies the "image"
 * extra into imageUrl and runs checkImageUrl. Once the layout is set, onViewChanged binds the
 * toolbar and the image view, makes a tap on the image close the screen through
 * ImagePreviewCloseListener, and calls setupViews. setIntent repeats the extra reading, and the
 * IntentBuilder's image() writes the extra under the matching key.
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

import app.activity.ImagePreviewActivity;
import app.activity.ImagePreviewCloseListener;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePreviewActivity_ extends ImagePreviewActivity implements HasViews, OnViewChangedListener {
   /**
    * The notifier that the setContentView overloads fire so that onViewChanged rebinds the views.
    */
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static ImagePreviewActivity_.IntentBuilder intent(Context context) {
      return new ImagePreviewActivity_.IntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // checkImageUrl runs inside this call, before super.onCreate and before any view exists.
      this.readImageExtra();
   }

   @Override
   public void onViewChanged(HasViews finder) {
      this.toolbar = finder.internalFindViewById(R.id.toolbar);
      this.imageView = finder.internalFindViewById(R.id.imageview);
      // The close listener is attached only when the layout contains the imageview id.
      if (this.imageView != null) {
         this.imageView.setOnClickListener(new ImagePreviewCloseListener(this));
      }

      // setupViews runs after both fields are assigned; either one is null if its id is missing
      // from the layout.
      this.setupViews();
   }

   public final void readImageExtra() {
      Bundle extras = this.getIntent().getExtras();
      // A missing key leaves imageUrl unchanged, but checkImageUrl still runs and sees that
      // earlier value.
      if (extras != null && extras.containsKey("image")) {
         this.imageUrl = extras.getString("image");
      }

      this.checkImageUrl();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is set last, which triggers onViewChanged through injector.
      this.setContentView(R.layout.activity_image_preview);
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
      // A replaced intent reruns readImageExtra and checkImageUrl, but the views are not set up
      // again.
      this.readImageExtra();
   }

   public static class IntentBuilder extends ActivityIntentBuilder<ImagePreviewActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(Context context) {
         super(context, ImagePreviewActivity_.class);
      }

      public ImagePreviewActivity_.IntentBuilder image(String image) {
         // The key must match the "image" string that readImageExtra looks up.
         super.extra("image", image);
         return this;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // The support fragment wins when set. Without any fragment or Activity context the
         // request code is lost, because startActivity returns no result.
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
