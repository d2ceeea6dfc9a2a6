/*
 * Binds the five TextView fields of FragmentBillDetailOld from a given view by id and clears them
 * again on unbind; the binding keeps the target until unbind drops it.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentBillDetailOld_ViewBinding<T extends FragmentBillDetailOld> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentBillDetailOld_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or is not a TextView, naming the field in its
    // message.
    target.txtInAmount = Utils.findRequiredViewAsType(source, R.id.txt_in_amount, "field 'txtInAmount'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtTradeNo = Utils.findRequiredViewAsType(source, R.id.txt_trade_no, "field 'txtTradeNo'", TextView.class);
    target.txtInTime = Utils.findRequiredViewAsType(source, R.id.txt_in_time, "field 'txtInTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtInAmount = null;
    target.txtType = null;
    target.txtTime = null;
    target.txtTradeNo = null;
    target.txtInTime = null;

    this.target = null;
  }
}
