/*
 * Survey details from the API: creation and end times, a tokbox session id and token, and flat
 * group fields alongside an optional groups list. When that list is null or empty, getGroups
 * builds a one-element list from the flat fields, so callers get group data as a non-empty list.
 * timePassedSinceSurvey measures milliseconds elapsed since the end time. The class is
 * Serializable, which is why Group is Serializable too.
 */
package co.renvetra.surveybot.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Survey implements Serializable {

	@SerializedName("row_created")
	private Date rowCreated;

	@SerializedName("guid")
	private String guid;

	@SerializedName("name")
	private String name;

	@SerializedName("endDateTime")
	private Date endDateTime;

	@SerializedName("tokbox_session_id")
	private String tokboxSessionId;

	@SerializedName("tokbox_token")
	private String tokboxToken;

	@SerializedName("group_name")
	private String groupName;

	@SerializedName("group_logo_url")
	private String groupLogoUrl;

	@SerializedName("group_guid")
    private String groupGuid;

	@SerializedName("group_default_phone_number")
	private String groupDefaultPhoneNumber;

	@SerializedName("groups")
	private List<Group> groups;

	public Date getEndDateTime() {
		return endDateTime;
	}

	public String getGroupDefaultPhoneNumber() {
		return groupDefaultPhoneNumber;
	}

	public String getGroupLogoUrl() {
		return groupLogoUrl;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * The replacement list is stored, so later calls return that same list even if the flat group
	 * fields change afterwards.
	 */
	public List<Group> getGroups() {
		if (groups == null || groups.size() == 0) {
			populateGroupList();
		}
		return groups;
	}

	public String getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public Date getRowCreated() {
		return rowCreated;
	}

	public String getTokboxSessionId() {
		return tokboxSessionId;
	}

	public String getTokboxToken() {
		return tokboxToken;
	}

	/**
	 * Null and "" both mean no number; a whitespace-only value counts as a number.
	 */
	public boolean hasGroupPhoneNumber() {
		if (groupDefaultPhoneNumber == null) return false;
		return !groupDefaultPhoneNumber.equals("");
	}

	/**
	 * Maps groupName to the long name and groupLogoUrl to the iOS logo URL, and passes null for
	 * the other three Group fields. Because the method is public, calling it directly overwrites
	 * any groups list read from JSON.
	 */
	public final void populateGroupList() {
		this.groups = new ArrayList<Group>() {{
			add(new Group(groupGuid, null, groupName, groupDefaultPhoneNumber, groupLogoUrl, null, null));
		}};
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public void setGroupDefaultPhoneNumber(String groupDefaultPhoneNumber) {
		this.groupDefaultPhoneNumber = groupDefaultPhoneNumber;
	}

    public void setGroupGuid(String groupGuid) {
        this.groupGuid = groupGuid;
    }

    public void setGroupLogoUrl(String groupLogoUrl) {
		this.groupLogoUrl = groupLogoUrl;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRowCreated(Date rowCreated) {
		this.rowCreated = rowCreated;
	}

	public void setTokboxSessionId(String tokboxSessionId) {
		this.tokboxSessionId = tokboxSessionId;
	}

	public void setTokboxToken(String tokboxToken) {
		this.tokboxToken = tokboxToken;
	}

	public long timePassedSinceSurvey(){
		// Without an end time, report just over five minutes (in milliseconds)
		if (endDateTime == null) return 300001L;
		// Positive once the end time is in the past: an end time 60,000 ms ago returns 60000, and
		// a future end time gives a negative value.
		return System.currentTimeMillis() - endDateTime.getTime();
	}
}
