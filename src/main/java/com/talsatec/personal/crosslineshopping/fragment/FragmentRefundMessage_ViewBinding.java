package com.talsatec.personal.crosslineshopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentRefundMessage_ViewBinding<T extends FragmentRefundMessage> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeat call.
   */
  protected T target;

  @UiThread
  public FragmentRefundMessage_ViewBinding(T target, View source) {
    this.target = target;

    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.expNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_exp_name, "field 'expNameEdit'", EditText.class);
    target.expNumberEdit = Utils.findRequiredViewAsType(source, R.id.edit_exp_number, "field 'expNumberEdit'", EditText.class);
    target.deliverTimeEdit = Utils.findRequiredViewAsType(source, R.id.edit_deliver_time, "field 'deliverTimeEdit'", EditText.class);
    target.refundButton = Utils.findRequiredViewAsType(source, R.id.button_refund, "field 'refundButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is reset to null so the fragment holds no views once its layout is
    // released; a field added to the constructor needs a line here too.
    target.txtOrderNo = null;
    target.txtAddress = null;
    target.txtName = null;
    target.txtPhone = null;
    target.expNameEdit = null;
    target.expNumberEdit = null;
    target.deliverTimeEdit = null;
    target.refundButton = null;
    target.cancelButton = null;

    this.target = null;
  }
}
