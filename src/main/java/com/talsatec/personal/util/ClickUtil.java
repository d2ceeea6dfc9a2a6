/*
 * Flags a call made within 800 ms of the previous one; a single static timestamp, updated on every
 * call, is shared by all callers, and a zero or negative gap counts as not fast.
 */
package com.talsatec.personal.util;

/**
 * 防止重复点击帮助类
 */
public class ClickUtil {
    private static long lastClickTime;

    /**
     * 是否是快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
