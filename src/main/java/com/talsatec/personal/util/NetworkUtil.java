package com.talsatec.personal.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.talsatec.personal.Application;
import com.talsatec.personal.model.DeviceInfo;

/**
 * 网络状态、进程名、已安装应用和设备信息
 */
public class NetworkUtil {

    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_OTHER = 3;
    /**
     * 没有网络连接
     */
    private static final int TYPE_NONE = 4;

    public static boolean isNetworkAvaliable() {
        NetworkInfo info = getActiveNetworkInfo(Application.instance);
        return info != null && info.isConnected();
    }

    public static NetworkInfo.State getConnectivityStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null ? info.getState() : NetworkInfo.State.DISCONNECTED;
    }

    /**
     * 1 WIFI，2 移动网络，3 其它，4 无网络
     */
    public static int getConnectivityType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * 当前进程名，找不到时返回 null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isPkgInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 登录、注册时上报的设备信息。系统不再向应用提供真实 MAC 地址，MAC 不填。
     */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        deviceInfo.setOSVersion("Android " + Build.VERSION.RELEASE);
        switch (getConnectivityType(Application.instance)) {
            case TYPE_WIFI:
                deviceInfo.setNetworkType("WIFI");
                break;
            case TYPE_MOBILE:
                deviceInfo.setNetworkType("MOBILE");
                break;
            case TYPE_OTHER:
                deviceInfo.setNetworkType("OTHER");
                break;
            default:
                deviceInfo.setNetworkType("NONE");
                break;
        }
        return deviceInfo;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
