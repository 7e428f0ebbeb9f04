/*
 * Adds view binding to MediaListFragment. onCreate registers the fragment with its own notifier,
 * and onCreateView uses the base view or inflates fragment_media_list. onViewCreated then triggers
 * onViewChanged, which finds the two tabs, the swipe layout and the recycler view in rootView,
 * attaches tab listeners and runs initViews. The view fields are therefore usable only between
 * onViewCreated and onDestroyView.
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
 * Subclass that binds MediaListFragment's view fields and tab clicks. Instances from builder() are
 * of this type.
 */
public final class MediaListFragment_
  extends MediaListFragment
  implements
    HasViews,
    OnViewChangedListener {
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public final OnViewChangedNotifier viewBinderHelper = new OnViewChangedNotifier();

  /**
   * Null before onCreateView and after onDestroyView, and internalFindViewById then returns null
   * for every id.
   */
  public View rootView;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  /**
   * state is not read. The listener is registered with whichever notifier is current, which
   * onCreate makes viewBinderHelper.
   */
  public final void init(Bundle state) {
    // This only registers the listener; all setup then runs from onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    videoTab = finder.internalFindViewById(R.id.rbtn_subtab_video);
    imageTab = finder.internalFindViewById(R.id.rbtn_subtab_image);
    swipeLayout = finder.internalFindViewById(R.id.swipeLayout);
    recyclerView = finder.internalFindViewById(R.id.recyclerview);

    if (videoTab != null) {
      // Each bind creates new listeners holding this fragment, so a recreated view gets fresh
      // ones.
      videoTab.setOnClickListener(new VideoTabClickListener(this));
    }

    if (imageTab != null) {
      imageTab.setOnClickListener(new ImageTabClickListener(this));
    }
    // initViews uses recyclerView, swipeLayout and both tabs without null checks, so the layout
    // must contain all four.
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration goes to this instance's notifier; the previous notifier is restored after
    // super.onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinderHelper);
    this.init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to container
      // itself.
      rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the view references; onViewChanged binds them again for the next view.
    rootView = null;
    videoTab = null;
    imageTab = null;
    swipeLayout = null;
    recyclerView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // rootView is already set here, so the finder can reach the views.
    viewBinderHelper.notifyViewChanged(this);
  }

  public static class FragmentBuilder_ 
    extends FragmentBuilder<FragmentBuilder_, MediaListFragment> {
    /**
     * Declared as MediaListFragment, but always builds this subclass and passes it the builder's
     * arguments.
     */
    public MediaListFragment build() {
      MediaListFragment_ frag_ = new MediaListFragment_();
      // The builder's arguments become the fragment's arguments before it is attached.
      frag_.setArguments(this.args);
      return frag_;
    }
  }
}
