/*
 * Shows a screen with a title, the FAQ text from the layout and a back image that returns to the
 * previous screen. onCreate must set the layout first; init then binds the views and gives both
 * texts the app's regular font, and clickEvent wires the back image to the fields that init
 * filled.
 */
package com.tm.testmotors.Activity.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

/**
 * The frequently asked questions, with their answers, as one text from the resources.
 */
public class FAQAcitivity extends AppCompatActivity {

    ImageView mImgBack;
    TextView mTvActivityTitle, mTvFaq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        init();
        clickEvent();
    }

    private void init() {
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        mTvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        mTvFaq = (TextView) findViewById(R.id.tvFaq);

        // One Typeface from Constants is shared by the title and the FAQ text.
        Typeface font_regular = Constants.set_font_regular(FAQAcitivity.this);
        mTvActivityTitle.setTypeface(font_regular);
        mTvFaq.setTypeface(font_regular);
    }

    private void clickEvent() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
