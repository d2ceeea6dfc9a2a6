/*
 * Connects FragmentMonthBill to its inflated layout. The constructor finds each required view in
 * source and assigns the header and the four list views to the target's fields. It routes touches
 * on the header and on both arrows to target.onTouch. The three touched views are kept so unbind
 * can detach their listeners. Unbind then clears every field and listener and drops the target.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.purse.DayBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthCheConBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthConRetBillViewPurse;
import com.talsatec.personal.ui.customeview.purse.MonthProRetRefBillViewPurse;

public class FragmentMonthBill_ViewBinding<T extends FragmentMonthBill> implements Unbinder {
    protected T target;

    /**
     * These are kept only so unbind can remove the touch listeners set on them.
     */
    private View dateView;
    private View minusView;
    private View plusView;

    @UiThread
    public FragmentMonthBill_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The header is both a bound field and a touch source, so one lookup serves both. The
        // string names them in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.dateTextView, "field 'txtDate' and method 'onTouch'");
        target.txtDate = Utils.castView(view, R.id.dateTextView, "field 'txtDate'", TextView.class);
        dateView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        target.monthCheConBillView = Utils.findRequiredViewAsType(source, R.id.monthCheConBillView, "field 'monthCheConBillView'", MonthCheConBillViewPurse.class);
        target.monthProRetRefBillView = Utils.findRequiredViewAsType(source, R.id.monthProRetRefBillView, "field 'monthProRetRefBillView'", MonthProRetRefBillViewPurse.class);
        // The layout id here differs in case from the field name, but the cast still checks that
        // the found view is a MonthConRetBillViewPurse.
        target.monthConRetBillView = Utils.findRequiredViewAsType(source, R.id.MonthConRetBillViewPurse, "field 'monthConRetBillView'", MonthConRetBillViewPurse.class);
        target.dayWithdrawBillView = Utils.findRequiredViewAsType(source, R.id.dayWithdrawBillView, "field 'dayWithdrawBillView'", DayBillViewPurse.class);

        view = Utils.findRequiredView(source, R.id.img_date_minus, "method 'onTouch'");
        minusView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_date_plus, "method 'onTouch'");
        plusView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtDate = null;
        target.monthCheConBillView = null;
        target.monthProRetRefBillView = null;
        target.monthConRetBillView = null;
        target.dayWithdrawBillView = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the target after unbinding.
        dateView.setOnTouchListener(null);
        dateView = null;
        minusView.setOnTouchListener(null);
        minusView = null;
        plusView.setOnTouchListener(null);
        plusView = null;

        this.target = null;
    }
}
