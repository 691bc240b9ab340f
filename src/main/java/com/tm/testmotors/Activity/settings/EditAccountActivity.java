/*
 * Lets the user edit their name, email, phone numbers and profile picture. setData fills the form
 * from values UserApi returns and loads the stored profile image through the shared Volley
 * ImageLoader. Save validates the fields and sends them, with the user and role ids, through
 * UserApi.updateUserApi. Picking an image opens a chooser, and onActivityResult shrinks the
 * result, writes it as a JPEG into app-private storage and uploads that file. The activity is the
 * callback for both requests: each success handler passes the JSON object under the success key to
 * UserApi.storeLoginData, and every handler dismisses the shared progress dialog.
 */
package com.tm.testmotors.Activity.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountActivity extends AppCompatActivity implements UserCallbacks.updateUserCallbacks, UserCallbacks.updateUserProfilePictureCallBack {

    EditText mEdtFirstname, mEdtEmail, mEdtAlternateNumber, mEdtPhonenumber;
    TextView mTxtSave, mTxtActivityTitle, mTxtDelete;
    ProgressDialog progressDialog;
    ImageView mImgBack, mImgProfileImage;
    private static final String TAG = "EDIT_ACCOUNT";

    /**
     * Request code that ties the chooser result back to onActivityResult; results with any other
     * code fall through the switch untouched.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 9999;

    /**
     * Points at the resized JPEG most recently written by onActivityResult; this is the file that
     * gets uploaded.
     */
    File mProfileImageFile;

    ImageLoader mImageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);

        // init finds the views that setData and clickEvent use, and the progress dialog is created
        // before any listener can start a request.
        init();
        progressDialog = CommonFunction.initProgressDialog(EditAccountActivity.this);
        setData();
        clickEvent();
    }


    private void setData() {
        mEdtFirstname.setText(UserApi.getUserName(EditAccountActivity.this));
        mEdtEmail.setText(UserApi.getEmail(EditAccountActivity.this));
        mEdtPhonenumber.setText(UserApi.getMobileNumber(EditAccountActivity.this));
        mEdtAlternateNumber.setText(UserApi.getAlternetMobileNumber(EditAccountActivity.this));
        // The ImageLoader is taken from the shared CustomVolleyRequestQueue instance, obtained
        // with the application context.
        mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext())
                .getImageLoader();
        // This request uses Volley's stock listener, which shows user_profile_signup while loading
        // and on failure, then shows the downloaded bitmap.
        mImageLoader.get(UserApi.getProfileImage(EditAccountActivity.this),
                ImageLoader.getImageListener(mImgProfileImage,
                        R.drawable.user_profile_signup, R.drawable.user_profile_signup));

        // A second request for the same URL, whose listener only logs failures and sets the bitmap
        // when one is present. Volley can call onResponse first with a null bitmap while the
        // download is pending, and the null check skips that call.
        mImageLoader.get(UserApi.getProfileImage(EditAccountActivity.this),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", "Image Load Error: " + error.getMessage());
                    }

                    @Override
                    public void onResponse(
                            ImageLoader.ImageContainer response, boolean arg1) {

                        if (response.getBitmap() != null) {
                            mImgProfileImage.setImageBitmap(response.getBitmap());
                        }
                    }
                });
    }

    private void init() {
        mEdtFirstname = (EditText) findViewById(R.id.edt_first_name_edit_account_activity);
        mEdtAlternateNumber = (EditText) findViewById(R.id.edt_alt_number_edit_account_activity);
        mEdtEmail = (EditText) findViewById(R.id.edt_email_edit_account_activity);
        mEdtPhonenumber = (EditText) findViewById(R.id.edt_phone_number_edit_account_activity);
        mTxtDelete = (TextView) findViewById(R.id.btn_delete);
        mImgBack = (ImageView) findViewById(R.id.img_backbtn_edit_account_activity);
        mTxtActivityTitle = (TextView) findViewById(R.id.txt_edit_account_title);
        mTxtSave = (TextView) findViewById(R.id.txt_edit_account_save);
        mImgProfileImage = (ImageView) findViewById(R.id.imgProfileImage);

        // Input fields use the light face; the title and the two action labels use the regular
        // face.
        Typeface fontLigth = Constants.set_font_light(EditAccountActivity.this);
        Typeface fontRegular = Constants.set_font_regular(EditAccountActivity.this);
        mEdtFirstname.setTypeface(fontLigth);
        mEdtAlternateNumber.setTypeface(fontLigth);
        mEdtEmail.setTypeface(fontLigth);
        mEdtPhonenumber.setTypeface(fontLigth);
        mTxtActivityTitle.setTypeface(fontRegular);
        mTxtSave.setTypeface(fontRegular);
        mTxtDelete.setTypeface(fontRegular);


    }

    private void clickEvent() {
        mImgProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Show only images, no videos or anything else
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Always show the chooser (if there are multiple options available)
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image_from_gallary)), SELECT_IMAGE_REQUEST_CODE);
            }
        });

        mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping delete fires the save listener, so it runs the same validation and the
                // same update request as save.
                mTxtSave.performClick();
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTxtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure. Name and email are not trimmed, so a value
                // made only of spaces passes the empty test. The email must match
                // Constants.emailPattern1 in full, because String.matches tests the whole text.
                if (mEdtFirstname.getText().toString().equals("")) {
                    mEdtFirstname.requestFocus();
                    mEdtFirstname.setError(getResources().getString(R.string.name_requered));
                } else if (mEdtEmail.getText().toString().equals("")) {
                    mEdtEmail.requestFocus();
                    mEdtEmail.setError(getResources().getString(R.string.email_requered));
                } else if (!mEdtEmail.getText().toString().matches(Constants.emailPattern1)) {
                    mEdtEmail.requestFocus();
                    mEdtEmail.setError(getResources().getString(R.string.valid_email));
                } else if (mEdtPhonenumber.getText().toString().equals("")) {
                    mEdtPhonenumber.requestFocus();
                    mEdtPhonenumber.setError(getResources().getString(R.string.number_requered));
                } else if (mEdtPhonenumber.getText().toString().length() < 9) {
                    mEdtPhonenumber.requestFocus();
                    mEdtPhonenumber.setError(getResources().getString(R.string.valid_number));
                } else {
                    callToUpdateProfile();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_IMAGE_REQUEST_CODE:
                // A cancelled pick returns another result code and leaves the current picture and
                // file unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        final Uri imageUri = data.getData();
                        // decodeStream reads the stream, which is closed before the file is
                        // written. If the URI cannot be opened, a FileNotFoundException skips the
                        // upload.
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        Log.i("ImageUri", "" + imageUri);

                        Log.i("imageSizeBefore", "" + selectedImage.getHeight() + "," + selectedImage.getWidth());
                        // A random int goes into the name, for example Image1294857.jpeg, or
                        // Image-1294857.jpeg for a negative value, so each pick writes under a new
                        // file name.
                        File imageFile = new File(getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
                        // openFileOutput writes into getFilesDir under the bare name, so this
                        // stream and imageFile refer to the same file.
                        FileOutputStream out = openFileOutput(imageFile.getName(),
                                Context.MODE_PRIVATE);
                        // Resized to 300 by 300 before being compressed at JPEG quality 100, so
                        // the stored file, the upload and the ImageView all use the smaller
                        // bitmap.
                        selectedImage = CommonFunction.getResizedBitmap(selectedImage, 300, 300);
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        Log.i("imageSizeAfter", "" + selectedImage.getHeight() + "," + selectedImage.getWidth());
                        mImgProfileImage.setImageBitmap(selectedImage);
                        mProfileImageFile = new File(imageFile.getAbsolutePath());
                        // The upload starts only after the stream is flushed and closed, so the
                        // file is complete when UserApi receives it. The result arrives in
                        // updateUserProfilePictureSuccess or updateUserProfilePictureError.
                        progressDialog.show();
                        UserApi.updateUserProfilePicture(UserApi.returnUserId(EditAccountActivity.this), mProfileImageFile, EditAccountActivity.this, EditAccountActivity.this);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }


    }

    private void callToUpdateProfile() {
        progressDialog.show();
        // The role id becomes text by concatenation with an empty string, and the field texts are
        // sent untrimmed.
        UserApi.updateUserApi(UserApi.returnUserId(EditAccountActivity.this),
                UserApi.returnRoleId(EditAccountActivity.this) + "", mEdtFirstname.getText().
                        toString(), mEdtEmail.getText().toString(), mEdtPhonenumber.getText().toString(),
                mEdtAlternateNumber.getText().toString(), EditAccountActivity.this, EditAccountActivity.this);
    }

    @Override
    public void updateUserCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();
        try {
            // Success is recognised by a JSON object under the success key, which is handed to
            // storeLoginData. A missing key or non-JSON text throws and leads to the error branch.
            JSONObject object = new JSONObject(success);
            JSONObject successObject = object.getJSONObject(Constants.success);

            CommonFunction.showSnackBar(mTxtActivityTitle, getResources().getString(R.string.update_success),
                    ContextCompat.getColor(EditAccountActivity.this, R.color.green), ContextCompat.getColor(EditAccountActivity.this, R.color.white));
            Toast.makeText(EditAccountActivity.this, getResources().getString(R.string.update_success), Toast.LENGTH_SHORT).show();
            UserApi.storeLoginData(EditAccountActivity.this, successObject);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // Reparses the reply to find an error message; if there is none, only the stack
                // trace is printed and the user sees nothing.
                JSONObject object = new JSONObject(success);
                String errorMessage = object.getString(Constants.error);
                CommonFunction.showSnackBar(mTxtActivityTitle, errorMessage, ContextCompat.getColor(EditAccountActivity.this, R.color.red),
                        ContextCompat.getColor(EditAccountActivity.this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void updateUserCallbacksError(String error) {
        Log.i("error", error);
        progressDialog.dismiss();
        // The error text from the request is shown as it is.
        CommonFunction.showSnackBar(mTxtActivityTitle, error,
                ContextCompat.getColor(EditAccountActivity.this, R.color.red),
                ContextCompat.getColor(EditAccountActivity.this, R.color.white));
    }

    @Override
    public void updateUserProfilePictureSuccess(String success) {
        progressDialog.dismiss();
        Log.i(TAG, "success:" + success);
        try {
            JSONObject obj = new JSONObject(success);
            // Handled the same way as the profile update: the object under the success key is
            // passed to storeLoginData after the confirmation messages.
            JSONObject successObject = obj.getJSONObject(Constants.success);
            CommonFunction.showSnackBar(mTxtActivityTitle, getResources().getString(R.string.profile_image_changed),
                    ContextCompat.getColor(EditAccountActivity.this, R.color.green), ContextCompat.getColor(EditAccountActivity.this, R.color.white));
            Toast.makeText(this, getResources().getString(R.string.profile_image_changed), Toast.LENGTH_SHORT).show();
            UserApi.storeLoginData(EditAccountActivity.this, successObject);

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                // The server's error message is shown as both a snackbar and a toast.
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(mTxtActivityTitle, error,
                        ContextCompat.getColor(EditAccountActivity.this, R.color.red),
                        ContextCompat.getColor(EditAccountActivity.this, R.color.white));
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    @Override
    public void updateUserProfilePictureError(String error) {
        progressDialog.dismiss();
        Log.i(TAG, "error:" + error);
        CommonFunction.showSnackBar(mTxtActivityTitle, error,
                ContextCompat.getColor(EditAccountActivity.this, R.color.red),
                ContextCompat.getColor(EditAccountActivity.this, R.color.white));
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
