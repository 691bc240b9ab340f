/*
 * Runs the account sign-up screen. On creation it shows a progress dialog, asks PlantApi for the
 * company list and loads the returned names into the company autocomplete field. The
 * create-account button checks the fields in a fixed order before calling UserApi.registerApi. A
 * company name that matches a loaded entry is sent by id, and any other name is sent as typed. An
 * optional profile picture is resized, saved to private storage, and uploaded only after
 * registration succeeds. Every network call shows the shared progress dialog, and its callback
 * dismisses it before showing the outcome or moving to the home screen.
 */
package com.tm.testmotors.Activity.onboarding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.PlantApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.PlantCallback;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.AutoCompleteAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as both context and listener for the company-list, registration and
 * profile-picture calls, so each result comes back through one of the overridden callback methods
 * below.
 */
public class SignUpActivity extends AppCompatActivity implements UserCallbacks.registerCallbacks , UserCallbacks.updateUserProfilePictureCallBack , PlantCallback.companyListCallbacks{

    private static final String TAG = "SignUpActivity";
    EditText mEdtName , mEdtEmail , mEdtPassword , mEdtMainPhoneNumber,mEdtAdditionalPhoneNumber;
    AutoCompleteTextView mEdtCompanyName;
    CircleImageView mImgProfile;
    Button mBtnCreateAccount;
    TextView mTvActivityTitle;
    ProgressDialog progressDialog;
    ImageView mImgBack;
    ImageLoader mImageLoader;

