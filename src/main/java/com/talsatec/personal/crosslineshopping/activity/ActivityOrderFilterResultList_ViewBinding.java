/*
 * Fills ActivityOrderFilterResultList's container field from the root view and clears it on
 * unbind. It throws if R.id.rl_container is missing or is not a RelativeLayout.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class ActivityOrderFilterResultList_ViewBinding<T extends ActivityOrderFilterResultList> implements Unbinder {
    protected T target;

    @UiThread
    public ActivityOrderFilterResultList_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once: a second call finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_container = null;

        this.target = null;
    }
}
