/*
 * Adds view lookup and click wiring to SettingFragment, driven by an OnViewChangedNotifier.
 * onCreate makes this instance's notifier current around init, so init registers the fragment as
 * its listener. onCreateView keeps the root view, and onViewCreated then fires notifyViewChanged.
 * That calls onViewChanged, which looks up the image fields and row views through rootView and
 * gives each row found its own listener. onDestroyView clears the view references, and the whole
 * cycle repeats the next time the view is created.
 */
package app.screenrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obretix.android.screenrecord.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SettingFragment that binds its view fields and click rows. Instances from builder()
 * are of this type, so this binding runs.
 */
public final class SettingFragment_
  extends SettingFragment
  implements
    HasViews,
    OnViewChangedListener {
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Belongs to this instance alone. onCreate makes it current so that init registers this fragment
   * on it, and onViewCreated fires it.
   */
  public final OnViewChangedNotifier viewBinderHelper = new OnViewChangedNotifier();

  /**
   * Set by onCreateView and cleared by onDestroyView; every view lookup in this class goes through
   * it.
   */
  public View rootView;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // While no view exists, every lookup in onViewChanged returns null, so each row is skipped.
    return rootView == null ? null : rootView.findViewById(id);
  }

  /**
   * Registers with whichever notifier is current at the time, so it must run inside the swap in
   * onCreate; it then runs initialize.
   */
  public final void init(Bundle state) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    initialize();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Any view may be absent from the layout, so the image fields can end up null. Listeners are
    // attached only to rows that exist.
    settingsCameraLiveImage = finder.internalFindViewById(R.id.img_open_camera_live);
    settingsAudioImage = finder.internalFindViewById(R.id.img_open_audio);
    View settingsPermission = finder.internalFindViewById(R.id.layout_check_permissions);
    View settingsCamera = finder.internalFindViewById(R.id.layout_open_camera_live);
    View settingsAudio = finder.internalFindViewById(R.id.layout_open_audio);
    View settingsUpgrade = finder.internalFindViewById(R.id.layout_check_update);
    View settingsAbout = finder.internalFindViewById(R.id.layout_about);

    if (settingsPermission != null) {
      settingsPermission.setOnClickListener(new SettingsPermissionClickListener(this));
    }

    if (settingsCamera != null) {
      settingsCamera.setOnClickListener(new SettingsCameraLiveClickListener(this));
    }

    if (settingsAudio != null) {
      settingsAudio.setOnClickListener(new SettingsAudioClickListener(this));
    }
    
    if (settingsUpgrade != null) {
        settingsUpgrade.setOnClickListener(new SettingsUpgradeClickListener(this));
    }
    
    if (settingsAbout != null) {
        settingsAbout.setOnClickListener(new SettingsAboutClickListener(this));
    }
    
    // Runs only after every view and listener above is bound.
    onViewsReady();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current so that init registers with it. The
    // previous notifier comes back afterwards, so the swap must enclose both calls.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinderHelper);
    this.init(savedInstanceState);
    // The superclass onCreate runs after init, so registration is already done when it starts.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates fragment_setting only when the superclass supplies no view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_setting, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops view references so the destroyed hierarchy is not held. internalFindViewById returns
    // null until the next onCreateView.
    rootView = null;
    settingsCameraLiveImage = null;
    settingsAudioImage = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding waits until the view exists, because onViewChanged looks views up through rootView.
    viewBinderHelper.notifyViewChanged(this);
  }

  public static class FragmentBuilder_ 
    extends FragmentBuilder<FragmentBuilder_, SettingFragment> {
    /**
     * Declared as SettingFragment, but always builds this subclass and passes it the builder's
     * arguments.
     */
    public SettingFragment build() {
      SettingFragment_ frag_ = new SettingFragment_();
      frag_.setArguments(this.args);
      return frag_;
    }
  }
}
