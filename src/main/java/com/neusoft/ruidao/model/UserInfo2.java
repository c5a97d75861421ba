package com.neusoft.ruidao.model;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (filled by LoginApi from the login reply, plus the login name and password)
 * or a user looked up by UserSearchApi. Each value has one field: userId is the server's uid (also
 * the contact id, see getId), token its access_token, userName the name typed at login, and the
 * profile fields it shares with a contact (name = display name, gender, email, mobilePhone,
 * lastModify, iconModified) are Contact's. Serialized to the cacheDoc file.
 */
public class UserInfo2 extends Contact {

	private static final long serialVersionUID = 1L;

	/** Avatar shown until the user's picture is loaded. */
	public static final int DEFAULT_AVATAR = R.drawable.default_personal_image;

	// 账号与令牌
	public String userId;
	public String userName;
	public String password;
	public String token;
	public String refreshToken;
	public String tokenType;
	public int expiresIn;
	public String sessionId;
	public String sessionKey;
	public String domain;

	// 个人资料
	public String birthday;
	public String major;
	public String beGoodAt;
	public String description;
	public String levelAlias;
	public int points;
	/** Publish ranges: a public entry first, then the user's organizations (id, name). */
	public List<Account> accounts = new ArrayList<Account>();

	// 版本更新
	public String appEnforceUp;
	public String appLastVersion;
	public String appDownUrl;
	public boolean hasNewVersion;

	/** The user put among the contacts (AppState.putContact) is keyed by its userId. */
	@Override
	public String getId() {
		return userId;
	}
}
