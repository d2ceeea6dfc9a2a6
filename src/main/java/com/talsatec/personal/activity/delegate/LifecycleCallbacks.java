package com.talsatec.personal.activity.delegate;

import android.os.Bundle;

/**
 * Activity生命周期回调, 通过ActivityBaseCompat.addDelegate()注册
 */
public interface LifecycleCallbacks {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * Activity销毁时调用
     */
    void onActivityDestroy();
}
