/*
 * Shows the welcome screen and leaves the choice of where to go next to a WelcomePresenter, which
 * calls back through the WelcomeView methods implemented here. Tapping the subtitle opens the
 * how-it-works screen for a result with request code 456. When that screen returns its finish
 * code, the activity behaves as if play had been pressed. The presenter is created and attached in
 * onCreate and detached in onDestroy, so its callbacks reach this activity only between those two
 * calls.
 */
package co.renvetra.surveybot.presentation.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.permissions.ActivityPermissions;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class WelcomeActivity extends ActivityDefault implements WelcomeView {

    public WelcomePresenter presenterWelcome;

    @BindView(R.id.tvSubtitleSplash1)
    public View tvSubtitleSplash1;
    @BindView(R.id.btnPlay)
    public View btnPlay;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "how it works" screen reports its start button with its finish result code
        if (requestCode == 456
                && resultCode == ActivityHowShyftWorks.HOW_SHIFT_WORKS_FINISH_REASON) {
            // This runs the same permission check as the play button, so both paths lead to the
            // same next screen.
            presenterWelcome.onPlayButtonPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_welcome);
        // Binding has to come after setContentView so the two views exist; otherwise the listeners
        // set below would be attached to null fields.
        ButterKnife.bind(this);
        makeStatusBarTransparentDarkSystemIcons();

        SharedPrefsUtils sharedPrefsUtils = new SharedPrefsUtils(this);
        PermissionsUtil permissionUtil = new PermissionsUtil(this);
        // The presenter reads the optional survey Uri extra from this activity's launching intent.
        // A missing extra later sends the user to the join screen instead of the call.
        presenterWelcome = new WelcomePresenter(permissionUtil, getIntent(), sharedPrefsUtils);
        presenterWelcome.attachView(this);

        tvSubtitleSplash1.setOnClickListener(view -> startHowShyftWorksActivity());

        btnPlay.setOnClickListener((view) -> presenterWelcome.onPlayButtonPressed());
    }

    @Override
    public void onDestroy() {
        presenterWelcome.detachView(this);
        super.onDestroy();
    }

    @Override
    public void startCallActivity(Uri uri) {
        // finishAffinity finishes this activity and those below it in the task before the call
        // screen starts, so Back does not return here.
        finishAffinity();

        Intent intent = new Intent(this, LiveSurveyActivity.class);
        // Only the last path segment of the Uri is passed on; for example, a Uri ending in
        // /surveys/abc gives "abc".
        intent.putExtra("survey_guid", uri.getLastPathSegment());
        startActivity(intent);
    }

    public final void startHowShyftWorksActivity() {
        Intent intent = new Intent(this, ActivityHowShyftWorks.class);
        intent.putExtra("show_start_button", true);
        // The value 456 must match the check in onActivityResult, and the extra asks that screen
        // to show its start button.
        startActivityForResult(intent, 456);
    }

    @Override
    public void startJoinSurveyActivity() {
        finishAffinity();
        startActivity(new Intent(this, JoinSurveyActivity.class));
    }

    @Override
    public void startPermissionsActivity(Uri intentFilterData) {
        Intent intent = new Intent(this, ActivityPermissions.class);
        // The Uri, which may be null, is put under the same key the presenter reads from its own
        // intent.
        intent.putExtra("survey_uri_intent_key", intentFilterData);
        startActivity(intent);
    }
}
