/*
 * Lets the signed-in user change their password. The three fields are checked locally, then the
 * old and new values are MD5-hashed and sent through UserApi together with the stored user id and
 * email. The activity registers itself as the ChangePasswordCallBack, so the server's reply
 * arrives in changePasswordSuccess or changePasswordError, and both dismiss the progress dialog
 * shown before the request. The fields oldPassword, newPassword, confermPassword and md5oldPass
 * carry the values read on the click over to callToChangePassword.
 */
package com.tm.testmotors.Activity.settings;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements UserCallbacks.ChangePasswordCallBack {

    private static final String TAG = "CHANGE_PASSWORD";
    TextView tvTitle, tvChangePassword;
    EditText edtOldPassword, edtNewPassword, edtConfermPassword;
    /**
     * Filled on each tap of the change button and read later by callToChangePassword; md5oldPass
     * holds the hash of the trimmed old password.
     */
    String oldPassword, newPassword, confermPassword, md5oldPass;
    ImageView imgBack;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        // Created after init and before any click can start a request, because
        // callToChangePassword and both callbacks call show or dismiss on it directly.
        progressDialog = CommonFunction.initProgressDialog(ChangePasswordActivity.this);
        onClickListener();

    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.tvActivityTitle);
        tvChangePassword = (TextView) findViewById(R.id.tvChangePassword);
        edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConfermPassword = (EditText) findViewById(R.id.edtConfermPassword);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        //set font
        Typeface regular = Constants.set_font_regular(ChangePasswordActivity.this);
        tvTitle.setTypeface(regular);
        tvChangePassword.setTypeface(regular);
        edtOldPassword.setTypeface(regular);
        edtNewPassword.setTypeface(regular);
        edtConfermPassword.setTypeface(regular);
    }

    private void onClickListener() {
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field holding only spaces counts as empty, and leading
                // or trailing spaces never become part of a password.
                oldPassword = edtOldPassword.getText().toString().trim();
                newPassword = edtNewPassword.getText().toString().trim();
                confermPassword = edtConfermPassword.getText().toString().trim();

                // The hash is taken before validation, so it is computed even when a check below
                // fails; only the request uses it.
                md5oldPass = CommonFunction.md5(oldPassword);
                // Checks run in order and stop at the first failure, which focuses that field and
                // shows its error. For example, old "secret1" with new "abc12" fails the length
                // rule on the new field because 5 < 6. New "abc123" with confirmation "abc124"
                // passes every length check and fails only the final match check.
                if (oldPassword.equals("")) {
                    edtOldPassword.requestFocus();
                    edtOldPassword.setError(getResources().getString(R.string.old_password_mandatory));
                } else if (newPassword.equals("")) {
                    edtNewPassword.requestFocus();
                    edtNewPassword.setError(getResources().getString(R.string.new_password_mandatory));
                } else if (newPassword.length() < 6) {
                    edtNewPassword.requestFocus();
                    edtNewPassword.setError(getResources().getString(R.string.valid_password));
                } else if (confermPassword.equals("")) {
                    edtConfermPassword.requestFocus();
                    edtConfermPassword.setError(getResources().getString(R.string.conferm_password_mandatory));
                } else if (confermPassword.length() < 6) {
                    edtConfermPassword.requestFocus();
                    edtConfermPassword.setError(getResources().getString(R.string.valid_password));
                } else if (oldPassword.equals(newPassword)) {
                    edtNewPassword.requestFocus();
                    edtNewPassword.setError(getResources().getString(R.string.old_new_password_same));
                } else if (!newPassword.equals(confermPassword)) {
                    edtConfermPassword.requestFocus();
                    edtConfermPassword.setError(getResources().getString(R.string.new_conferm_password_not_matched));
                } else {
                    callToChangePassword();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void callToChangePassword() {
        // Without connectivity no request is made and the dialog is never shown; only the snackbar
        // appears.
        if (CommonFunction.IsInternet(ChangePasswordActivity.this)) {
            progressDialog.show();
            String user_id = UserApi.returnUserId(ChangePasswordActivity.this);
            String email = UserApi.getEmail(ChangePasswordActivity.this);
            // The old password goes out as the hash saved at click time, and the new one is hashed
            // here. The activity is passed both as context and as the receiver of the callbacks.
            UserApi.changePasswordApi(user_id, email, md5oldPass, CommonFunction.md5(newPassword), ChangePasswordActivity.this, ChangePasswordActivity.this);
        } else {
            CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.internet_error), ContextCompat.getColor(ChangePasswordActivity.this, R.color.red), ContextCompat.getColor(ChangePasswordActivity.this, R.color.white));
        }
    }

    @Override
    public void changePasswordSuccess(String success) {
        Log.i(TAG, "success:" + success);
        progressDialog.dismiss();
        try {
            // The reply is read as JSON. When it has a string under the success key, the message
            // is shown and the screen closes through onBackPressed. When that key is missing or
            // the text is not JSON, the constructor or getString throws, and the catch looks for
            // an error key instead.
            JSONObject object = new JSONObject(success);
            String successMsg = object.getString(Constants.success);
            CommonFunction.showSnackBar(tvTitle, successMsg, ContextCompat.getColor(ChangePasswordActivity.this, R.color.green), ContextCompat.getColor(ChangePasswordActivity.this, R.color.white));
            Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();
            onBackPressed();

        } catch (JSONException e) {
            e.printStackTrace();
            // Second parse of the same text; if it has no error key either, nothing is shown
            // besides the stack trace.
            try {
                JSONObject object = new JSONObject(success);
                String errorMsg = object.getString(Constants.error);
                CommonFunction.showSnackBar(tvTitle, errorMsg, ContextCompat.getColor(ChangePasswordActivity.this, R.color.red), ContextCompat.getColor(ChangePasswordActivity.this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void clearEditTexts() {
        edtOldPassword.setText("");
        edtNewPassword.setText("");
        edtConfermPassword.setText("");
    }

    @Override
    public void changePasswordError(String error) {
        Log.i(TAG, "error:" + error);
        progressDialog.dismiss();
        // The error text passed in is only logged; the user always sees the generic internet error
        // message.
        CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.internet_error), ContextCompat.getColor(ChangePasswordActivity.this, R.color.red), ContextCompat.getColor(ChangePasswordActivity.this, R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still showing while a reply is pending is not left
        // attached to the finished activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