    // image code
    private int mSelectImageRequestCode = 9999;
    /**
     * Stays null until a picked image has been resized and written to disk. A non-null value makes
     * a successful registration go on to upload the picture.
     */
    File mProfileImageFile;
    /**
     * Stays null until the company list response is parsed, and getCompanyId treats null as having
     * no known companies. Entries line up index for index with companyIdList.
     */
    ArrayList<String> companyList ;
    ArrayList<String> companyIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
        // The dialog must exist before callToGetCompanyList runs, because that method calls show()
        // on it straight away.
        progressDialog = CommonFunction.initProgressDialog(SignUpActivity.this);
        clickEvents();
        callToGetCompanyList();
    }

    /**
     * The dialog shown here is dismissed by either companyListCallbacksSuccess or
     * companyListCallbacksError.
     */
    private void callToGetCompanyList() {
        progressDialog.show();
        PlantApi.getCompanyListApi(this,SignUpActivity.this);
    }

    private void init(){
        mImgProfile = (CircleImageView) findViewById(R.id.img_profile_sign_up_activity);
        mEdtName = (EditText) findViewById(R.id.edt_name_sign_up_activity);
        mEdtEmail = (EditText) findViewById(R.id.edt_email_sign_up_activity);
        mEdtPassword = (EditText) findViewById(R.id.edt_passwaord_sign_up_activity);
        mEdtCompanyName = (AutoCompleteTextView) findViewById(R.id.edt_company_name_sign_up_activity);
        mBtnCreateAccount = (Button) findViewById(R.id.btn_sign_up_signUp_activity);
        mTvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEdtMainPhoneNumber = (EditText) findViewById(R.id.edt_main_phone_number_sign_up_activity);
        mEdtAdditionalPhoneNumber = (EditText) findViewById(R.id.edt_additional_phone_number_sign_up_activity);

        Typeface font_bold = Constants.set_font_bold(SignUpActivity.this);
        Typeface font_reguler = Constants.set_font_regular(SignUpActivity.this);
        Typeface font_light = Constants.set_font_light(SignUpActivity.this);

        mEdtName.setTypeface(font_light);
        mEdtEmail.setTypeface(font_light);
        mEdtPassword.setTypeface(font_light);
        mEdtCompanyName.setTypeface(font_light);
        mBtnCreateAccount.setTypeface(font_reguler);
        mTvActivityTitle.setTypeface(font_bold);
        mEdtMainPhoneNumber.setTypeface(font_light);
        mEdtAdditionalPhoneNumber.setTypeface(font_light);


        // Only these five fields get the red asterisk. The additional phone number is not marked,
        // matching the create-account checks, which never require it.
        setHint(getResources().getString(R.string.sign_up_name_and_last_name),mEdtName);
        setHint(getResources().getString(R.string.sign_up_email),mEdtEmail);
        setHint(getResources().getString(R.string.sign_up_password),mEdtPassword);
        setHint(getResources().getString(R.string.sign_up_company),mEdtCompanyName);
        setHint(getResources().getString(R.string.sign_up_main_phone_number),mEdtMainPhoneNumber);
    }

    /**
     * Appends "  *" after the hint text and colours only those three appended characters red. For
     * "Email", start is 5 and end is 8. EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text
     * inserted at either edge.
     */
    private void setHint(String text ,EditText edtText){
        String colored = "  *";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        int start = builder.length();
        builder.append(colored);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtText.setHint(builder);
    }

    private void clickEvents(){

        mImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Opens a chooser over any image MIME type. The chosen image comes back to
                // onActivityResult under mSelectImageRequestCode.
                startActivityForResult(Intent.createChooser(intent, "Re"),mSelectImageRequestCode);
            }
        });

        mEdtCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               String companyId = companyIdList.get(position);

            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mBtnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Checks run in order, and only the first failing field gets focus and an error.
             // Registration starts only when every check passes. Empty means exactly "", so
             // whitespace-only input passes. The main number must be exactly 9 characters, so
             // "12345678" (8) fails.
             if(mEdtName.getText().toString().equals("")){
                 mEdtName.requestFocus();
                 mEdtName.setError(getResources().getString(R.string.name_requered));
             } else if(mEdtEmail.getText().toString().equals("")){
                   mEdtEmail.requestFocus();
                   mEdtEmail.setError(getResources().getString(R.string.email_requered));
             } else if (!mEdtEmail.getText().toString().matches(Constants.emailPattern1)){
                mEdtEmail.requestFocus();
                mEdtEmail.setError(getResources().getString(R.string.valid_email));
             } else if(mEdtMainPhoneNumber.getText().toString().equals("")){
                mEdtMainPhoneNumber.requestFocus();
                mEdtMainPhoneNumber.setError(getResources().getString(R.string.number_requered));
             } else if(mEdtMainPhoneNumber.getText().toString().length() != 9){
                 mEdtMainPhoneNumber.requestFocus();
                 mEdtMainPhoneNumber.setError(getResources().getString(R.string.valid_number));
             } else if(mEdtPassword.getText().toString().equals("")){
                  mEdtPassword.requestFocus();
                  mEdtPassword.setError(getResources().getString(R.string.password_requered));
              } else if(mEdtCompanyName.getText().toString().equals("")){
                  mEdtCompanyName.requestFocus();
                  mEdtCompanyName.setError(getResources().getString(R.string.company_requered));
              } else {
                  callToRegisterUser();
             }
            }
        });
    }

    /**
     * Sends the registration with the password passed through CommonFunction.md5. The two calls
     * differ only in which of the company-name and company-id arguments is the empty string.
     */
    private void callToRegisterUser() {
        progressDialog.show();

        // a known company is sent by id, an unknown one by name
       String companyId =  getCompanyId(mEdtCompanyName.getText().toString());
        String fcmToken = FirebaseInstanceId.getInstance().getToken();

        // A null id means no loaded company matched, so the typed name is sent instead.
        if(companyId != null){
            UserApi.registerApi(mEdtName.getText().toString() , mEdtEmail.getText().toString() , mEdtMainPhoneNumber.getText().toString() ,
                    mEdtAdditionalPhoneNumber.getText().toString(),CommonFunction.md5(mEdtPassword.getText().toString()), "", companyId ,  fcmToken,SignUpActivity.this,SignUpActivity.this);
        } else {
            UserApi.registerApi(mEdtName.getText().toString(), mEdtEmail.getText().toString(), mEdtMainPhoneNumber.getText().toString() ,
                    mEdtAdditionalPhoneNumber.getText().toString(), CommonFunction.md5(mEdtPassword.getText().toString()), mEdtCompanyName.getText().toString(), "",  fcmToken, SignUpActivity.this, SignUpActivity.this);
        }
    }

    /**
     * Finds the typed name by case-insensitive linear search and returns the id at the same index.
     * For example, "acme" matching "ACME" at index 2 returns companyIdList.get(2). The first match
     * wins. It returns null when the list has not loaded or nothing matches.
     */
    private String getCompanyId(String name){
        if(companyList != null){
          for(int i = 0; i< companyList.size(); i++){
              if(name.equalsIgnoreCase(companyList.get(i))){
                  return companyIdList.get(i);
              }
          }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. When the picker returns no data, the
        // NullPointerException is caught by the RuntimeException handler, and the previous image
        // and file stay unchanged.
        if (requestCode == mSelectImageRequestCode){
            Bitmap yourSelectedImage = null;
            try {
                final Uri imageUri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                Log.i("ImageUri" , ""+imageUri);
                Log.i("imageSizeBefore" , yourSelectedImage.getHeight()+","+yourSelectedImage.getWidth());

                // save bitmap into file..
                File newFile = new File(getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
                FileOutputStream out = openFileOutput(newFile.getName(), MODE_PRIVATE);
                // The bitmap is resized to 300 by 300 before it is compressed to JPEG at quality
                // 100. The same resized bitmap is then shown in the profile view.
                yourSelectedImage = CommonFunction.getResizedBitmap(yourSelectedImage,300,300);
                yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Log.i("imageSizeAfter" , yourSelectedImage.getHeight()+","+yourSelectedImage.getWidth());
                // set path in global
                mImgProfile.setImageBitmap(yourSelectedImage);
                // This is set only after the write has finished, so a failure part-way keeps
                // whatever file an earlier pick produced.
                mProfileImageFile = new File(newFile.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerCallbacksSuccess(String success) {
        progressDialog.dismiss();
        Log.i("Success" , success);
        try {
            JSONObject obj = new JSONObject(success);
            JSONObject successObj = obj.getJSONObject(Constants.success);

            // For store login data ...
            UserApi.storeLoginData(this,successObj);

            if(mProfileImageFile != null){
                // if user select a image call to update profile pic...
                progressDialog.show();
                // The user id is read back from the login data stored just above, so
                // storeLoginData has to run before this call.
                UserApi.updateUserProfilePicture(UserApi.returnUserId(this) , mProfileImageFile, this , SignUpActivity.this);
            } else {
                CommonFunction.showSnackBar(mBtnCreateAccount,getResources().getString(R.string.register_success),ContextCompat.getColor(this,R.color.green)
                        ,ContextCompat.getColor(this,R.color.white));
                Toast.makeText(this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                gotoHomeScreen();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(mBtnCreateAccount,error,ContextCompat.getColor(this,R.color.red)
                        ,ContextCompat.getColor(this,R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void registerCallbacksError(String error) {
        progressDialog.dismiss();
        Log.i("Error" , error);
        CommonFunction.showSnackBar(mBtnCreateAccount,error,ContextCompat.getColor(this,R.color.red)
                ,ContextCompat.getColor(this,R.color.white));
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes LeftMenuActivity the only activity in a fresh task,
     * so pressing back does not return to the sign-up screen.
     */
    public void gotoHomeScreen(){
        Intent intent = new Intent(this,LeftMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void updateUserProfilePictureSuccess(String success) {
        progressDialog.dismiss();
        Log.i(TAG , "success:"+success);
        try {
            JSONObject obj = new JSONObject(success);
            JSONObject successObj = obj.getJSONObject(Constants.success);
            CommonFunction.showSnackBar(mBtnCreateAccount,getResources().getString(R.string.register_success),ContextCompat.getColor(this,R.color.green)
                    ,ContextCompat.getColor(this,R.color.white));
            Toast.makeText(this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
            UserApi.storeLoginData(this,successObj);
            gotoHomeScreen();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(mTvActivityTitle,error,ContextCompat.getColor(this,R.color.red)
                        ,ContextCompat.getColor(this,R.color.white));
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

                gotoHomeScreen();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void updateUserProfilePictureError(String error) {
        progressDialog.dismiss();
        Log.i(TAG , "error:"+error);
        CommonFunction.showSnackBar(mTvActivityTitle,getResources().getString(R.string.profile_image_upload_error),ContextCompat.getColor(this,R.color.red)
                ,ContextCompat.getColor(this,R.color.white));
        Toast.makeText(this, getResources().getString(R.string.profile_image_upload_error), Toast.LENGTH_SHORT).show();
        gotoHomeScreen();
    }

    @Override
    public void companyListCallbacksSuccess(String success) {
        Log.i("Success" , success);
        progressDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(success);
            JSONArray array = obj.getJSONArray(Constants.success);
            companyList = new ArrayList<>();
            for (int i = 0 ; i< array.length() ; i++){
                obj = array.getJSONObject(i);
                companyIdList.add(obj.getInt("companyId")+"");
                companyList.add(obj.getString("name"));
            }
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(this,android.R.layout.simple_dropdown_item_1line,android.R.id.text1,companyList);
            mEdtCompanyName.setThreshold(1);
            mEdtCompanyName.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void companyListCallbacksError(String error) {
        Log.i("Success" , error);
        progressDialog.dismiss();
    }


}
