/*
 * Connects ActivityOfflinePOSPay's posNumber and commit fields to their views inside a given root
 * view, and unbind sets both fields back to null.
 */
package com.talsatec.personal.opt.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class ActivityOfflinePOSPay_ViewBinding<T extends ActivityOfflinePOSPay> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityOfflinePOSPay_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has the wrong type,
    // rather than leaving the field null.
    target.posNumber = Utils.findRequiredViewAsType(source, R.id.et_posNumber, "field 'posNumber'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.posNumber = null;
    target.commit = null;

    this.target = null;
  }
}
