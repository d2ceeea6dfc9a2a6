/*
 * Binds the views of an order-detail layout to fields of a FragmentOrderDetail and clears them
 * again, using ButterKnife's lookup helpers. The constructor fills every field from the given root
 * view at once. unbind nulls the same fields and then drops its own reference to the fragment.
 * Construction must come before unbind, and unbind may run only once per instance, because a
 * second call finds target already null and throws.
 */
package com.talsatec.personal.crosslineshopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentOrderDetail_ViewBinding<T extends FragmentOrderDetail> implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it is non-null from construction until unbind and
   * null afterwards, which is how unbind detects a repeat call.
   */
  protected T target;

  /**
   * Must run on the main thread with a source view that contains every listed id. Each required
   * lookup fails with an exception naming the field description if its id is absent or the view
   * has another type.
   */
  @UiThread
  public FragmentOrderDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.conSubsidyContainer = Utils.findRequiredViewAsType(source, R.id.conSubsidyContainer, "field 'conSubsidyContainer'", RelativeLayout.class);
    target.conSubsidyTextView = Utils.findRequiredViewAsType(source, R.id.conSubsidyTextView, "field 'conSubsidyTextView'", TextView.class);
    target.conSubsidyMoneyTextView = Utils.findRequiredViewAsType(source, R.id.conSubsidyMoneyTextView, "field 'conSubsidyMoneyTextView'", TextView.class);
    target.tv_real_price = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tv_real_price'", TextView.class);
    target.tv_receiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tv_receiver'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // The field tv_time takes the view with id tv_good_spec, while the description string says
    // tv_time, so a lookup failure here reports tv_time.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_good_spec, "field 'tv_time'", TextView.class);
    // paymentModeContainer is looked up as a plain View with no type cast, so any view class at
    // this id is accepted.
    target.paymentModeContainer = Utils.findRequiredView(source, R.id.paymentModeContainer, "field 'paymentModeContainer'");
    target.tv_pay_way = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tv_pay_way'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_logistics_company = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tv_logistics_company'", TextView.class);
    target.tv_logistics_id = Utils.findRequiredViewAsType(source, R.id.tv_logistics_id, "field 'tv_logistics_id'", TextView.class);
    target.ll_btn_container = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'll_btn_container'", LinearLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'", Button.class);
    target.tv_after_sale = Utils.findRequiredViewAsType(source, R.id.tv_after_sale, "field 'tv_after_sale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind sees null here and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field bound in the constructor is nulled so the fragment keeps no view references after
    // its layout is released; a field added to the constructor needs a matching line here.
    target.rv_goods = null;
    target.tv_total_price = null;
    target.conSubsidyContainer = null;
    target.conSubsidyTextView = null;
    target.conSubsidyMoneyTextView = null;
    target.tv_real_price = null;
    target.tv_receiver = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_time = null;
    target.paymentModeContainer = null;
    target.tv_pay_way = null;
    target.tv_order_id = null;
    target.tv_spec = null;
    target.tv_logistics_company = null;
    target.tv_logistics_id = null;
    target.ll_btn_container = null;
    target.btn_confirm = null;
    target.btn_cancel = null;
    target.btn_cancel_order = null;
    target.tv_after_sale = null;

    this.target = null;
  }
}
