/*
 * Binds ButterKnife views for a fragment and releases them when the fragment's view is destroyed.
 * The constructor binds target to source right away and registers itself as a lifecycle delegate,
 * but only when the fragment is a FragmentBase or FragmentBaseCompat. onDestroyView is the only
 * callback with work, so without that registration the views are never unbound here.
 */
package com.talsatec.personal.thirdparty.fragmentbinding;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.fragment.lifecycle.FragmentLifecycle;
import com.talsatec.personal.ui.FragmentBase;

public class ViewInjector implements FragmentLifecycle {
    private Unbinder unbinder;
    private Fragment fragment;

    public ViewInjector(Fragment fragment, @NonNull Object target, @NonNull View source) {
        this.fragment = fragment;
        // The two type checks are independent, so each matching base class gets this instance as a
        // delegate.
        if (this.fragment instanceof FragmentBase) {
            ((FragmentBase)this.fragment).addDelegate(this);
        }
        if (this.fragment instanceof FragmentBaseCompat) {
            ((FragmentBaseCompat)this.fragment).addDelegate(this);
        }
        unbinder = ButterKnife.bind(target, source);
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Drops the fragment reference and unbinds the views once the view hierarchy is gone. Setting
     * unbinder to null makes any later call skip the unbind.
     */
    @Override
    public void onDestroyView() {
        fragment = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onDetach() {

    }
}
