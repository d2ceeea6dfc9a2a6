/*
 * Connects FragmentRefundGoodMoney's view fields to the views in its layout and sends clicks on
 * six views to its onClickByButterKnife. The constructor looks up each view by id and throws
 * through Utils when a required view is missing or has the wrong type. Each view that gets a click
 * handler is also kept in a field of this class so unbind can detach it. unbind clears the
 * fragment's view fields and those listeners, and may be called only once.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentRefundGoodMoney_ViewBinding<T extends FragmentRefundGoodMoney> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    protected T target;

    /**
     * This field and the five like it below are kept only so unbind can remove their click
     * listeners.
     */
    private View viewGetGoodStatusContainer;

    private View viewStatusEditText;

    private View viewReasonEditText;

    private View viewRefundReasonContainer;

    private View viewSelectUploadImageContainer;

    private View viewSubRefundBtn;

    @UiThread
    public FragmentRefundGoodMoney_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing or the view is not of the given type; the quoted text
        // names the field in the error message.
        target.refundMoneyImageView = Utils.findRequiredViewAsType(source, R.id.refundMoneyImageView, "field 'refundMoneyImageView'", LoadImageView.class);
        target.refundMoneyTextView = Utils.findRequiredViewAsType(source, R.id.refundMoneyTextView, "field 'refundMoneyTextView'", TextView.class);
        // A view that is both a field and a click target is found, then cast to the field's type,
        // then given its listener.
        view = Utils.findRequiredView(source, R.id.getGoodStatusContainer, "field 'getGoodStatusContainer' and method 'onClickByButterKnife'");
        target.getGoodStatusContainer = Utils.castView(view, R.id.getGoodStatusContainer, "field 'getGoodStatusContainer'", RelativeLayout.class);
        viewGetGoodStatusContainer = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one
        // is still being handled, which damps double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.statusEditText, "field 'statusEditText' and method 'onClickByButterKnife'");
        target.statusEditText = Utils.castView(view, R.id.statusEditText, "field 'statusEditText'", EditText.class);
        viewStatusEditText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.reasonEditText, "field 'reasonEditText' and method 'onClickByButterKnife'");
        target.reasonEditText = Utils.castView(view, R.id.reasonEditText, "field 'reasonEditText'", EditText.class);
        viewReasonEditText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
        target.moneyEditText = Utils.findRequiredViewAsType(source, R.id.moneyEditText, "field 'moneyEditText'", EditText.class);
        target.refundDescEditText = Utils.findRequiredViewAsType(source, R.id.refundDescEditText, "field 'refundDescEditText'", EditText.class);
        target.selectedImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectedImageRecyclerView, "field 'selectedImageRecyclerView'", RecyclerView.class);
        // These views are click targets only, so no fragment field is set for them.
        view = Utils.findRequiredView(source, R.id.refundReasonContainer, "method 'onClickByButterKnife'");
        viewRefundReasonContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectUploadImageContainer, "method 'onClickByButterKnife'");
        viewSelectUploadImageContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.subRefundBtn, "method 'onClickByButterKnife'");
        viewSubRefundBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterKnife(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already-cleared view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refundMoneyImageView = null;
        target.refundMoneyTextView = null;
        target.getGoodStatusContainer = null;
        target.statusEditText = null;
        target.reasonEditText = null;
        target.moneyEditText = null;
        target.refundDescEditText = null;
        target.selectedImageRecyclerView = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // the handlers.
        viewGetGoodStatusContainer.setOnClickListener(null);
        viewGetGoodStatusContainer = null;
        viewStatusEditText.setOnClickListener(null);
        viewStatusEditText = null;
        viewReasonEditText.setOnClickListener(null);
        viewReasonEditText = null;
        viewRefundReasonContainer.setOnClickListener(null);
        viewRefundReasonContainer = null;
        viewSelectUploadImageContainer.setOnClickListener(null);
        viewSelectUploadImageContainer = null;
        viewSubRefundBtn.setOnClickListener(null);
        viewSubRefundBtn = null;

        // Cleared last, so a later unbind call throws IllegalStateException.
        this.target = null;
    }
}
