/*
 * Holds one group's guid, names, default phone number and three logo URLs, filled by Gson from
 * snake_case JSON keys or by the full constructor. It is Serializable so it can travel inside a
 * Serializable Survey. Only the guid, long name, phone number and iOS logo URL have accessors. The
 * short name and the email and web logo URLs are set only by Gson or the constructor.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {

	@SerializedName("guid")
	private String guid;

	@SerializedName("name_short")
	private String shortName;

	@SerializedName("name_long")
	private String longName;

	@SerializedName("default_phone_number")
	private String defaultPhoneNumber;

	@SerializedName("logo_url_ios")
	private String logoUrl;

	@SerializedName("logo_url_email")
	private String emailLogoUrl;

	@SerializedName("logo_url_web")
	private String webLogoUrl;

	/**
	 * Leaves every field null until Gson or the setters fill them.
	 */
	public Group() {
	}

	/**
	 * Survey.populateGroupList calls this with null for shortName, emailLogoUrl and webLogoUrl.
	 */
	public Group(String guid, String shortName, String longName, String defaultPhoneNumber, String logoUrl, String emailLogoUrl, String webLogoUrl) {
		this.guid = guid;
		this.shortName = shortName;
		this.longName = longName;
		this.defaultPhoneNumber = defaultPhoneNumber;
		this.logoUrl = logoUrl;
		this.emailLogoUrl = emailLogoUrl;
		this.webLogoUrl = webLogoUrl;
	}

	public String getDefaultPhoneNumber() {
		return defaultPhoneNumber;
	}

	public String getGuid() {
		return guid;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getLongName() {
		return longName;
	}

	public void setDefaultPhoneNumber(String defaultPhoneNumber) {
		this.defaultPhoneNumber = defaultPhoneNumber;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}
}
