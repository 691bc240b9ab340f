/*
 * Signs a user in with email and password and moves to the main menu on success. onCreate binds
 * the views, creates the progress dialog and then attaches the listeners. The sign-in button
 * validates the fields before callToLogin sends the request through UserApi, with this activity as
 * the callback. loginCallbacksSuccess parses the server response and stores the returned user
 * object through UserApi.storeLoginData before it starts LeftMenuActivity. Separate links open the
 * sign-up and forgot-password screens.
 */
package com.tm.testmotors.Activity.onboarding;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.google.firebase.iid.FirebaseInstanceId;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements UserCallbacks.loginCallbacks {

    private static final String TAG = "SIGN_IN_ACT";
    Button mBtnSignIn;
    TextView mTxtSignUp, mTxtForgotPassword;
    EditText mEdtEmail, mEdtPassword;
    ProgressDialog progressDialog;
    TextView tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        init();
        // Created after init and before clickEvents because callToLogin shows this dialog; if
        // clicks were wired first it could run against a null field.
        progressDialog = CommonFunction.initProgressDialog(this);
        clickEvents();
    }

    private void init() {
        mEdtEmail = (EditText) findViewById(R.id.edt_email_sign_in);
        mEdtPassword = (EditText) findViewById(R.id.edt_email_sign_up_activity);
        mTxtForgotPassword = (TextView) findViewById(R.id.txt_dont_have_account_title);
        mTxtSignUp = (TextView) findViewById(R.id.txt_dont_have_account_title);
        mBtnSignIn = (Button) findViewById(R.id.btn_sign_up_signUp_activity);
        tvForgotPassword = (TextView) findViewById(R.id.txt_forgot_password_sign_in);

        Constants.set_font_bold(this);
        Constants.set_font_extrabold(this);
        Typeface textFontRegular = Constants.set_font_regular(this);

        mEdtEmail.setTypeface(textFontRegular);
        mEdtPassword.setTypeface(textFontRegular);
        mTxtForgotPassword.setTypeface(textFontRegular);
        mTxtSignUp.setTypeface(textFontRegular);
        mBtnSignIn.setTypeface(textFontRegular);
        tvForgotPassword.setTypeface(textFontRegular);
    }

    private void clickEvents() {

        mBtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure, focusing that field:
                // empty email, then the email against Constants.emailPattern1, then empty
                // password. The email is checked here without trimming but is trimmed when sent in
                // callToLogin, so leading or trailing spaces still reach the pattern check.
                if (mEdtEmail.getText().toString().equals("")) {
                    mEdtEmail.requestFocus();
                    mEdtEmail.setError(getResources().getString(R.string.email_requered));
                } else if (!mEdtEmail.getText().toString().matches(Constants.emailPattern1)) {
                    mEdtEmail.requestFocus();
                    mEdtEmail.setError(getResources().getString(R.string.valid_email));
                } else if (mEdtPassword.getText().toString().equals("")) {
                    mEdtPassword.requestFocus();
                    mEdtPassword.setError(getResources().getString(R.string.password_requered));
                } else {
                    callToLogin();
                }
            }
        });

        mTxtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void callToLogin() {
        progressDialog.show();
        // The push token can be null before Firebase has issued one. It is replaced by an empty
        // string so the login request still goes out.
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        if (deviceToken == null) {
            deviceToken = "";
        }
        // The password is trimmed and passed through CommonFunction.md5, so the request carries
        // the hash rather than the typed text.
        UserApi.loginApi(mEdtEmail.getText().toString().trim(), CommonFunction.md5(mEdtPassword.getText().toString().trim()), deviceToken, this, this);
    }

    @Override
    public void loginCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(success);
            JSONObject successObject = object.getJSONObject(Constants.success);

            CommonFunction.showSnackBar(mBtnSignIn, getResources().getString(R.string.login_success), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.white));
            Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            // The success object is saved through UserApi before navigating. This activity is not
            // finished, so it stays on the back stack below LeftMenuActivity.
            UserApi.storeLoginData(this, successObject);
            Intent intent = new Intent(this, LeftMenuActivity.class);
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject(success);
                String errorMessage = object.getString(Constants.error);
                CommonFunction.showSnackBar(mBtnSignIn, errorMessage, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void loginCallbacksError(String error) {
        Log.i("error", error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(mBtnSignIn, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
    }
}
