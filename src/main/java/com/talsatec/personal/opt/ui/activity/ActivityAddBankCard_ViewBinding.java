/*
 * Wires ActivityAddBankCard's bound fields to views found by id under a source view, and clears
 * them again. The constructor looks up each view and casts it to the field's type, failing with
 * the quoted field name when a required view is absent or of another type. unbind nulls the same
 * ten fields and drops the target, so a second unbind throws.
 */
package com.talsatec.personal.opt.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class ActivityAddBankCard_ViewBinding<T extends ActivityAddBankCard> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public ActivityAddBankCard_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source, so source must contain every id listed below.
        target.mAddBankCard = Utils.findRequiredViewAsType(source, R.id.ll_addBankCard, "field 'mAddBankCard'", LinearLayout.class);
        target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderPrice, "field 'mOrderPrice'", TextView.class);
        target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderNumber, "field 'mOrderNumber'", TextView.class);
        target.mOrderType = Utils.findRequiredViewAsType(source, R.id.tv_orderType, "field 'mOrderType'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mUserName'", TextView.class);
        target.mUserIDNumber = Utils.findRequiredViewAsType(source, R.id.tv_userIDNumber, "field 'mUserIDNumber'", TextView.class);
        target.mUserBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_userBankCardNumber, "field 'mUserBankCardNumber'", EditText.class);
        target.mUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_userPhoneNumber, "field 'mUserPhoneNumber'", EditText.class);
        target.mNextStep = Utils.findRequiredViewAsType(source, R.id.btn_nextStep, "field 'mNextStep'", Button.class);
        target.mScanBankCard = Utils.findRequiredViewAsType(source, R.id.liv_scanBankCard, "field 'mScanBankCard'", LoadImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's view fields are null, so any later use of them needs a fresh
        // bind.
        target.mAddBankCard = null;
        target.mOrderPrice = null;
        target.mOrderNumber = null;
        target.mOrderType = null;
        target.mUserName = null;
        target.mUserIDNumber = null;
        target.mUserBankCardNumber = null;
        target.mUserPhoneNumber = null;
        target.mNextStep = null;
        target.mScanBankCard = null;

        this.target = null;
    }
}
