/*
 * Lets other objects observe this activity's lifecycle. Listeners register through
 * addLifeCycleListener and are kept in one list. They are called in registration order from
 * onCreate, onStart, onStop and onDestroy, each time after the superclass has handled that step.
 * LifeCycleListenerAdapter supplies empty bodies so an observer overrides only the callbacks it
 * needs.
 */
package com.talsatec.personal.crop;

import android.os.Bundle;

import com.talsatec.personal.ui.ActivityBase;

import java.util.ArrayList;

/**
 * 用于生命周期监听/管理的Activity
 */
public class MonitoredActivity extends ActivityBase {

    /**
     * Registration order is the call order, and addLifeCycleListener keeps duplicates out. Each
     * hook walks the list with for-each, so a listener must not add or remove listeners inside a
     * callback, or the iterator throws ConcurrentModificationException.
     */
    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    /**
     * 生命周期监听接口
     */
    public static interface LifeCycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);

        public void onActivityResumed(MonitoredActivity activity);

        public void onActivityPaused(MonitoredActivity activity);
    }

    /**
     * 声明周期监听器空实现，以便于子类按需选择实现
     */
    public static class LifeCycleListenerAdapter implements LifeCycleListener {

        @Override
        public void onActivityCreated(MonitoredActivity activity) {

        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {

        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {

        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {

        }

        @Override
        public void onActivityResumed(MonitoredActivity activity) {

        }

        @Override
        public void onActivityPaused(MonitoredActivity activity) {

        }

    }

    /**
     * 添加生命周期监听器
     * 
     * @param listener
     */
    public void addLifeCycleListener(LifeCycleListener listener) {

        // contains compares with equals, so registering the same listener twice leaves one entry,
        // and it is notified once per event.
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    /**
     * 移除生命周期监听器
     * 
     * @param listener
     */
    public void removeLifeCycleListener(LifeCycleListener listener) {

        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle icicle) {

        // super runs first in each hook, including onDestroy, so listeners see the activity after
        // the base class has finished that step.
        super.onCreate(icicle);
        for (LifeCycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

}
