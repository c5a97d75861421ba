package com.neusoft.ruidao.model;

import com.neusoft.ruidao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (filled by LoginApi from the login reply, plus the login name and password)
 * or a user looked up by UserSearchApi. Each value has one field: userId is the server's uid, token
 * its access_token, userName the name typed at login, name the display name. Serialized to the
 * cacheDoc file, so every field must stay Serializable.
 */
public class UserInfo2 implements Serializable {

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
	public String name;
	public int gender;
	public String birthday;
	public String major;
	public String beGoodAt;
	public String description;
	public String levelAlias;
	public int points;
	public String email;
	public String mobilePhone;
	public String lastModify;
	public String iconModified;
	/** Publish ranges: a public entry first, then the user's organizations (id, name). */
	public List<Account> accounts = new ArrayList<Account>();

	// 版本更新
	public String appEnforceUp;
	public String appLastVersion;
	public String appDownUrl;
	public boolean hasNewVersion;
}
