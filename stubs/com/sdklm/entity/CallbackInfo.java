package com.sdklm.entity;

/** Stand-in for the channel's SDK, which can't be had here. */
public class CallbackInfo {
	private final String userAccount, tokenInfo, userId;

	public CallbackInfo(String userAccount, String tokenInfo, String userId) {
		this.userAccount = userAccount;
		this.tokenInfo = tokenInfo;
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getTokenInfo() {
		return tokenInfo;
	}

	public String getUserId() {
		return userId;
	}
}
