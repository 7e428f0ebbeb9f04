package com.obretix.android.screenrecord.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.activity.WebViewActivity;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of WebViewActivity: it reads the "url" extra and binds toolbar and webView
 * once the content view is set.
 */
public final class WebViewActivity_
  extends WebViewActivity
  implements HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public WebViewActivity_() {}
  
  public static IntentBuilder builder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  public final void initialize(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }
  
  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    // Both views are assigned before setupWebView runs, so it can use them.
    toolbar = ((Toolbar)paramViewFinder.internalFindViewById(R.id.toolbar));
    webView = ((WebView)paramViewFinder.internalFindViewById(R.id.webview));
    setupWebView();
  }
  
  public final void loadExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // With no extras, or no "url" key, url keeps its current value.
    if ((localBundle != null) && (localBundle.containsKey("url"))) {
      url = localBundle.getString("url");
    }
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only request code 188 goes to onFileChooserResult; other results reach only the base class.
    if (paramInt1 == 188) {
      onFileChooserResult(paramInt2, paramIntent);
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // initialize runs before super.onCreate, so url is already set when the base onCreate runs;
    // the returned value is passed back to replaceNotifier right after.
    OnViewChangedNotifier localViewInjectionHelper = OnViewChangedNotifier.replaceNotifier(injector);
    initialize(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localViewInjectionHelper);
    // This goes through the setContentView override below, so injector.a runs once the layout
    // exists.
    setContentView(R.layout.activity_webview);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Extras are read again so url follows the replacement intent.
    loadExtras();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    public Fragment fragment;
    public androidx.fragment.app.Fragment activity;
    
    public IntentBuilder(Context paramContext)
    {
      super(paramContext, WebViewActivity_.class);
    }
    
    public IntentBuilder url(String paramString)
    {
      // Stored under "url", the same key loadExtras reads.
      super.extra("url", paramString);
      return this;
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      // Tried in order: activity, fragment, then the context if it is an Activity; a plain context
      // uses startActivity, which drops the request code.
      if (activity != null) {
        activity.startActivityForResult(intent, paramInt);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, paramInt, lastOptions);
      } else if ((context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)context, intent, paramInt, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
