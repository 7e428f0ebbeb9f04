/*
 * Shows a dialog chosen by an int extra on top of ShowDialogActivity. Before super.onCreate, init
 * copies the "requestType" extra into dialogType, registers this activity with injector, and loads
 * the preferences. After the layout is set, onViewChanged binds no views and only calls
 * showDialog. setIntent re-reads the extra, and the IntentBuilder's requestType() writes it.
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

import app.activity.ShowDialogActivity;
import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowDialogActivity_ extends ShowDialogActivity implements HasViews, OnViewChangedListener {
   /**
    * Fired by each setContentView overload, so each call leads to a showDialog call.
    */
   public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public static ShowDialogActivity_.IntentBuilder intent(Context context) {
      return new ShowDialogActivity_.IntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   public final void init(Bundle savedInstanceState) {
      // The extra is read before the preferences are loaded, so dialogType is already set while
      // initPreferences runs.
      this.readRequestTypeExtra();
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.initPreferences();
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // Called on every setContentView call, so changing the content again shows the dialog again.
      this.showDialog();
   }

   public final void readRequestTypeExtra() {
      Bundle extras = this.getIntent().getExtras();
      // Without the key, dialogType keeps its current value.
      if (extras != null && extras.containsKey("requestType")) {
         this.dialogType = extras.getInt("requestType");
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.init(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // showDialog runs only once this layout is set, after the whole onCreate chain.
      this.setContentView(R.layout.activity_show_dialog);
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
      // A replaced intent updates dialogType but does not show the dialog again.
      this.readRequestTypeExtra();
   }

   public static class IntentBuilder extends ActivityIntentBuilder<ShowDialogActivity_.IntentBuilder> {
      public Fragment fragment;
      public androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder(Context context) {
         super(context, ShowDialogActivity_.class);
      }

      public ShowDialogActivity_.IntentBuilder requestType(int requestType) {
         // Writes under "requestType", the key readRequestTypeExtra reads, not under a key named
         // after dialogType.
         super.extra("requestType", requestType);
         return this;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // The request code is dropped only in the last branch, where the context is not an
         // Activity.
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
