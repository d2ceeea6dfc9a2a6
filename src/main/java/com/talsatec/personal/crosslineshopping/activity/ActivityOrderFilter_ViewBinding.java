package com.talsatec.personal.crosslineshopping.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

/**
 * Binds the seven filter views of ActivityOrderFilter and sends each click to its onClick(View).
 */
public class ActivityOrderFilter_ViewBinding<T extends ActivityOrderFilter> implements Unbinder {
  protected T target;

  private View view_tv_all;
  private View view_tv_refund;
  private View view_tv_not_pay;
  private View view_tv_closed;
  private View view_tv_not_received;
  private View view_tv_not_confirm;
  private View view_tv_finished;

  @UiThread
  public ActivityOrderFilter_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    view_tv_all = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tv_refund' and method 'onClick'");
    target.tv_refund = Utils.castView(view, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    view_tv_refund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_pay, "field 'tv_not_pay' and method 'onClick'");
    target.tv_not_pay = Utils.castView(view, R.id.tv_not_pay, "field 'tv_not_pay'", TextView.class);
    view_tv_not_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closed, "field 'tv_closed' and method 'onClick'");
    target.tv_closed = Utils.castView(view, R.id.tv_closed, "field 'tv_closed'", TextView.class);
    view_tv_closed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_received, "field 'tv_not_received' and method 'onClick'");
    target.tv_not_received = Utils.castView(view, R.id.tv_not_received, "field 'tv_not_received'", TextView.class);
    view_tv_not_received = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_confirm, "field 'tv_not_confirm' and method 'onClick'");
    target.tv_not_confirm = Utils.castView(view, R.id.tv_not_confirm, "field 'tv_not_confirm'", TextView.class);
    view_tv_not_confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finished, "field 'tv_finished' and method 'onClick'");
    target.tv_finished = Utils.castView(view, R.id.tv_finished, "field 'tv_finished'", TextView.class);
    view_tv_finished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_all = null;
    target.tv_refund = null;
    target.tv_not_pay = null;
    target.tv_closed = null;
    target.tv_not_received = null;
    target.tv_not_confirm = null;
    target.tv_finished = null;

    view_tv_all.setOnClickListener(null);
    view_tv_all = null;
    view_tv_refund.setOnClickListener(null);
    view_tv_refund = null;
    view_tv_not_pay.setOnClickListener(null);
    view_tv_not_pay = null;
    view_tv_closed.setOnClickListener(null);
    view_tv_closed = null;
    view_tv_not_received.setOnClickListener(null);
    view_tv_not_received = null;
    view_tv_not_confirm.setOnClickListener(null);
    view_tv_not_confirm = null;
    view_tv_finished.setOnClickListener(null);
    view_tv_finished = null;

    this.target = null;
  }
}
