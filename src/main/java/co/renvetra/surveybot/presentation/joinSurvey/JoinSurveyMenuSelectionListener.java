package co.renvetra.surveybot.presentation.joinSurvey;

/**
 * Implemented by JoinSurveyActivity; called only by menu entries whose isClickable is true.
 */
public interface JoinSurveyMenuSelectionListener {
    /**
     * fired to perform actions to start Network survey
     */
    void onNetworkTestSelected();

    /**
     * fired when Joining survey -> How to record videos tips is selected
     */
    void onVideoRecordingTipsSelected();

    /**
     * fired when Help option is selected
     */
    void onHelpSelected();
}
