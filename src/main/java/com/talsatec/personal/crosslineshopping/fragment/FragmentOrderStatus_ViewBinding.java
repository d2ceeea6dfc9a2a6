package com.talsatec.personal.crosslineshopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentOrderStatus_ViewBinding<T extends FragmentOrderStatus> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentOrderStatus_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrderStatusList = Utils.findRequiredViewAsType(source, R.id.rv_order_status, "field 'mOrderStatusList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulled so the fragment holds no view after its layout is released.
    target.mOrderStatusList = null;

    this.target = null;
  }
}
