/*
 * Reads the login state from internal storage and ends a session. Ending a session sends a logout
 * request to the server, wipes the stored login data and closes the open screens.
 */
package com.talsatec.personal.util;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.ActivityBase;

public class LoginUtils {
	
	public static void clear() {
		HttpUtils.getHttpUtils().clearUserToken();
	}

	public static void loginOut(){
		// The logout request is issued before the local login info is cleared and the activities
		// are closed.
		new HttpRequester(null).GET("v1.3/auth/logout", true, new String[]{""});
		ActivityBase.clearLoginInfo();
		ActivityBase.closeAllOpenedActivity();
	}

	/**
	 * 判断用户是否已经登录
	 */
	public static boolean isLogin() {
		LoginUser loginUser = getCachedLoginUser();
		// Returns false when the "tokenID" entry is empty. Otherwise it returns false only if a
		// cached user exists, reports isLogin() false, and lacks a user or password. A token with
		// no cached user counts as logged in.
		return !(((loginUser == null || loginUser.getUser() == null || StringUtils.isEmpty(loginUser.getUser().getPwd()))
				&& (loginUser != null && !loginUser.isLogin()))
				|| StringUtils.isEmpty(StorageUtils.getStringFromInternalStorage("tokenID")));
	}

	/**
	 * 获取当前登陆用户
	 */
	public static LoginUser getCachedLoginUser() {
		final String loginUserJson = StorageUtils.getStringFromInternalStorage("loginUser");
		LoginUser loginUser = null;
		if (StringUtils.isEmpty(loginUserJson)) {
			return null;
		}
		try {
			// Unparseable JSON is reported to the crash reporter and yields null, as an empty
			// entry does.
			loginUser = JSON.parseObject(loginUserJson, LoginUser.class);
		} catch (Exception e) {
			CrashReporter.postCatchedException(new Throwable(e.getMessage()));
		}
		return loginUser;
	}
}
