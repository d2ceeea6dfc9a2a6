package com.talsatec.personal.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开界面
 */
public class ActivityNavigator {

    public static void gotoActivity(Activity activity, Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        gotoActivity(activity, clazz, intent);
    }

    public static void gotoActivity(Activity activity, Class<? extends Activity> clazz, Intent intent) {
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }
}
