/*
 * Loads one survey's details by GUID through the repository and reports the loading, result or
 * error to an attached SurveyDetailsView. getSurveyDetails requires an attached view. The
 * repository callbacks check the view again, because detachView may clear it before a result
 * arrives. updateSurvey goes straight to the repository and never touches the view.
 */
package co.renvetra.surveybot.presentation.liveSurvey;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.BasePresenter;
import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.survey.SurveyRepository;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyDetailsView;

public class GetSurveyDetailsPresenter extends BasePresenter<SurveyDetailsView> {

    public final static String TAG = "GetSurveyDetailsPresenter";

    public SurveyDetailsView view;

    @NonNull
    public final SurveyRepository repository;

    public GetSurveyDetailsPresenter(@NonNull SurveyRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(SurveyDetailsView view) {
        this.view = view;
    }

    @Override
    public void detachView(SurveyDetailsView view) {
        this.view = null;
    }

    public void getSurveyDetails(@NonNull String guid) {

        // Throws instead of starting a request whose result nothing could show.
        if (view == null) {
            throw new IllegalStateException("View mustn't be null in " + TAG);
        }

        // The loading indicator is shown before the request starts, and each callback hides it
        // before showing its outcome.
        view.showLoading(R.string.acquiring_survey_details);

        repository.getSurveyDetails(guid, new RepositoryCallback<Survey>() {
            @Override
            public void onSuccess(Survey data) {
                // A result that arrives after a detach is dropped.
                if (view == null) {
                    return;
                }

                view.hideLoading();

                view.onSurveyDetailsLoaded(data);
            }

            @Override
            public void onError(Throwable error) {
                if (view == null) {
                    return;
                }

                // hideLoading runs first so the error replaces the loading indicator rather than
                // showing beside it.
                view.hideLoading();

                view.showError(R.string.survey_details_acquire_error);
            }
        });
    }

    public void updateSurvey(Survey survey) {
        // No view check here, so this can be called while detached.
        repository.updateSurvey(survey);
    }
}
