/*
 * Hosts the survey history screen. It lists surveys, switches between the list and an empty
 * placeholder, and launches dialing, texting, video call, upload, help and speed-test screens.
 * onCreate binds views and builds the repository, both presenters and the list adapter. onResume
 * attaches both presenters and requests the list; onPause detaches them and cancels the adapter's
 * countdown timers. The activity is the view for both presenters and the row-action callback for
 * the adapter. Row taps therefore come back here, and network-dependent ones pass through the
 * action presenter before an Intent is started. Loading indicators are no-ops.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.NetworkConnectionActivity;
import co.renvetra.surveybot.data.survey.SurveyDataRepository;
import co.renvetra.surveybot.data.survey.SurveyDetailsRequestFactory;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.executor.IOExecutorThread;
import co.renvetra.surveybot.executor.MainThreadExecutor;
import co.renvetra.surveybot.executor.ThreadExecutor;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;
import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.liveSurvey.GetAllSurveysView;
import co.renvetra.surveybot.presentation.speedTest.NetworkTestActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.imageLoader.ImageLoaderImpl;
import co.renvetra.surveybot.utils.network.NetworkChecker;
import co.renvetra.surveybot.utils.network.NetworkCheckerImpl;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SurveyHistoryActivity extends NetworkConnectionActivity implements GetAllSurveysView, OnSurveyHistoryAction, SurveyHistoryActionView {

    public final static String TAG = SurveyHistoryActivity.class.getSimpleName();

    @BindView(R.id.rvSurveyHistory)
    public RecyclerView rvSurveyHistory;

    @BindView(R.id.tvTermsAndPolicy)
    public TextView tvTermsAndPolicy;

    @BindView(R.id.container)
    public LinearLayout container;

    @BindView(R.id.emptyViewPlaceholder)
    public View emptyViewPlaceholder;

    @BindView(R.id.buttonCheckInternetSpeed)
    public ImageView buttonCheckInternetSpeed;

    @BindView(R.id.buttonHelp)
    public ImageView buttonHelp;

    public GetAllSurveysPresenter getAllSurveysPresenter;
    public SurveyHistoryAdapter surveyHistoryAdapter;
    public SurveyHistoryActionPresenter actionPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_history);
        // Must run after setContentView so the annotated fields are looked up in the inflated
        // layout; every later step here uses them.
        ButterKnife.bind(this);

        makeStatusBarTransparentDarkSystemIcons();

        final NetworkChecker networkChecker = new NetworkCheckerImpl(getApplicationContext());

        // Makes links inside the terms text respond to taps.
        tvTermsAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // The adapter is created here, before the network and list callbacks below can call into
        // it.
        setupRecyclerView(rvSurveyHistory, networkChecker);

        SurveyDbHelper surveyDbHelper = new SurveyDbHelper(getApplicationContext());

        ApiHelper apiHelper = new ApiHelper();
        // Survey JSON dates are parsed with this pattern: seconds precision and no time zone part.
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        GetSurveyDetails surveyDetailsApi = apiHelper.createApi(GetSurveyDetails.class);

        final MainThreadExecutor mainExecutor = new MainThreadExecutor();
        final ThreadExecutor ioExecutor = IOExecutorThread.getExecutor();

        final SurveyDataRepository surveyDataRepository = new SurveyDataRepository(
                surveyDetailsApi,
                surveyDbHelper,
                new SurveyDetailsRequestFactory(),
                mainExecutor,
                ioExecutor);

        // Both presenters share one network checker, the same instance the adapter received.
        getAllSurveysPresenter = new GetAllSurveysPresenter(surveyDataRepository, networkChecker);
        actionPresenter = new SurveyHistoryActionPresenter(networkChecker);

        buttonCheckInternetSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPresenter.onStartNetworkSpeedTest();
            }
        });

        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPresenter.onShowHelp();
            }
        });
    }

    @Override
    public void onDialPhoneNumber(Survey survey) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        final String dialUri = "tel:" + survey.getGroupDefaultPhoneNumber();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(dialUri));
        startActivity(intent);
    }

    @Override
    public void networkAvailable() {
        // Redraws every row so each can re-read network state while binding.
        surveyHistoryAdapter.onNetworkConnectionEstablished();
    }

    @Override
    public void networkUnavailable() {
        showSnackbar(R.string.no_internet_connection_label, Snackbar.LENGTH_SHORT);
        surveyHistoryAdapter.onNetworkConnectionLost();
    }

    @Override
    public void onJoinCall(Survey survey) {
        actionPresenter.onJoinVideoCall(survey);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After detaching, load results that arrive while paused are dropped by the presenter.
        // Timers are cancelled so none fire while paused.
        actionPresenter.detachView(this);
        surveyHistoryAdapter.disposeAllTimers();
        getAllSurveysPresenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        actionPresenter.attachView(this);
        getAllSurveysPresenter.attachView(this);
        // The list reloads on every resume. This comes after both attachView calls because
        // getAllSurveys throws without a view.
        getAllSurveysPresenter.getAllSurveys();
    }

    @Override
    public void onSendTextMessage(Survey survey) {
        final String smsUri = "smsto:" + survey.getGroupDefaultPhoneNumber();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(smsUri));
        startActivity(intent);
    }

    @Override
    public void onShowMessage(@StringRes int messageResId) {
        showSnackbar(messageResId, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onSurveyListLoaded(List<Survey> surveyHistory) {
        // An empty list swaps in the placeholder. The adapter is still refreshed, so earlier rows
        // are replaced by nothing.
        if (surveyHistory.isEmpty()) {
            showEmptyScreenState();
        } else {
            showSurveyHistoryList();
        }
        surveyHistoryAdapter.addAll(mapToSurveyModel(surveyHistory));
    }

    @Override
    public void onUploadVideo(Survey survey) {
        actionPresenter.onUploadSurveyVideo(survey);
    }

    /**
     * Creates the adapter with this activity as the row-action callback and the given network
     * checker for every row.
     */
    public final void setupRecyclerView(RecyclerView rvSurveyHistory, NetworkChecker networkChecker) {
        final ImageLoaderImpl imageLoader = new ImageLoaderImpl();

        surveyHistoryAdapter = new SurveyHistoryAdapter(this, imageLoader, networkChecker);
        rvSurveyHistory.setLayoutManager(new LinearLayoutManager(this));
        rvSurveyHistory.setAdapter(surveyHistoryAdapter);
    }

    /**
     * INVISIBLE hides the terms text and the list but keeps their layout space.
     */
    public final void showEmptyScreenState() {
        tvTermsAndPolicy.setVisibility(View.INVISIBLE);
        rvSurveyHistory.setVisibility(View.INVISIBLE);
        emptyViewPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: this screen shows no loading indicator.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(int errorMessage) {
        showSnackbar(errorMessage, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showHelpScreen() {
        startActivity(new Intent(this, ActivityHowShyftWorks.class));
    }

    /**
     * Hides the terms text while the snackbar is shown and makes it visible again on dismissal,
     * even if the empty state had hidden it.
     */
    public final void showSnackbar(@StringRes int message, int length) {
        Snackbar.make(container, getString(message), length).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>(){
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                tvTermsAndPolicy.setVisibility(View.VISIBLE);
            }
            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
                tvTermsAndPolicy.setVisibility(View.INVISIBLE);
            }
        }).show();
    }

    @Override
    public void showLoading(int loadingMessage) {
    }

    public final void showSurveyHistoryList() {
        tvTermsAndPolicy.setVisibility(View.VISIBLE);
        rvSurveyHistory.setVisibility(View.VISIBLE);
        emptyViewPlaceholder.setVisibility(View.INVISIBLE);
    }

    /**
     * Wraps each survey in a SurveyModel, keeping list order. An empty input gives an empty list.
     */
    public final List<SurveyModel> mapToSurveyModel(List<Survey> surveys) {
        List<SurveyModel> surveyModels = new ArrayList<>();
        for (Survey survey: surveys) {
            surveyModels.add(new SurveyModel(survey));
        }
        return surveyModels;
    }

    @Override
    public void joinSurveyVideoCall(Survey survey) {
        Intent intent = new Intent(this, LiveSurveyActivity.class);
        // The call screen receives only the survey GUID, under the survey_guid key. finish() then
        // removes this screen, so going back from the call does not return here.
        intent.putExtra("survey_guid", survey.getGuid());
        startActivityForResult(intent, 10);
        finish();
    }

    @Override
    public void startNetworkSpeedTest() {
        startActivity(new Intent(this, NetworkTestActivity.class));
    }

    @Override
    public void uploadSurveyVideo(Survey survey) {
        // Opens the survey's upload page in whatever app handles the URL, with the GUID as the
        // last path segment.
        final String uploadUrl = "https://go.surveyhost.example/survey/upload/" + survey.getGuid();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uploadUrl)));
    }
}
