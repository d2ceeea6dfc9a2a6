/*
 * Binds FragmentAbout's txtVersionName to its TextView in the given source view, and clears it
 * again on unbind.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentAbout_ViewBinding<T extends FragmentAbout> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentAbout_ViewBinding(T target, View source) {
    this.target = target;

    // Fails when the layout has no view with this id.
    target.txtVersionName = Utils.findRequiredViewAsType(source, R.id.txt_version_name, "field 'txtVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtVersionName = null;

    this.target = null;
  }
}
