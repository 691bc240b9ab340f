package com.tm.testmotors.SimpleLink.screens;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tm.testmotors.R;

/**
 * What the two provisioning tabs (device configuration and SmartConfig) show alike: toasts, help
 * dialogs and the progress dialog of a running configuration.
 */
public class ProvisioningTab extends Fragment {

    private ProgressDialog progressDialog;

    void showToastWithMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    void showProgressDialog(int duration, String title) {
        // DeviceConfiguration_ and NewSmartConfigFragment_ defer closeDialog(), which would dismiss the new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(duration);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void updateProgressDialog(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void showHelp(int title, int message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sl_ok, null)
                .show();
    }
}
