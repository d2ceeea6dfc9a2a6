/*
 * Static helpers that read Android build fields, make an image upload key, and restore the
 * logged-in user from JSON kept in internal storage.
 */
package com.talsatec.personal.util;

import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.ui.FragmentBase;

public class AppInfoUtil {
	
	/**
	 * Needs a logged-in user with a positive dmId; for dmId 42 the key is "42/<unique
	 * string>.jpeg", otherwise null.
	 */
	public static String generateImageCloudKey(){		
		if(FragmentBase.getLoginUser() != null  && FragmentBase.getLoginUser().getUser()!=null && FragmentBase.getLoginUser().getUser().getDmId()>0)
		{
			return FragmentBase.getLoginUser().getUser().getDmId()+ "/" + StringUtils.getUniqueString() + ".jpeg";
		}
		return null;
	}

	public static int getAndroidSystemVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getAndroidSystemName(){
		return android.os.Build.VERSION.CODENAME;
	}
	
	public static String getDiviceName(){
		return android.os.Build.MANUFACTURER;
	}
	
	/**
	 * Parses the JSON stored under "loginUser" with fastjson; absent or empty text yields null.
	 */
	public static LoginUser getLoginUser() {
		String str = StorageUtils.getStringFromInternalStorage("loginUser");
		if (StringUtils.isEmpty(str)) {
			return null;
		}else {
			return com.alibaba.fastjson.JSON.parseObject(str, LoginUser.class);
		}
	}
}
