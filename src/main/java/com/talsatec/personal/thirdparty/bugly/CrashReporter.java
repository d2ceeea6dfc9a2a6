package com.talsatec.personal.thirdparty.bugly;

import com.android.volley.VolleyError;
import com.talsatec.personal.thirdparty.bugly.buglyexception.PPSJException;
import com.talsatec.personal.util.LogUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * 把捕获的异常上报给 Bugly；Bugly 未初始化时只记日志
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void postCatchedException(Throwable throwable) {
        LogUtils.e(TAG, throwable);
        // Bugly.init 之后 applicationContext 才有值
        if (throwable != null && Bugly.applicationContext != null) {
            CrashReport.postCatchedException(throwable);
        }
    }

    /**
     * 上报某个类某个方法里的异常情况
     */
    public static void postCatchedException(Class<?> clazz, String method, String message) {
        postCatchedException(new PPSJException(clazz.getSimpleName() + "#" + method + ": " + message));
    }

    /**
     * 上报网络请求错误，带上请求地址、参数和 HTTP 状态
     */
    public static void postNetworkError(CharSequence url, Map<?, ?> params, VolleyError error) {
        String status = error != null && error.networkResponse != null ? "" + error.networkResponse.statusCode : "无响应";
        String type = error != null ? error.getClass().getSimpleName() : "";
        postCatchedException(new PPSJException("网络请求失败: " + url + " 参数: " + params + " 状态: " + status + " " + type));
    }
}
