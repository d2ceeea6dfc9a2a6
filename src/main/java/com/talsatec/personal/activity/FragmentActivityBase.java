package com.talsatec.personal.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 以fragment栈组织界面的Activity: 子类提供容器id, push()把fragment放进容器
 */
public abstract class FragmentActivityBase extends ActivityBaseCompat {

    /**
     * 放置fragment的容器id
     */
    public abstract int containerId();

    public void push(Class<? extends Fragment> fragmentClass, Map<String, Object> args) {
        push(fragmentClass, toBundle(args));
    }

    /**
     * 容器里已有fragment时替换它并加入返回栈, 否则作为第一个界面加入
     */
    public void push(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentById(containerId()) == null) {
            ft.add(containerId(), fragment, fragmentClass.getName());
        } else {
            ft.replace(containerId(), fragment, fragmentClass.getName());
            ft.addToBackStack(fragmentClass.getName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 把fragment加入容器(不进返回栈), tag为类名
     */
    public void addFragment(Class<? extends Fragment> fragmentClass) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        getSupportFragmentManager().beginTransaction()
                .add(containerId(), fragment, fragmentClass.getName())
                .commitAllowingStateLoss();
    }

    /**
     * 把push的参数Map转成fragment的arguments
     */
    @SuppressWarnings("unchecked")
    public static Bundle toBundle(Map<String, Object> args) {
        Bundle bundle = new Bundle();
        if (args == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
                bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }
}
