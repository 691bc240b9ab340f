/*
 * Builds the settings screen. onCreateView inflates the layout into the view field, init looks up
 * three title labels and three row containers and gives the labels the regular font, and
 * clickEvents wires the rows to screens. Tapping the account row opens AccountActivity, and
 * tapping the FAQ row opens FAQAcitivity with task and top clearing flags added.
 */
package com.tm.testmotors.Activity.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

public class SettingHomeFragment extends Fragment {
    View view;
    TextView mTxtAccount, mTxtFAQ, mTxtLanguage;
    RelativeLayout mRLAccount, mRLFAQ, mRLLanuage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before init, which calls findViewById on it, and init must run
        // before clickEvents, which sets listeners on the row fields; swapping either order throws
        // a NullPointerException.
        view = inflater.inflate(R.layout.setting_fragment, container, false);
        init();
        clickEvents();
        return view;
    }

    private void init() {
        mTxtAccount = (TextView)view.findViewById(R.id.txt_account_title);
        mTxtFAQ = (TextView)view.findViewById(R.id.txt_faq_titile);
        mTxtLanguage = (TextView)view.findViewById(R.id.txt_language_title);
        mRLAccount = (RelativeLayout) view.findViewById(R.id.rl_account);
        mRLFAQ = (RelativeLayout) view.findViewById(R.id.rl_faq);
        mRLLanuage = (RelativeLayout) view.findViewById(R.id.rl_lauange);

        // The fragment is already attached while onCreateView runs, so getActivity gives the
        // helper a usable context, and one Typeface object is shared by all three labels.
        Typeface font_regular = Constants.set_font_regular(getActivity());
        mTxtAccount.setTypeface(font_regular);
        mTxtFAQ.setTypeface(font_regular);
        mTxtLanguage.setTypeface(font_regular);
    }

    private void clickEvents() {
        mRLAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built when the row is tapped, so it starts from whichever activity
                // hosts the fragment at that moment.
                Intent intent_account = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent_account);
            }
        });

        mRLFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_faq = new Intent(getActivity(), FAQAcitivity.class);
                intent_faq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent_faq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_faq);
            }
        });
    }
}
