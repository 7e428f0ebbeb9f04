package com.obretix.android.screenrecord.activity;

import a.i.a.g_2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.activity.WebViewActivity;

import com.obretix.android.screenrecord.R;

import h.a.a.a.f_2;
import h.a.a.b.b_2;
import h.a.a.b.c_2;

/**
 * Generated subclass of WebViewActivity: it reads the "url" extra and binds toolbar and webView
 * once the content view is set.
 */
public final class WebViewActivity_
  extends WebViewActivity
  implements h.a.a.b.a_2, b_2
{
  public final c_2 injector = new c_2();
  
  public WebViewActivity_() {}
  
  public static IntentBuilder builder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  @Override
  public <T extends View> T a(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  public final void initialize(Bundle paramBundle)
  {
    c_2.a((b_2) this);
    loadExtras();
  }
  
  @Override
  public void a(h.a.a.b.a_2 paramViewFinder)
  {
    // Both views are assigned before setupWebView runs, so it can use them.
    toolbar = ((Toolbar)paramViewFinder.a(R.id.toolbar));
    webView = ((WebView)paramViewFinder.a(R.id.webview));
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
    // the returned value is passed back to c_2.a right after.
    c_2 localViewInjectionHelper = c_2.a(injector);
    initialize(paramBundle);
    super.onCreate(paramBundle);
    c_2.a(localViewInjectionHelper);
    // This goes through the setContentView override below, so injector.a runs once the layout
    // exists.
    setContentView(R.layout.activity_webview);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    injector.a((h.a.a.b.a_2) this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    injector.a((h.a.a.b.a_2) this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    injector.a((h.a.a.b.a_2) this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Extras are read again so url follows the replacement intent.
    loadExtras();
  }
  
  public static class IntentBuilder
    extends h.a.a.a.a_2<IntentBuilder>
  {
    public Fragment fragment;
    public g_2 activity;
    
    public IntentBuilder(Context paramContext)
    {
      super(paramContext, WebViewActivity_.class);
    }
    
    public IntentBuilder url(String paramString)
    {
      // Stored under "url", the same key loadExtras reads.
      super.a("url", paramString);
      return this;
    }
    
    @Override
    public f_2 b(int paramInt)
    {
      // Tried in order: activity, fragment, then the context if it is an Activity; a plain context
      // uses startActivity, which drops the request code.
      if (activity != null) {
        activity.startActivityForResult(b, paramInt);
      } else if (fragment != null) {
        fragment.startActivityForResult(b, paramInt, c);
      } else if ((a_5 instanceof Activity)) {
        a.f.a.b_2.a((Activity)a_5, b, paramInt, c);
      } else {
        a_5.startActivity(b, c);
      }
      return new f_2(a_5);
    }
  }
}
