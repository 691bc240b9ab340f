/*
 * Adds view lookup, click wiring, preference setup, activity-result routing and main-thread
 * dispatch on top of the DeviceConfiguration fragment. During onCreate it makes its own
 * OnViewChangedNotifier current, so init_ can create prefs and register this fragment as the
 * listener. onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to bind each view field through internalFindViewById, attach click listeners that
 * forward to the superclass handlers, and finally call afterViews. Most UI-facing methods are
 * overridden to post the superclass call through UiThreadExecutor, and onDestroyView drops the
 * root and every bound field; instances come from builder().
 */
package com.tm.testmotors.SimpleLink.screens;

import android.content.Intent;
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
import com.tm.testmotors.SimpleLink.utils.SecurityType;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceConfiguration_
    extends DeviceConfiguration
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; internalFindViewById searches only inside it, so lookups
     * made before onCreateView or after onDestroyView find nothing and return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; it collects the listeners registered while it is the
     * current notifier, which the code here arranges only during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is global to the library, so it is swapped for this instance's one
        // before init_ registers the fragment as a listener. It is restored right after, so later
        // registrations elsewhere go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs already exists when the superclass's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no kept root or the id is not found in it; the casts in
        // onViewChanged then leave the field null rather than failing, and the click wiring checks
        // for null.
        return ((T)(((contentView_ == null)?null:contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass may supply its own view; the tab_device_configuration layout is inflated
        // only when it returns null. attachToRoot is false because the framework adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.tab_device_configuration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so its teardown can still reach the bound views. The references are
        // then cleared so the old hierarchy is not held while the fragment outlives its view;
        // onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        tv_tab_device_configuration_start_button = null;
        tv_tab_device_configuration_start_button1 = null;
        imgDeviceNameSelect = null;
        tab_device_configuration_start_button = null;
        tab_device_configuration_device_name_editText = null;
        tab_device_configuration_device_name_layout = null;
        textViewConnectionTextView = null;
        tab_device_configuration_device_to_configure_device_pick_layout = null;
        tab_device_configuration_device_to_configure_device_pick_label = null;
        tab_device_configuration_device_to_configure_device_pick_image = null;
        tab_device_configuration_device_to_configure_layout = null;
        tab_device_configuration_loader_layout = null;
        tab_device_configuration_loader_label = null;
        tab_device_configuration_router_layout = null;
        tab_device_configuration_router_device_pick_label = null;
        tab_device_configuration_router_device_pick_layout = null;
        tab_device_configuration_router_device_pick_image = null;
        tab_device_configuration_device_connection = null;
        tab_device_configuration_iot_uuid_layout = null;
        tab_device_configuration_iot_uuid_name_editText = null;
        tab_device_configuration_password_checkbox = null;
        tab_device_configuration_password_check_layout = null;
        tab_device_configuration_password_check_editText = null;
        tab_device_configuration_device_to_configure_label = null;
        tab_device_configuration_device_name_label = null;
        tab_device_configuration_router_label = null;
        tab_device_configuration_password_check_label = null;
        tab_device_configuration_iot_uuid_label = null;
        tvActivityTitle = null;
        tvDone = null;
        imgWifiSelect = null;
        img_backbtn_device_config_fragment = null;
    }

    /**
     * Must run while this instance's notifier is current, as arranged in onCreate; prefs is built
     * from getActivity(), so the fragment has to be attached by then.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The notifier fires after the superclass's onViewCreated, so binding, click wiring and
        // afterViews all happen after the base class has handled the new view; this fragment is
        // passed as the HasViews source.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build makes this subclass, so the view binding and thread dispatch
     * defined here are in effect on the result.
     */
    public static DeviceConfiguration_.FragmentBuilder_ builder() {
        return new DeviceConfiguration_.FragmentBuilder_();
    }

    /**
     * Each field is looked up by the id of the same name and cast to its declared widget type; an
     * id absent from the layout leaves that field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_tab_device_configuration_start_button = ((TextView) hasViews.internalFindViewById(R.id.tv_tab_device_configuration_start_button));
        tv_tab_device_configuration_start_button1 = ((TextView) hasViews.internalFindViewById(R.id.tv_tab_device_configuration_start_button1));
        imgDeviceNameSelect = ((ImageView) hasViews.internalFindViewById(R.id.imgDeviceNameSelect));
        tab_device_configuration_start_button = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_start_button));
        tab_device_configuration_device_name_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_device_name_editText));
        tab_device_configuration_device_name_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_device_name_layout));
        textViewConnectionTextView = ((RelativeLayout) hasViews.internalFindViewById(R.id.textViewConnectionTextView));
        tab_device_configuration_device_to_configure_device_pick_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_device_pick_layout));
        tab_device_configuration_device_to_configure_device_pick_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_device_pick_label));
        tab_device_configuration_device_to_configure_device_pick_image = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_device_pick_image));
        tab_device_configuration_device_to_configure_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_layout));
        tab_device_configuration_loader_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_loader_layout));
        tab_device_configuration_loader_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_loader_label));
        tab_device_configuration_router_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_router_layout));
        tab_device_configuration_router_device_pick_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_router_device_pick_label));
        tab_device_configuration_router_device_pick_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_router_device_pick_layout));
        tab_device_configuration_router_device_pick_image = ((ImageView) hasViews.internalFindViewById(R.id.tab_device_configuration_router_device_pick_image));
        tab_device_configuration_device_connection = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_connection));
        tab_device_configuration_iot_uuid_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_layout));
        tab_device_configuration_iot_uuid_name_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_name_editText));
        tab_device_configuration_password_checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.tab_device_configuration_password_checkbox));
        tab_device_configuration_password_check_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tab_device_configuration_password_check_layout));
        tab_device_configuration_password_check_editText = ((EditText) hasViews.internalFindViewById(R.id.tab_device_configuration_password_check_editText));
        tab_device_configuration_device_to_configure_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_label));
        tab_device_configuration_device_name_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_device_name_label));
        tab_device_configuration_router_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_router_label));
        tab_device_configuration_password_check_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_password_check_label));
        tab_device_configuration_iot_uuid_label = ((TextView) hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_label));
        tvActivityTitle = ((TextView) hasViews.internalFindViewById(R.id.tvActivityTitle));
        tvDone = ((TextView) hasViews.internalFindViewById(R.id.tvDone));
        imgWifiSelect = ((ImageView) hasViews.internalFindViewById(R.id.imgWifiSelect));
        img_backbtn_device_config_fragment = ((ImageView) hasViews.internalFindViewById(R.id.img_backbtn_device_config_fragment));
        // These four views are kept only as locals, because they are used for nothing but
        // attaching click listeners.
        View view_tab_device_configuration_router_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_router_question_button);
        View view_tab_device_configuration_device_to_configure_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_device_to_configure_question_button);
        View view_tab_device_configuration_device_name_question_button = hasViews.internalFindViewById(R.id.tab_device_configuration_device_name_question_button);
        View view_tab_device_configuration_iot_uuid_button = hasViews.internalFindViewById(R.id.tab_device_configuration_iot_uuid_button);
        // Every listener is attached only when its view was found, so a layout without that view
        // cannot cause a NullPointerException. Each listener ignores the clicked view and calls
        // the superclass method that shares the view's name.
        if (view_tab_device_configuration_router_question_button!= null) {
            view_tab_device_configuration_router_question_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_router_question_button();
                }

            }
            );
        }
        if (view_tab_device_configuration_device_to_configure_question_button!= null) {
            view_tab_device_configuration_device_to_configure_question_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_device_to_configure_question_button();
                }

            }
            );
        }
        // tvDone, the back image, both start buttons and the two picker layouts reuse the fields
        // bound above, so the same references serve click handling and later UI updates.
        if (tvDone!= null) {
            tvDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tvDone();
                }

            }
            );
        }
        if (view_tab_device_configuration_device_name_question_button!= null) {
            view_tab_device_configuration_device_name_question_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_device_name_question_button();
                }

            }
            );
        }
        if (img_backbtn_device_config_fragment!= null) {
            img_backbtn_device_config_fragment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.img_backbtn_device_config_fragment();
                }

            }
            );
        }
        if (tab_device_configuration_start_button!= null) {
            tab_device_configuration_start_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_start_button();
                }

            }
            );
        }
        if (tv_tab_device_configuration_start_button!= null) {
            tv_tab_device_configuration_start_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tv_tab_device_configuration_start_button();
                }

            }
            );
        }
        if (tab_device_configuration_device_to_configure_layout!= null) {
            tab_device_configuration_device_to_configure_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_device_to_configure_layout();
                }

            }
            );
        }
        if (tab_device_configuration_router_layout!= null) {
            tab_device_configuration_router_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_router_layout();
                }

            }
            );
        }
        if (view_tab_device_configuration_iot_uuid_button!= null) {
            view_tab_device_configuration_iot_uuid_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceConfiguration_.this.tab_device_configuration_iot_uuid_button();
                }

            }
            );
        }
        // Runs last, once every field is bound and every listener attached, so afterViews can use
        // any of them; it runs again each time the view is recreated.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the result first, then the request code picks the handler: 44 goes to
        // onFirstAttemptFailureResult, 4 goes to onSettingsResult, and any other code is left to
        // super alone. For example, a result for request 4 with resultCode RESULT_OK reaches
        // onSettingsResult(RESULT_OK, data).
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 44:
                onFirstAttemptFailureResult(resultCode, data);
                break;
            case 4:
                onSettingsResult(resultCode, data);
                break;
        }
    }

    /**
     * This override and the ones after it wrap the superclass call in a Runnable handed to
     * UiThreadExecutor with zero delay, so the work runs on the main thread; a caller on another
     * thread does not wait for it to finish.
     */
    @Override
    void resetDeviceToConfigureView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.resetDeviceToConfigureView();
            }
        }
        , 0L);
    }

    @Override
    void changeDeviceName(final String newName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.changeDeviceName(newName);
            }
        }
        , 0L);
    }

    @Override
    public void setToReady(final Boolean isReady) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.setToReady(isReady);
            }
        }
        , 0L);
    }

    @Override
    public void closeDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.closeDialog();
            }
        }
        , 0L);
    }

    @Override
    void connectToSSIDAndGetScanResults(final String ssid, final SecurityType securityType, final String password) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.connectToSSIDAndGetScanResults(ssid, securityType, password);
            }
        }
        , 0L);
    }

    @Override
    void checkParams() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.checkParams();
            }
        }
        , 0L);
    }

    @Override
    void finish(final Boolean moveToDevice) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.finish(moveToDevice);
            }
        }
        , 0L);
    }

    @Override
    public void print(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.print(message);
            }
        }
        , 0L);
    }

    @Override
    void showToastWithMessage(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.showToastWithMessage(msg);
            }
        }
        , 0L);
    }

    @Override
    void showDeviceConfigurationDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.showDeviceConfigurationDialog();
            }
        }
        , 0L);
    }

    @Override
    void scanForDevices() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.scanForDevices();
            }
        }
        , 0L);
    }

    @Override
    void showLoaderWithText(final Boolean show, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.showLoaderWithText(show, msg);
            }
        }
        , 0L);
    }

    @Override
    void showProgressDialog(final int duration, final String title) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.showProgressDialog(duration, title);
            }
        }
        , 0L);
    }

    @Override
    void updateProgressDialog(final int progress) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceConfiguration_.super.updateProgressDialog(progress);
            }
        }
        , 0L);
    }

    /**
     * Builder for this fragment; the args bundle is inherited from FragmentBuilder and filled by
     * its setters before build is called.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceConfiguration_.FragmentBuilder_, DeviceConfiguration>
    {


        @Override
        public DeviceConfiguration build() {
            // The subclass is created rather than DeviceConfiguration, so lookup, wiring and
            // dispatch apply. The arguments are set before the fragment is returned, so they are
            // in place before it is added.
            DeviceConfiguration_ fragment_ = new DeviceConfiguration_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
