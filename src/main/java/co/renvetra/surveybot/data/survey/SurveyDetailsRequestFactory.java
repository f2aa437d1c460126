/*
 * Builds a SurveyDetailRequest for one session GUID, pairing it with the fixed API key and
 * constant values for the remaining fields.
 */
package co.renvetra.surveybot.data.survey;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.network.model.SurveyDetailRequest;

public class SurveyDetailsRequestFactory {

    public SurveyDetailRequest create(@NonNull String sessionGuid) {
        return new SurveyDetailRequest("YOUR_API_KEY", "0", null, sessionGuid);
    }
}
