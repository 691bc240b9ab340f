/*
 * Lets a user request a password reset by email. onCreate binds the views and creates the progress
 * dialog in init, then attaches the listeners, so every field is set before any click can reach
 * it. A valid address is sent through UserApi with this activity as the callback. The progress
 * dialog stays up until forgotPasswordCallbacksSuccess or forgotPasswordCallbacksError dismisses
 * it. A success message closes the screen and returns to the previous one.
 */
package com.tm.testmotors.Activity.onboarding;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements UserCallbacks.forgotPasswordCallback {

    EditText edtEmail;
    TextView tvSignIn, tvMessage;
    Button btnForgotPassword;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // init must run before clickListener because the listeners and calltoForgotPasswordApi
        // read the fields it assigns; in the other order those fields would still be null.
        init();
        clickListener();
    }

    private void clickListener() {
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means an entry of only spaces counts as empty, so it gets the
                // required-email error rather than the format error.
                String email = edtEmail.getText().toString().trim();
                if (email.equals("")) {
                    edtEmail.setError(getResources().getString(R.string.email_requered));
                } else if (!email.matches(Constants.emailPattern1)) {
                    edtEmail.setError(getResources().getString(R.string.valid_email));
                } else {
                    calltoForgotPasswordApi(email);
                }
            }
        });

        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void calltoForgotPasswordApi(String email) {
        // The dialog is shown before the request goes out and is dismissed only in one of the two
        // callback methods below.
        progressDialog.show();
        UserApi.forgotPasswordApi(email, this, this);
    }

    private void init() {
        Typeface textFontRegular = Constants.set_font_regular(this);

        tvMessage = (TextView) findViewById(R.id.txt_forgot_message);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        btnForgotPassword = (Button) findViewById(R.id.btn_forgot_forgot_activity);
        tvSignIn = (TextView) findViewById(R.id.tvSignIn);

        progressDialog = CommonFunction.initProgressDialog(this);

        tvMessage.setTypeface(textFontRegular);
        edtEmail.setTypeface(textFontRegular);
        btnForgotPassword.setTypeface(textFontRegular);
        tvSignIn.setTypeface(textFontRegular);
    }

    @Override
    public void forgotPasswordCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();

        try {
            JSONObject object = new JSONObject(success);
            String successMsg = object.getString(Constants.success);
            Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();
            // Leaves the screen right after the toast is queued; the toast stays visible after the
            // activity finishes.
            onBackPressed();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject(success);
                String errorMsg = object.getString(Constants.error);
                CommonFunction.showSnackBar(tvMessage, errorMsg, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
                CommonFunction.showSnackBar(tvMessage, getResources().getString(R.string.something_wrong), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    @Override
    public void forgotPasswordCallbacksError(String error) {
        Log.e("Error", error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvMessage, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
