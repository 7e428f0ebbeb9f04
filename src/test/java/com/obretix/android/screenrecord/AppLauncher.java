/*
 * Starts the launcher activity under Robolectric and prints the application class, the activity
 * class and every visible non-empty text in its window. The texts are gathered depth-first from
 * the decor view. The test asserts nothing, so it passes unless start-up throws.
 */
package com.obretix.android.screenrecord;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obretix.android.screenrecord.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the launcher does, with Robolectric as the host: the application
 * (AppApplication, from the manifest) is created, then the launcher activity. Prints what the
 * screen shows. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity_.class);
        // setup() drives the activity through create, start, resume and visible, so the window
        // holds laid-out content.
        Activity activity = Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("texts: " + visibleTexts(activity.getWindow().getDecorView()));
    }

    /**
     * Collects texts in pre-order: a view's own text comes before its children's, and children go
     * in index order. A TextView that is not shown, or whose text is empty, adds nothing, but
     * every ViewGroup is still descended.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
