package com.dr.project.IM.service;

/**
 * The account the IM service is logged in with.
 */
public class UserInfo {
	public final String userId;
	public final String domain;

	public UserInfo(String userId, String domain) {
		this.userId = userId;
		this.domain = domain;
	}
}
