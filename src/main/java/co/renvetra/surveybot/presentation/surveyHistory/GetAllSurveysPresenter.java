/*
 * Loads the full survey list for the history screen, picking the remote source when the network
 * checker reports online and the local cache otherwise. A view must be attached before
 * getAllSurveys, which shows a loading message and hands one shared callback to the repository.
 * That callback hides loading and then delivers either the list or a fixed error message. It drops
 * the result if the view was detached in the meantime.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.survey.SurveyRepository;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.presentation.liveSurvey.GetAllSurveysView;
import co.renvetra.surveybot.utils.network.NetworkChecker;

import java.util.List;

public class GetAllSurveysPresenter extends BasePresenter<GetAllSurveysView> {

    public static final String TAG = GetAllSurveysPresenter.class.getSimpleName();

    @NonNull
    public final SurveyRepository surveyRepository;

    /**
     * Null while detached. The callback checks it, so results that arrive after detachView are
     * ignored.
     */
    public GetAllSurveysView view;
    public final NetworkChecker networkChecker;

    // Delivers repository results to the attached view
    public RepositoryCallback<List<Survey>> repositoryCallback = new RepositoryCallback<List<Survey>>() {
        @Override
        public void onSuccess(List<Survey> surveys) {
            if (view == null) {
                return;
            }
            view.hideLoading();
            view.onSurveyListLoaded(surveys);
        }

        @Override
        public void onError(Throwable throwable) {
            if (view == null) {
                return;
            }
            view.hideLoading();
            view.showError(R.string.survey_details_acquire_error);
        }
    };

    public GetAllSurveysPresenter(@NonNull SurveyRepository surveyRepository, NetworkChecker networkChecker) {
        this.surveyRepository = surveyRepository;
        this.networkChecker = networkChecker;
    }

    public void attachView(@NonNull GetAllSurveysView view) {
        this.view = view;
    }

    /**
     * The argument is ignored; whatever view is attached gets cleared.
     */
    public void detachView(GetAllSurveysView view) {
        this.view = null;
    }

    /**
     * Throws IllegalStateException if called with no attached view.
     */
    public void getAllSurveys() {
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }
        view.showLoading(R.string.acquiring_survey_details);

        // Online status is checked once per call to choose remote or local loading. Both paths
        // report through the same callback.
        if (networkChecker.isOnline()) {
            surveyRepository.getAllRemoteSurveys(repositoryCallback);
        } else {
            surveyRepository.getAllLocalSurveys(repositoryCallback);
        }
    }
}
