/*
 * Splash screen that builds the survey data dependencies, hands the launch intent to a
 * LaunchPresenter and opens whichever screen the presenter picks through the LaunchView callbacks.
 * The welcome, call, history and join-survey routes are posted to one shared Handler with a 1500
 * ms delay. The permissions route starts at once. Pending routes are removed in onStop and
 * onBackPressed, so a delayed screen opens only if this activity is still started when the delay
 * ends. onStart attaches the view before asking the presenter to route, which the presenter's
 * null-view check needs.
 */
package co.renvetra.surveybot.presentation.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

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
import co.renvetra.surveybot.presentation.welcome.WelcomeActivity;
import co.renvetra.surveybot.utils.AppInstanceUIIDGenerator;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class LaunchActivity extends ActivityDefault implements LaunchView {

    /**
     * Built in onCreate; attached in each onStart and detached in each onStop.
     */
    public LaunchPresenter launchPresenter;

    public Handler handler;
    /**
     * Each field holds the runnable most recently posted for that route, so onBackPressed can
     * remove it by reference.
     */
    public Runnable rStartWelcome, rStartCall, rStartHistory, rStartJoinSurvey;

    public LaunchActivity() {
        // The no-argument Handler binds to the Looper of the constructing thread, which for an
        // activity is the main thread, so the delayed routes run on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Removes any route still waiting so that backing out of the splash does not open the next
        // screen after the delay.
        handler.removeCallbacks(rStartWelcome);
        handler.removeCallbacks(rStartCall);
        handler.removeCallbacks(rStartHistory);
        handler.removeCallbacks(rStartJoinSurvey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);


        PermissionsUtil permissionsUtil =
                new PermissionsUtil(this);

        SurveyDbHelper dbHelper =
                new SurveyDbHelper(getApplicationContext());

        ApiHelper apiHelper = new ApiHelper();
        // Dates in the survey JSON are parsed with this pattern, which has no time-zone part.
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        GetSurveyDetails getSurveyDetailsApi = apiHelper.createApi(GetSurveyDetails.class);
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        ThreadExecutor threadExecutor = IOExecutorThread.getExecutor();

        // This repository is what LaunchPresenter.historyExists asks for the local survey count
        // when choosing between history and join-survey.
        SurveyDataRepository repository = new SurveyDataRepository(getSurveyDetailsApi, dbHelper, new SurveyDetailsRequestFactory(), mainThreadExecutor, threadExecutor);

        SharedPrefsUtils sharedPrefsUtils = new SharedPrefsUtils(this);
        // Runs before the presenter is built, so the instance id is requested before any routing.
        SharedPrefsUtils.generateAppInstanceUUID(this, new AppInstanceUIIDGenerator());

        // The presenter reads the data URI of the launch intent once here, and every later onStart
        // routes on that captured value.
        launchPresenter =
                new LaunchPresenter(getIntent(), permissionsUtil, repository, sharedPrefsUtils, FirebaseDynamicLinks.getInstance());

        // Binding follows setContentView because ButterKnife looks its views up in the inflated
        // layout.
        ButterKnife.bind(this);

        makeStatusBarTransparentDarkSystemIcons();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        launchPresenter.attachView(this);
        // Runs on every onStart, so returning to this screen routes again; onStop cancels the
        // delayed navigation posted before.
        launchPresenter.processSurveyState();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Detaching first lets listeners that finish after stopping see a null view; passing null
        // to removeCallbacksAndMessages clears every pending route at once.
        launchPresenter.detachView(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startPermissionsActivity(Uri uri)
    {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, so back from the permissions screen does not return here.
        finishAffinity();

        Intent intent = new Intent(this, ActivityPermissions.class);

        intent.putExtra("survey_uri_intent_key", uri);

        startActivity(intent);

    }

    @Override
    public void startVideoCallActivity(@NonNull final Uri uri)
    {
        rStartCall = new Runnable() {
            @Override
            public void run() {
                finishAffinity();

                Intent intent = new Intent(LaunchActivity.this, LiveSurveyActivity.class);
                // Only the last path segment is passed as the survey id, e.g. a URI ending in
                // "/s/abc123" gives "abc123".
                intent.putExtra("survey_guid", uri.getLastPathSegment());

                startActivity(intent);
            }
        };

        // The 1500 ms delay keeps the splash visible; if onStop runs first the runnable is removed
        // and the call screen never opens.
        handler.postDelayed(rStartCall, 1500);
    }


    @Override
    public void startWelcomeActivity(final Uri uri)
    {
        rStartWelcome = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, WelcomeActivity.class);

                // With no URI the welcome screen gets no survey extra; the key is the same one the
                // permissions route uses.
                if (uri != null) {
                    intent.putExtra("survey_uri_intent_key", uri);
                }

                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Unlike the other routes, this one uses finish() rather than finishAffinity(),
                // together with a fade transition.
                finish();

            }
        };

        handler.postDelayed(rStartWelcome, 1500);
    }

    @Override
    public void startHistoryActivity() {
        rStartHistory = new Runnable() {
            @Override
            public void run() {
                // Clears the task before opening history, so back from history leaves the app
                // rather than returning here.
                finishAffinity();

                Intent intent = new Intent(LaunchActivity.this, SurveyHistoryActivity.class);
                startActivity(intent);
            }
        };

        handler.postDelayed(rStartHistory, 1500);

    }

    @Override
    public void startJoinSurveyActivity() {
        rStartJoinSurvey = new Runnable() {
            @Override
            public void run() {
                // Same task clearing as the history route, applied before the join-survey screen
                // opens.
                finishAffinity();

                Intent intent = new Intent(LaunchActivity.this, JoinSurveyActivity.class);
                startActivity(intent);
            }
        };

        handler.postDelayed(rStartJoinSurvey, 1500);

    }

}
