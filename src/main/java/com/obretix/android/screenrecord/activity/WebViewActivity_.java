/*
 * Sets up the base web-view screen: it reads the "url" extra, finds the toolbar and web view once
 * a layout is set, and then calls setupWebView. In onCreate, init runs while injector is the
 * current notifier, so this activity is registered as injector's listener. Each setContentView
 * overload then notifies injector, which leads to onViewChanged. Results for the file-picker
 * request code are passed to onFileChooserResult. IntentBuilder builds the launch intent with the
 * url and can start it from a fragment, a support fragment or a context.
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

import app.activity.WebViewActivity;

import com.luck.picture.lib.config.PictureConfig;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_
  extends WebViewActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered while it is the current notifier, which is during onCreate.
   * Every setContentView overload notifies it.
   */
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public WebViewActivity_() {}
  
  /**
   * Entry point for launching: chain url(...) on the returned builder, then start it.
   */
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  /**
   * Lets onViewChanged look up views through the HasViews interface; here it searches the
   * activity's own content view.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * Registration goes to whatever notifier is current, so this must run while injector is
   * installed, as onCreate arranges.
   */
  public final void init(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }
  
  @Override
  public void onViewChanged(HasViews finder)
  {
    // Runs after every setContentView call, so replacing the layout finds the views again and
    // calls setupWebView again.
    toolbar = finder.internalFindViewById(R.id.toolbar);
    webView = finder.internalFindViewById(R.id.webview);
    setupWebView();
  }
  
  /**
   * When the intent has no extras, or has no "url" key, the url field keeps its previous value.
   */
  public final void loadExtras()
  {
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("url"))) {
      url = extras.getString("url");
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the file picker's request code goes to onFileChooserResult; other results reach only the base class.
    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
      onFileChooserResult(resultCode, data);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // init runs before super.onCreate, so url is already set when the base onCreate runs;
    // the returned value is passed back to replaceNotifier right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This goes through the setContentView override below, so injector.notifyViewChanged runs once the layout
    // exists.
    setContentView(R.layout.activity_webview);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    // The layout is set first so that the lookups in onViewChanged can find its views.
    super.setContentView(layoutResId);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    // The url is read again from the new intent; this override does not call setupWebView itself.
    super.setIntent(newIntent);
    loadExtras();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    /**
     * When either fragment field is set, startForResult launches through it, so the result goes
     * back to that fragment.
     */
    public Fragment fragment;
    public androidx.fragment.app.Fragment fragmentSupport;
    
    public IntentBuilder(Context context)
    {
      super(context, WebViewActivity_.class);
    }
    
    public IntentBuilder url(String url)
    {
      // Stored under "url", the same key that loadExtras reads.
      super.extra("url", url);
      return this;
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Tried in order: support fragment, fragment, then the context if it is an Activity; a plain context
      // uses startActivity, which drops the request code.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if ((context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
