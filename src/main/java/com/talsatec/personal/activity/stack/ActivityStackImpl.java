package com.talsatec.personal.activity.stack;

import android.app.Activity;

import com.talsatec.personal.ui.ActivityBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已打开界面的栈: ActivityBaseCompat在创建时加入、销毁时移除;
 * 旧的ActivityBase界面由ActivityBase自己的栈管理
 */
public class ActivityStackImpl {

    private static ActivityStackImpl instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackImpl() {
    }

    public static synchronized ActivityStackImpl newInstance() {
        if (instance == null) {
            instance = new ActivityStackImpl();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有该类型的已打开界面
     */
    public void pop(Class<? extends Activity> activityClass) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(activityClass)) {
                iterator.remove();
                activity.finish();
            }
        }
        if (ActivityBase.class.isAssignableFrom(activityClass)) {
            ActivityBase.closeOtherOpenedActivity(activityClass.asSubclass(ActivityBase.class));
        }
    }
}
