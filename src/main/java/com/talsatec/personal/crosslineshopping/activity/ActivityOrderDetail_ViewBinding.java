/*
 * Fills ActivityOrderDetail's three view fields from the given root view and clears them again on
 * unbind. The fields are package-private, so this class in the same package can assign them
 * directly.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class ActivityOrderDetail_ViewBinding<T extends ActivityOrderDetail> implements Unbinder {
    protected T target;

    @UiThread
    public ActivityOrderDetail_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not the requested
        // class, and it names the field in the message.
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_container = null;
        target.tabLayout = null;
        target.viewPager = null;

        this.target = null;
    }
}
