/*
 * Binds a fragment's view tree to the fields and click handlers of NewSmartConfigFragment, and
 * moves several of its methods onto the right thread. During onCreate this instance's own notifier
 * is made current, so init_ can fill prefs and register the fragment with it. onCreateView keeps
 * the root view, and onViewCreated fires the notifier, which calls onViewChanged to look up each
 * view, attach listeners and then run afterViews. The UI-facing overrides post the base body to
 * the main thread, while lookForNewDevice runs on a background executor. onDestroyView drops every
 * view reference, and builder() creates instances carrying an arguments Bundle.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The binding and thread routing below happen only for instances of this subclass, such as those
 * made through builder(), not for a plain NewSmartConfigFragment.
 */
public final class NewSmartConfigFragment_
  extends NewSmartConfigFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this instance; it holds the listener registered in init_ and is fired once
   * per view creation in onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root of the current view tree; null before onCreateView and after onDestroyView, which makes
   * internalFindViewById return null during those periods.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier installs this instance's notifier as the static current one and returns the
    // old one, so the registration inside init_ lands on onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // init_ runs before super.onCreate so prefs is already set before any base-class onCreate code
    // can read it.
    super.onCreate(savedInstanceState);
    // Restores the previous notifier, so registrations made later by other components do not
    // attach to this fragment.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Searches only the stored root view; returns null for an id absent from the layout, or when no
   * view exists yet.
   */
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null ? null :(T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the base class is used as is; the layout below is only the fallback when
    // it returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment machinery adds the returned view to container
      // itself.
      contentView_ = inflater.inflate(R.layout.tab_new_smart_config, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root and every bound field keeps a fragment that outlives its view from holding
    // the old view tree; onViewChanged fills them again when a new view is created.
    contentView_ = null;
    tab_device_configuration_sc_device_name_editText = null;
    tab_device_configuration_configuration_key_editText = null;
    tab_device_configuration_sc_device_to_configure_layout = null;
    tab_device_configuration_sc_start_button = null;
    tab_device_configuration_sc_device_name_layout = null;
    tab_device_configuration_configuration_key_layout = null;
    tab_device_configuration_iot_uuid_layout = null;
    tab_device_configuration_iot_uuid_name_editText = null;
    textViewConnectionTextView = null;
    tab_device_configuration_network_to_configure_network_pick_image = null;
    tab_device_configuration_network_to_configure_network_pick_label = null;
    tab_device_configuration_device_to_configure_device_pick_image = null;
    tab_device_configuration_device_to_configure_device_pick_label = null;
    tab_sc_loader_layout = null;
    tab_sc_loader_label = null;
    tab_device_configuration_device_connection = null;
    tab_device_sc_configuration_password_checkbox = null;
    tab_device_sc_configuration_password_check_layout = null;
    tab_device_sc_configuration_password_check_editText = null;
    tab_device_configuration_sc_layout = null;
  }

  private void init_(Bundle savedInstanceState) {
    // getActivity() is non-null here because a fragment is attached to its activity before
    // onCreate.
    prefs = new SharedPreferencesInterface_(getActivity());
    // Registers with whichever notifier is current, which onCreate has just set to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged(this) on the registered fragment, after the base class's onViewCreated
    // has run.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Returns a fresh builder on each call; its build() yields a NewSmartConfigFragment_ carrying
   * the builder's arguments.
   */
  public static NewSmartConfigFragment_.FragmentBuilder_ builder() {
    return new NewSmartConfigFragment_.FragmentBuilder_();
  }

  /**
   * Every lookup goes through hasViews, which is this fragment, so a view missing from the layout
   * gives a null field; casting null succeeds, and the null checks below skip listeners for such
   * views.
   */
  public void onViewChanged(HasViews hasViews) {
    tab_device_configuration_sc_device_name_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_sc_device_name_editText));
    tab_device_configuration_configuration_key_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_configuration_key_editText));
    tab_device_configuration_sc_device_to_configure_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_sc_device_to_configure_layout));
    tab_device_configuration_sc_start_button = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_sc_start_button));
    tab_device_configuration_sc_device_name_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_sc_device_name_layout));
    tab_device_configuration_configuration_key_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_configuration_key_layout));
    tab_device_configuration_iot_uuid_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_layout));
    tab_device_configuration_iot_uuid_name_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_name_editText));
    textViewConnectionTextView = ((RelativeLayout) hasViews.internalFindViewById(R.id.textViewConnectionTextView));
    tab_device_configuration_network_to_configure_network_pick_image = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_network_to_configure_network_pick_image));
    tab_device_configuration_network_to_configure_network_pick_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_network_to_configure_network_pick_label));
    tab_device_configuration_device_to_configure_device_pick_image = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_device_pick_image));
    tab_device_configuration_device_to_configure_device_pick_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_device_pick_label));
    tab_sc_loader_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_sc_loader_layout));
    tab_sc_loader_label = ((TextView) hasViews.internalFindViewById(R.id.tab_sc_loader_label));
    tab_device_configuration_device_connection = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_connection));
    tab_device_sc_configuration_password_checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.tab_device_sc_configuration_password_checkbox));
    tab_device_sc_configuration_password_check_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_sc_configuration_password_check_layout));
    tab_device_sc_configuration_password_check_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_sc_configuration_password_check_editText));
    tab_device_configuration_sc_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_sc_layout));
    // These five buttons need only a click handler, not a field, so they are held in locals.
    View view_tab_device_configuration_sc_device_name_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_sc_device_name_question_button);
    View view_tab_device_configuration_configuration_key_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_configuration_key_question_button);
    View view_tab_device_configuration_sc_network_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_sc_network_question_button);
    View view_tab_device_configuration_sc_device_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_sc_device_question_button);
    View view_tab_device_sc_configuration_password_check_button = hasViews.internalFindViewById(R.id.tab_device_sc_configuration_password_check_button);
    if (view_tab_device_configuration_sc_device_name_question_button!= null) {
      view_tab_device_configuration_sc_device_name_question_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_sc_device_name_question_button();
        }
      });
    }
    if (view_tab_device_configuration_configuration_key_question_button!= null) {
      view_tab_device_configuration_configuration_key_question_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_configuration_key_question_button();
        }
      });
    }
    if (view_tab_device_configuration_sc_network_question_button!= null) {
      view_tab_device_configuration_sc_network_question_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_sc_network_question_button();
        }
      });
    }
    if (view_tab_device_configuration_sc_device_question_button!= null) {
      view_tab_device_configuration_sc_device_question_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_sc_device_question_button();
        }
      });
    }
    if (view_tab_device_sc_configuration_password_check_button!= null) {
      view_tab_device_sc_configuration_password_check_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_sc_configuration_password_check_button();
        }
      });
    }
    // The start button and the two pick images are already bound to fields, so the field itself is
    // checked and given a listener.
    if (tab_device_configuration_sc_start_button!= null) {
      tab_device_configuration_sc_start_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_sc_start_button();
        }
      });
    }
    if (tab_device_configuration_device_to_configure_device_pick_image!= null) {
      tab_device_configuration_device_to_configure_device_pick_image.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_device_to_configure_device_pick_image();
        }
      });
    }
    if (tab_device_configuration_network_to_configure_network_pick_image!= null) {
      tab_device_configuration_network_to_configure_network_pick_image.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewSmartConfigFragment_.this.tab_device_configuration_network_to_configure_network_pick_image();
        }
      });
    }
    // afterViews runs last, so it sees every field bound and every click handler attached.
    afterViews();
  }

  @Override
  void checkParams() {
    // The base body is posted to the main thread with no delay, so this may be called from any
    // thread and returns without waiting for the body to run.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.checkParams();
      }
    }, 0);
  }

  /**
   * Same main-thread posting as checkParams; message is final so the queued Runnable can capture
   * it.
   */
  @Override
  public void print(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.print(message);
      }
    }, 0);
  }

  @Override
  void scanForDevices() {
    // Posted like checkParams, so the scan's UI work starts on the main thread after the caller
    // has returned.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.scanForDevices();
      }
    }, 0);
  }

  @Override
  void showToastWithMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.showToastWithMessage(msg);
      }
    }, 0);
  }

  @Override
  void showProgressDialog(final int duration, final String title) {
    // duration and title are captured and passed unchanged when the queued task runs; calls posted
    // one after another run in that order.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.showProgressDialog(duration, title);
      }
    }, 0);
  }

  @Override
  void updateProgressDialog(final int progress) {
    // Each progress value is posted separately, so a quick series of updates reaches the base
    // method one at a time in call order.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.updateProgressDialog(progress);
      }
    }, 0);
  }

  @Override
  void showNoWifiPopUp() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.showNoWifiPopUp();
      }
    }, 0);
  }

  @Override
  public void closeDialog() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.closeDialog();
      }
    }, 0);
  }

  @Override
  public void setToReady(final Boolean isReady) {
    // isReady is a boxed Boolean and is forwarded as is, null included.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.setToReady(isReady);
      }
    }, 0);
  }

  @Override
  void showLoaderWithText(final Boolean show, final String msg) {
    // show and msg are forwarded untouched on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewSmartConfigFragment_.super.showLoaderWithText(show, msg);
      }
    }, 0);
  }

  @Override
  void lookForNewDevice() {
    // Unlike the overrides above, the base body runs on a BackgroundExecutor worker thread rather
    // than the main thread, so it must not touch views directly.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewSmartConfigFragment_.super.lookForNewDevice();
        } catch (Throwable e) {
          // Any Throwable, Errors included, goes to the process-wide default handler with the
          // worker thread, since the caller has already returned and cannot catch it.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * The args Bundle that build() passes on is inherited from FragmentBuilder.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<NewSmartConfigFragment_.FragmentBuilder_, NewSmartConfigFragment> {


    @Override
    public NewSmartConfigFragment build() {
      NewSmartConfigFragment_ fragment_ = new NewSmartConfigFragment_();
      // The fragment is made with the no-argument constructor and gets the builder's args as its
      // arguments, which the framework keeps when it recreates the fragment.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
