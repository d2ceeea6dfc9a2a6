/*
 * Binds FragmentBillDetail's views from a given view: four text fields, the in-time container and
 * its text, and a LoadImageView for withdrawImageView. On unbind it clears all seven and its own
 * target reference.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentBillDetail_ViewBinding<T extends FragmentBillDetail> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentBillDetail_ViewBinding(T target, View source) {
    this.target = target;

    // Every view is required; a missing id or a view of another class stops binding with an error
    // that names the field.
    target.txtInAmount = Utils.findRequiredViewAsType(source, R.id.txt_in_amount, "field 'txtInAmount'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtTradeNo = Utils.findRequiredViewAsType(source, R.id.txt_trade_no, "field 'txtTradeNo'", TextView.class);
    // inTimeContainer is bound as a RelativeLayout, so the layout must declare that id with that
    // class.
    target.inTimeContainer = Utils.findRequiredViewAsType(source, R.id.in_time_container, "field 'inTimeContainer'", RelativeLayout.class);
    target.txtInTime = Utils.findRequiredViewAsType(source, R.id.txt_in_time, "field 'txtInTime'", TextView.class);
    target.withdrawImageView = Utils.findRequiredViewAsType(source, R.id.withdrawImageView, "field 'withdrawImageView'", LoadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtInAmount = null;
    target.txtType = null;
    target.txtTime = null;
    target.txtTradeNo = null;
    target.inTimeContainer = null;
    target.txtInTime = null;
    target.withdrawImageView = null;

    this.target = null;
  }
}
