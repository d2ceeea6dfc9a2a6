package com.talsatec.personal.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.talsatec.personal.Application;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.thirdparty.rongcloud.RongUserToken;

/**
 * 应用版本、颜色资源和融云 token 缓存
 */
public class AppUtils {

    private static final String RONG_CLOUD_TOKEN = "rong_cloud_token";

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * 上报给服务器的版本，例如 "V1.2.0"
     */
    public static String getVersionStr() {
        return "V" + getVersionName();
    }

    public static int getColorRes(int colorRes) {
        return ContextCompat.getColor(Application.instance, colorRes);
    }

    public static void saveRongCloudToken(RongUserToken token) {
        CacheManager.sharedInstance().put(RONG_CLOUD_TOKEN, token);
    }

    /**
     * 取缓存的融云 token，不是该用户的返回 null
     */
    public static RongUserToken getRongCloudToken(String userId) {
        Object token = CacheManager.sharedInstance().get(RONG_CLOUD_TOKEN);
        if (token instanceof RongUserToken && ((RongUserToken) token).getUserId().equals(userId)) {
            return (RongUserToken) token;
        }
        return null;
    }

    public static void clearRongCloudToken() {
        CacheManager.sharedInstance().clear(RONG_CLOUD_TOKEN);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return Application.instance.getPackageManager().getPackageInfo(Application.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppUtils", e);
            return null;
        }
    }
}
