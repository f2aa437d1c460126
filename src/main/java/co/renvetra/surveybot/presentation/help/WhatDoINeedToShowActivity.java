/*
 * Help screen that shows its layout under the tips title and keeps no other state.
 */
package co.renvetra.surveybot.presentation.help;

import android.os.Bundle;
import android.widget.TextView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;

/**
 * Video recording tips: what to show the surveyor and how to film it.
 */
public class WhatDoINeedToShowActivity extends ActivityDefault {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_do_i_need_to_show);

        makeStatusBarTransparentDarkSystemIcons();

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.menu_join_survey_title_two);
        // The back arrow behaves like the system back key and closes this screen.
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }
}
