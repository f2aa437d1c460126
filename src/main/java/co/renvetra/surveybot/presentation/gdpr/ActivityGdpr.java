/*
 * Shows the consent screen, with two checkboxes and a continue button, and passes every user
 * action to a GdprPresenter. onCreate builds that presenter from a permissions helper, a survey
 * repository and shared preferences. The presenter is attached in onResume and detached in
 * onPause. Checkbox changes go to the presenter, which enables continue once both are ticked. On
 * continue it stores both answers and calls back one of the start methods, which open the
 * permissions, call, history or home screen.
 */
package co.renvetra.surveybot.presentation.gdpr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.survey.SurveyDataRepository;
import co.renvetra.surveybot.data.survey.SurveyDetailsRequestFactory;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.executor.IOExecutorThread;
import co.renvetra.surveybot.executor.MainThreadExecutor;
import co.renvetra.surveybot.executor.ThreadExecutor;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.permissions.ActivityPermissions;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class ActivityGdpr extends ActivityDefault implements GdprView {

    @BindView(R.id.ivBack)
    public View ivBack;
    @BindView(R.id.cbTermsOfService)
    public CheckBox cbTermsOfService;
    @BindView(R.id.cbPrivacyPolicy)
    public CheckBox cbPrivacyPolicy;
    @BindView(R.id.tvPrivacyPolicy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.tvTermsOfService)
    public TextView tvTermsOfService;
    @BindView(R.id.btnContinue)
    public Button btnContinue;

    /**
     * Created in onCreate, so it is null before then; the listeners and the onPause and onResume
     * methods below all call it.
     */
    public GdprPresenter gdprPresenter;

    /**
     * Routes the on-screen back arrow through onBackPressed, so it plays the same exit animation
     * as the system back key.
     */
    private void onBackClick(final View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and are used right below.
        ButterKnife.bind(this);

        PermissionsUtil permissionsUtil = new PermissionsUtil(this);
        SurveyDbHelper surveyDbHelper = new SurveyDbHelper(getApplicationContext());
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        GetSurveyDetails getSurveyDetails = apiHelper.createApi(GetSurveyDetails.class);
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        ThreadExecutor ioThreadExecutor = IOExecutorThread.getExecutor();
        // The repository gets the network API, the local database helper, a request factory and
        // both executors; the presenter uses it only to count locally stored surveys.
        SurveyDataRepository repository = new SurveyDataRepository(getSurveyDetails,
                surveyDbHelper, new SurveyDetailsRequestFactory(), mainThreadExecutor, ioThreadExecutor);
        SharedPrefsUtils sharedPrefsUtils = new SharedPrefsUtils(this);
        // The presenter reads the survey URI extra from this intent once, when it is constructed.
        gdprPresenter = new GdprPresenter(getIntent(), permissionsUtil, repository, sharedPrefsUtils);

        makeStatusBarTransparentDarkSystemIcons();
        ivBack.setOnClickListener(this::onBackClick);

        // As the first activity of its task there is no earlier screen to return to, so the back
        // arrow is hidden; INVISIBLE keeps its layout space.
        if (isTaskRoot()) {
            ivBack.setVisibility(View.INVISIBLE);
        }

        tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // Each checkbox only reports its new state; the presenter keeps both flags and decides
        // whether continue is enabled.
        cbTermsOfService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                gdprPresenter.onTermsOfServicesCheckedChange(isChecked);
            }
        });

        cbPrivacyPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                gdprPresenter.onPrivacyCheckedChange(isChecked);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gdprPresenter.onContinueClick();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // While detached, checkbox changes still update the presenter's flags but reach no view
        // until onResume attaches it again.
        gdprPresenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching also re-applies the continue button state from the stored flags.
        gdprPresenter.attachView(this);
    }

    @Override
    public void setContinueButtonEnabled(boolean enabled) {
        btnContinue.setEnabled(enabled);
    }

    @Override
    public void startPermissionsActivity(Uri intentFilterData) {
        // The task is cleared only when this is its root; otherwise this screen stays below the
        // permissions screen.
        if (isTaskRoot()) {
            finishAffinity();
        }

        Intent intent = new Intent(this, ActivityPermissions.class);
        // Same key the presenter reads, so the survey URI, which may be null, is forwarded under
        // the same name.
        intent.putExtra("survey_uri_intent_key", intentFilterData);
        startActivity(intent);
    }

    @Override
    public void startCallActivity(@NonNull Uri intentData) {
        // Finishes this activity and those below it in the task, so back from the call cannot
        // return to the consent screen.
        finishAffinity();

        Intent intent = new Intent(this, LiveSurveyActivity.class);
        // The call screen gets only the last path segment: for a URI whose path ends in /abc123
        // that is abc123.
        intent.putExtra("survey_guid", intentData.getLastPathSegment());
        startActivity(intent);
    }

    @Override
    public void startHistoryActivity() {
        // The task is cleared as on the call path, so back from history does not return here.
        finishAffinity();
        Intent intent = new Intent(this, SurveyHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void startHomeActivity() {
        finishAffinity();
        Intent intent = new Intent(this, JoinSurveyActivity.class);
        startActivity(intent);
    }
}
