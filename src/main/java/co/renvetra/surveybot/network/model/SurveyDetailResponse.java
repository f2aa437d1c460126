/*
 * Response whose survey sits under the JSON key sdvm; status is parsed but has no accessor.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

public class SurveyDetailResponse {

	@SerializedName("sdvm")
	private Survey survey;

	@SerializedName("status")
	private String status;

	public Survey getSurvey() {
		return survey;
	}

}
