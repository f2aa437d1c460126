/*
 * Lists the join-survey menu and turns each tap into a screen launch through a presenter. The
 * adapter reports taps to this activity as its listener, and the activity forwards them to
 * JoinSurveyPresenter. The presenter then calls back the view method that starts the matching
 * activity. Taps only reach the presenter between onResume and onPause, while the view is
 * attached.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.presentation.help.WhatDoINeedToShowActivity;
import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.speedTest.NetworkTestActivity;

import java.util.Arrays;

public class JoinSurveyActivity extends AppCompatActivity implements JoinSurveyView, JoinSurveyMenuSelectionListener {

    public JoinSurveyPresenter presenter;
    public JoinSurveyMenuAdapter menuAdapter;

    /**
     * The adapter is built in the constructor because it only needs this activity as its listener,
     * not a created context.
     */
    public JoinSurveyActivity() {
        menuAdapter = new JoinSurveyMenuAdapter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_survey_layout);

        presenter = new JoinSurveyPresenter();

        final RecyclerView menuOptionsRecyclerView = findViewById(R.id.menuOptionsList);
        menuOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuOptionsRecyclerView.setAdapter(menuAdapter);
        // Rows follow the enum's declaration order: Help, VideoRecordingTips, then
        // NetworkConnectionSpeedTest.
        menuAdapter.addMenus(Arrays.asList(JoinSurveyMenu.values()));
    }

    @Override
    public void onNetworkTestSelected() {
        presenter.onStartNetworkSpeedTest();
    }

    @Override
    public void onVideoRecordingTipsSelected() {
        presenter.onVideoRecordingTips();
    }

    @Override
    public void onHelpSelected() {
        presenter.onHelpNeeded();
    }

    @Override
    public void showHowShyftWorksTips() {
        final Intent howShyftWorkIntent = new Intent(this, ActivityHowShyftWorks.class);
        startActivity(howShyftWorkIntent);
    }

    @Override
    public void showSurveyTips() {
        final Intent whatDoINeedToShowActivityIntent = new Intent(this, WhatDoINeedToShowActivity.class);
        startActivity(whatDoINeedToShowActivityIntent);
    }

    @Override
    public void startNetworkSpeedTest() {
        final Intent networkTestActivityIntent = new Intent(this, NetworkTestActivity.class);
        startActivity(networkTestActivityIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clickability is switched off before the presenter drops the view. A tap arriving while
        // paused is then ignored by the menu instead of reaching the presenter, which throws when
        // no view is attached.
        menuAdapter.changeClickabilityTo(false);
        presenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        menuAdapter.changeClickabilityTo(true);
        // Both steps run in one main-thread callback, so no tap is handled between enabling the
        // menu and attaching the view.
        presenter.attachView(this);
    }

    /**
     * Left empty: the menu loads nothing, so it shows no loader or error.
     */
    @Override
    public void showLoading(int loadingMessage) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(int errorMessage) {
    }
}
