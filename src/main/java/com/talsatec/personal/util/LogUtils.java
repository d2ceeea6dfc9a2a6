/*
 * Static logging facade whose output methods all have empty bodies, so every call is discarded;
 * printCurrntNetworkState only builds a message and passes it to the empty i.
 */
package com.talsatec.personal.util;

/**
 * 日志打印工具类
 */
public class LogUtils {
    private static String tag = "LogUtils";

    // 以下输出方法均为空实现，不产生任何日志
    public static final void d(String tag, String content) {
    }

    public static final void e(String tag, String content) {
    }

    public static final void i(String tag, String content) {
    }

    public static final void w(String tag, String content) {
    }

    public static void e(Throwable throwable) {
    }

    public static void println(String content) {
    }

    public static void e(String tag, Throwable throwable) {
    }

    // 记录网络链接
    public static void printCurrntNetworkState(String networkStatus) {
        // The message string is still concatenated on each call even though i discards it.
        i("networkstatus", "当前网络状态： " + networkStatus);
    }

    // 部分调用处使用的另一套方法名，同样为空实现
    public static void logDebug(String tag, String content) {
    }

    public static void logInfo(String tag, String content) {
    }

    public static void logError(String tag, String content) {
    }

    public static void logErrorWithThrowable(String tag, Throwable throwable) {
    }

    public static void logThrowable(Throwable throwable) {
    }
}
