/*
 * Fills in and later clears the two view fields of a FragmentPurse menu-item holder: the
 * constructor looks up the icon and the label in the row view by id, and unbind sets them back to
 * null.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentPurse$MenuItemViewHolder_ViewBinding<T extends FragmentPurse.MenuItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentPurse$MenuItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iconItemViewView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textItemViewView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
