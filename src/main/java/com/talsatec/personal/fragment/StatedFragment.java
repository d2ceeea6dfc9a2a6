package com.talsatec.personal.fragment;

import android.support.v4.app.Fragment;

/**
 * FragmentBase的父类
 */
public abstract class StatedFragment extends Fragment {
}
