package com.zenbevio.secure.util;

import android.app.Activity;

import com.zenbevio.secure.model.ConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付会话的登记处：会话以 key 登记，页面（代理 Activity）以 key 取回；会话结束时关闭它打开的页面。
 */
public class SessionManager {

    private static final Map<String, ConfigHolder> sessions = new HashMap<String, ConfigHolder>();
    private static final List<Activity> pages = new ArrayList<Activity>();
    private static String current;
    private static int counter;

    /** 登记一个新会话，成为当前会话；返回它的 key */
    public static synchronized String register(ConfigHolder holder) {
        current = "pay_session_" + (++counter);
        sessions.put(current, holder);
        return current;
    }

    /** 当前会话的 key（后续页面沿用它） */
    public static synchronized String currentKey() {
        return current;
    }

    public static synchronized ConfigHolder getSession(String key) {
        return sessions.get(key == null ? current : key);
    }

    /** the session whose order this is */
    public static synchronized ConfigHolder forOrder(Object order) {
        for (ConfigHolder holder : sessions.values()) {
            if (holder.getCardInfo() == order) {
                return holder;
            }
        }
        return sessions.get(current);
    }

    public static ConfigHolder get(String key) {
        return getSession(key);
    }

    public static ConfigHolder getConfig(String key) {
        return getSession(key);
    }

    public static ConfigHolder load(String key) {
        return getSession(key);
    }

    public static synchronized void addPage(Activity page) {
        pages.add(page);
    }

    public static synchronized void removePage(Activity page) {
        pages.remove(page);
    }

    /** 会话结束：关闭所有支付页面 */
    public static void finish(ConfigHolder holder) {
        List<Activity> open;
        synchronized (SessionManager.class) {
            open = new ArrayList<Activity>(pages);
            pages.clear();
        }
        for (Activity page : open) {
            page.finish();
        }
    }
}
