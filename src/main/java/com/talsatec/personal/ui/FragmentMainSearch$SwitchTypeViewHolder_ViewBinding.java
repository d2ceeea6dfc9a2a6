/*
 * Connects the icon and label of one search-type picker row to a
 * FragmentMainSearch.SwitchTypeViewHolder through ButterKnife. The constructor looks each view up
 * by id and assigns it. unbind() releases both views and the holder once.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentMainSearch$SwitchTypeViewHolder_ViewBinding<T extends FragmentMainSearch.SwitchTypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMainSearch$SwitchTypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field named imageView is filled from id iconItemViewView and textView from
    // textItemViewView, so the layout ids and field names differ.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iconItemViewView, "field 'imageView'", LoadImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textItemViewView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() after the reference is cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
