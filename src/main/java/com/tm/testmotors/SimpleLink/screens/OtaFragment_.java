/*
 * Wires OtaFragment's fields to the views of its layout and makes showLoaderWithText run on the
 * main thread. onCreate makes this instance's notifier current, so init_ can set prefs and
 * register the fragment. onCreateView keeps the root view, inflating activity_ota_view when the
 * base class returns none. onViewCreated fires the notifier, whose onViewChanged callback fills
 * each view field and then calls afterViews. onDestroyView clears those fields again.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtaFragment_
  extends OtaFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; init_ registers this fragment on it while onCreate has it installed,
   * and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // init_ precedes super.onCreate so prefs exists before base-class onCreate code can read it,
    // and the old notifier is restored right after.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, and for ids absent from the
    // layout, so the matching fields in onViewChanged are then null.
    return (contentView_ == null ? null :(T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Not attached here; the fragment machinery adds the returned view to container.
      contentView_ = inflater.inflate(R.layout.activity_ota_view, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references keeps a fragment that outlives its view from holding the old tree;
    // onViewChanged binds them again for the next view.
    contentView_ = null;
    tab_ota_configuration_laoder_layout = null;
    tab_ota_configuration_laoder_label = null;
    check_version_button = null;
    update_version_button = null;
    software_update_progressBar = null;
    update_software_append_textview = null;
    newest_software_version_title_textview_update = null;
    tab_ota_progressbar_textview = null;
    current_sw_version_textview_update = null;
    software_status_button = null;
    upload_status_box = null;
    scroller = null;
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new SharedPreferencesInterface_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OtaFragment_.FragmentBuilder_ builder() {
    return new OtaFragment_.FragmentBuilder_();
  }

  /**
   * Unlike the smart-config screen, no click handlers are set here; afterViews runs only once all
   * twelve fields are assigned.
   */
  public void onViewChanged(HasViews hasViews) {
    tab_ota_configuration_laoder_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_ota_configuration_laoder_layout));
    tab_ota_configuration_laoder_label = ((TextView) hasViews.internalFindViewById(R.id.tab_ota_configuration_laoder_label));
    check_version_button = ((ImageButton) hasViews.internalFindViewById(R.id.check_version_button));
    update_version_button = ((Button) hasViews.internalFindViewById(R.id.update_version_button));
    software_update_progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.software_update_progressBar));
    update_software_append_textview = ((TextView) hasViews.internalFindViewById(R.id.update_software_append_textview));
    newest_software_version_title_textview_update = ((TextView) hasViews.internalFindViewById(R.id.newest_software_version_title_textview_update));
    tab_ota_progressbar_textview = ((TextView) hasViews.internalFindViewById(R.id.tab_ota_progressbar_textview));
    current_sw_version_textview_update = ((TextView) hasViews.internalFindViewById(R.id.current_sw_version_textview_update));
    software_status_button = ((Button) hasViews.internalFindViewById(R.id.software_status_button));
    upload_status_box = ((RelativeLayout) hasViews.internalFindViewById(R.id.upload_status_box));
    scroller = ((ScrollView) hasViews.internalFindViewById(R.id.scroller));
    afterViews();
  }

  @Override
  void showLoaderWithText(final Boolean show, final String msg) {
    // Posted to the main thread with zero delay, so callers on any thread return at once and the
    // base body runs later on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        OtaFragment_.super.showLoaderWithText(show, msg);
      }
    }, 0);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<OtaFragment_.FragmentBuilder_, OtaFragment> {


    @Override
    public OtaFragment build() {
      OtaFragment_ fragment_ = new OtaFragment_();
      // A new OtaFragment_ receives the builder's args Bundle as its arguments.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
