package com.talsatec.personal.crosslineshopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.autoSlideView.AutoSlideView;

public class FragmentShoppingCart_ViewBinding<T extends FragmentShoppingCart> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value makes unbind throw.
   */
  protected T target;

  @UiThread
  public FragmentShoppingCart_ViewBinding(T target, View source) {
    this.target = target;

    target.mProductList = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'mProductList'", RecyclerView.class);
    target.mExpProductList = Utils.findRequiredViewAsType(source, R.id.list_exp_product, "field 'mExpProductList'", RecyclerView.class);
    target.mTableHeaderLayout = Utils.findRequiredViewAsType(source, R.id.layout_table_head, "field 'mTableHeaderLayout'", RelativeLayout.class);
    target.mCartEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_cart_empty, "field 'mCartEmptyLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    target.mPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.layout_purchase_again, "field 'mPurchaseLayout'", FrameLayout.class);
    // Two separate check boxes, check_all and check_all_, are bound to mSelectAllCheck and
    // mSelectAllCheck_; each needs its own id in the layout.
    target.mSelectAllCheck = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'mSelectAllCheck'", CheckBox.class);
    target.mSelectAllCheck_ = Utils.findRequiredViewAsType(source, R.id.check_all_, "field 'mSelectAllCheck_'", CheckBox.class);
    target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'txtEdit'", TextView.class);
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtNumber'", TextView.class);
    target.txtPurchase = Utils.findRequiredViewAsType(source, R.id.txt_purchase_again, "field 'txtPurchase'", TextView.class);
    target.settleAccountButton = Utils.findRequiredViewAsType(source, R.id.button_settle_acc, "field 'settleAccountButton'", Button.class);
    target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.button_purchase, "field 'purchaseButton'", Button.class);
    // The lookup casts to the app's AutoSlideView, so the view at autoSlideView must be that class
    // or a subclass.
    target.autoSlideView = Utils.findRequiredViewAsType(source, R.id.autoSlideView, "field 'autoSlideView'", AutoSlideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all fourteen fields in the order they were bound, so the fragment keeps no view
    // references; a new binding needs a matching null here.
    target.mProductList = null;
    target.mExpProductList = null;
    target.mTableHeaderLayout = null;
    target.mCartEmptyLayout = null;
    target.mBottomLayout = null;
    target.mPurchaseLayout = null;
    target.mSelectAllCheck = null;
    target.mSelectAllCheck_ = null;
    target.txtEdit = null;
    target.txtNumber = null;
    target.txtPurchase = null;
    target.settleAccountButton = null;
    target.purchaseButton = null;
    target.autoSlideView = null;

    this.target = null;
  }
}
