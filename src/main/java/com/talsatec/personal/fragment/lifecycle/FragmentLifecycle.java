/*
 * Declares one callback per fragment lifecycle stage, from onAttach through onDetach, for objects
 * that follow a fragment's lifecycle. The declaration order is not the call order: onStart is
 * declared last.
 */
package com.talsatec.personal.fragment.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 片段生命周期回调
 */
public interface FragmentLifecycle {

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onActivityCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDetach();

    void onFragmentDestroy();

    void onStart();
}
