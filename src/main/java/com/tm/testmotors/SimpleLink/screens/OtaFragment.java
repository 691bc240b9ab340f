/*
 * Runs the OTA tab's three actions: checking the version, starting and tracking an update, and
 * reading the device status. Each button click reads the device address from prefs on the main
 * thread and starts a new Thread. That thread makes blocking DeviceHttp calls and hands every view
 * change back to the main thread through onUi. Results and failures all end up as lines in the
 * scrolling log that append writes. The update button is enabled only when checkVersion finds a
 * newest version that differs from the current one, and updateSoftware disables it again as soon
 * as it starts.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.DeviceHttp;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * OTA tab: asks the device for its current and newest software version, updates it over the air
 * with the progress in the bar, and shows its status. Each call runs on a worker thread and writes
 * its outcome to the log at the bottom.
 */
public class OtaFragment extends Fragment {

    /**
     * Two minutes: how long updateSoftware keeps polling the device after the update has been
     * accepted.
     */
    private static final int UPDATE_TIMEOUT_MS = 120000;

    RelativeLayout tab_ota_configuration_laoder_layout;
    TextView tab_ota_configuration_laoder_label;
    ImageButton check_version_button;
    Button update_version_button;
    ProgressBar software_update_progressBar;
    TextView update_software_append_textview;
    TextView newest_software_version_title_textview_update;
    TextView tab_ota_progressbar_textview;
    TextView current_sw_version_textview_update;
    Button software_status_button;
    RelativeLayout upload_status_box;
    ScrollView scroller;
    /**
     * Only deviceAddress is read, once per click before the worker thread starts, so each thread
     * keeps the address that was stored at the time of the click.
     */
    SharedPreferencesInterface_ prefs;

    /**
     * Must run once the view fields are bound, since it touches each of them.
     */
    void afterViews() {
        showLoaderWithText(false, null);
        upload_status_box.setVisibility(View.GONE);
        software_update_progressBar.setMax(100);
        update_version_button.setEnabled(false);
        check_version_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVersion();
            }
        });
        update_version_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSoftware();
            }
        });
        software_status_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatus();
            }
        });
    }

    /**
     * The label text is set even when the loader is hidden, so passing null clears it.
     */
    void showLoaderWithText(Boolean show, String msg) {
        tab_ota_configuration_laoder_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        tab_ota_configuration_laoder_label.setText(msg);
    }

    private void checkVersion() {
        showLoaderWithText(true, getString(R.string.sl_checking_version));
        final String address = prefs.deviceAddress().get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call: an IOException, or a JSONException from a missing key, ends
                    // as a single unreachable line in the log.
                    JSONObject answer = DeviceHttp.get(address, "/api/version");
                    final String current = answer.getString("current");
                    final String newest = answer.getString("newest");
                    onUi(new Runnable() {
                        @Override
                        public void run() {
                            current_sw_version_textview_update.setText(current);
                            newest_software_version_title_textview_update.setText(newest);
                            // Versions are compared as plain strings. With current "1.2" and
                            // newest "1.3" the button turns on and sl_update_available is logged
                            // with "1.3". Equal strings turn the button off and log sl_up_to_date.
                            update_version_button.setEnabled(!newest.equals(current));
                            append(getString(newest.equals(current) ? R.string.sl_up_to_date : R.string.sl_update_available, newest));
                        }
                    });
                } catch (IOException | JSONException e) {
                    appendUnreachable(e);
                }
                showLoaderWithText(false, null);
            }
        }).start();
    }

    private void updateSoftware() {
        // Disabled at the click so a second update cannot start while this one polls; only a later
        // checkVersion that finds a difference turns it back on.
        update_version_button.setEnabled(false);
        upload_status_box.setVisibility(View.VISIBLE);
        showProgress(0);
        final String address = prefs.deviceAddress().get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An answer with an "error" key is logged as it is and ends the thread before
                    // any polling.
                    JSONObject answer = DeviceHttp.post(address, "/api/update");
                    if (answer.has("error")) {
                        appendText(answer.getString("error"));
                        return;
                    }
                    long deadline = System.currentTimeMillis() + UPDATE_TIMEOUT_MS;
                    // Stops early once the fragment is detached, so a closed tab stops polling;
                    // otherwise the deadline falls 120000 ms after the POST's answer.
                    while (isAdded() && System.currentTimeMillis() < deadline) {
                        Thread.sleep(DeviceConfiguration.POLL_MS);
                        final JSONObject update = DeviceHttp.get(address, "/api/update");
                        // Progress is expected in 0..100 to match the bar's max set in afterViews;
                        // the final answer's "version" replaces the current version text.
                        final int progress = update.getInt("progress");
                        final boolean done = "done".equals(update.getString("state"));
                        onUi(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(progress);
                                if (done) {
                                    current_sw_version_textview_update.setText(update.optString("version"));
                                    append(getString(R.string.sl_update_done, update.optString("version")));
                                }
                            }
                        });
                        // Checked again outside the posted task because the worker loop itself
                        // must end as soon as the device reports done.
                        if (done) {
                            return;
                        }
                    }
                } catch (IOException | JSONException e) {
                    appendUnreachable(e);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code that interrupted the thread can still
                    // see it.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
    }

    private void showStatus() {
        showLoaderWithText(true, getString(R.string.sl_reading_status));
        final String address = prefs.deviceAddress().get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject status = DeviceHttp.get(address, "/api/status");
                    onUi(new Runnable() {
                        @Override
                        public void run() {
                            // Missing keys print as empty text, because optString returns ""
                            // instead of throwing.
                            append(getString(R.string.sl_device_status, status.optString("ssid"), status.optString("name"),
                                    status.optString("routerSsid"), status.optString("state"), status.optString("version")));
                        }
                    });
                } catch (IOException | JSONException e) {
                    appendUnreachable(e);
                }
                showLoaderWithText(false, null);
            }
        }).start();
    }

    private void showProgress(int progress) {
        software_update_progressBar.setProgress(progress);
        tab_ota_progressbar_textview.setText(getString(R.string.sl_percent, progress));
    }

    private void append(String line) {
        // Touches views, so it must run on the main thread; worker code reaches it through
        // appendText, appendUnreachable or onUi.
        update_software_append_textview.append(line + "\n");
        // Posting the scroll lets the new line be laid out first, so fullScroll reaches the real
        // bottom.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void appendText(final String line) {
        onUi(new Runnable() {
            @Override
            public void run() {
                append(line);
            }
        });
    }

    private void appendUnreachable(final Exception e) {
        onUi(new Runnable() {
            @Override
            public void run() {
                append(getString(R.string.sl_ota_unreachable, e.getMessage()));
            }
        });
    }

    // runs on the main thread while this tab still has its views
    private void onUi(final Runnable task) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    task.run();
                }
            }
        }, 0L);
    }
}
