/*
 * Local survey store keyed by GUID, offering a full listing, single lookup, insert with a success
 * flag, and update and delete that return an int count.
 */
package co.renvetra.surveybot.data.survey.cache;

import androidx.annotation.NonNull;

import co.renvetra.surveybot.network.model.Survey;

import java.util.List;

public interface SurveyCache {

    List<Survey> getAll();

    Survey get(@NonNull String guid);

    boolean insert(@NonNull Survey survey);

    int update(Survey survey);

    int delete(String guid);
}
