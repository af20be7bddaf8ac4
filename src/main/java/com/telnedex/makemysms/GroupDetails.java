/*
 * Mutable data holder with three string fields, each null until its setter runs, with no checks on
 * the values; GroupAdapter reads only the name.
 */
package com.telnedex.makemysms;

/**
 * Holds one group of the user, as find_group.php returns it.
 */
public class GroupDetails {

	String groupId, groupName, userId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
