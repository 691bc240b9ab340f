/*
 * Shows the account settings screen: one row opens the profile editor, another opens the
 * password-change screen, and the back image acts like the system back key. onCreate inflates the
 * layout first, then init looks up the views and applies the regular font. clickEvent runs last
 * because it attaches listeners to the views that init has found.
 */
package com.tm.testmotors.Activity.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

public class AccountActivity extends AppCompatActivity {

    ImageView mImgBackImage;
    RelativeLayout mRlChangeProfileInfo,mRlChangeProfilePassword;
    TextView mTxtChangeInformation, mTxtChangePassword,mTvActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // init must run first, because clickEvent uses the view fields that init fills and they
        // stay null until then.
        init();
        clickEvent();

    }

    private void init() {
        mTxtChangeInformation = (TextView) findViewById(R.id.txt_edit_account_change_informatio_title);
        mTxtChangePassword = (TextView) findViewById(R.id.txt_edit_account_cahnge_password_title);
        mImgBackImage = (ImageView) findViewById(R.id.img_backbtn_edit_account_activity);
        mRlChangeProfileInfo = (RelativeLayout) findViewById(R.id.rl_change_profile_info);
        mRlChangeProfilePassword = (RelativeLayout) findViewById(R.id.rlChangePassword);
        mTvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        // One typeface from Constants is shared by both row labels and the screen title.
        Typeface font_regular = Constants.set_font_regular(AccountActivity.this);
        mTxtChangeInformation.setTypeface(font_regular);
        mTxtChangePassword.setTypeface(font_regular);
        mTvActivityTitle.setTypeface(font_regular);
    }

    private void clickEvent() {
        mImgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRlChangeProfileInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountActivity.this, EditAccountActivity.class);
                // Both clear flags are added before the editor starts; the password row below adds
                // the same pair.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        mRlChangeProfilePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, ChangePasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
