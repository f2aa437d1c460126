/*
 * Immutable request body built once through its constructor, with the four final fields written
 * under snake_case keys. The constructor takes apiKey, apiVersion, tokboxSessionId, surveyGuid in
 * that order, which differs from the field declaration order.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class SurveyDetailRequest {

	@SerializedName("tokbox_session_id")
	public final String tokboxSessionId;

	@SerializedName("survey_guid")
	public final String surveyGuid;

	@SerializedName("api_key")
	public final String apiKey;

	@SerializedName("api_version")
	public final String apiVersion;

	public SurveyDetailRequest(final String apiKey, final String apiVersion, final String tokboxSessionId, final String surveyGuid) {
		this.apiKey = apiKey;
		this.apiVersion = apiVersion;
		this.tokboxSessionId = tokboxSessionId;
		this.surveyGuid = surveyGuid;
	}

}
