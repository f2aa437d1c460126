package co.renvetra.surveybot.presentation.joinSurvey;

import co.renvetra.surveybot.base.BaseView;

/**
 * Each method opens one screen and is called by JoinSurveyPresenter.
 */
public interface JoinSurveyView extends BaseView {
    /**
     * start network survey from join survey screen
     */
    void startNetworkSpeedTest();

    /**
     * shows Survey tips like; How to record videos etc
     */
    void showSurveyTips();

    /**
     * shows How shift works tips
     */
    void showHowShyftWorksTips();
}
