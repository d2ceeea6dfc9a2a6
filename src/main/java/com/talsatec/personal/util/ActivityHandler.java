/*
 * Android Handler that holds its activity only through a weak reference, so getActivity returns
 * null once the activity has been garbage collected.
 */
package com.talsatec.personal.util;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {

    private WeakReference<AppCompatActivity> activityRef;

    public ActivityHandler(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public AppCompatActivity getActivity() {
        return activityRef.get();
    }
}
