package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.RoundedTextView;

/**
 * Binds the views of FragmentWithdraw to its fields, the next button to onClickByButterKnife and the three balance
 * radio buttons to onCheckedChanged.
 */
public class FragmentWithdraw_ViewBinding<T extends FragmentWithdraw> implements Unbinder {
  protected T target;

  private View viewNextButton;

  private View viewProfitRadioButton;

  private View viewRefundRadioButton;

  private View viewRetrunRadioButton;

  @UiThread
  public FragmentWithdraw_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.withdrawTotalBalanceTextView = Utils.findRequiredViewAsType(source, R.id.withdrawTotalBalanceTextView, "field 'withdrawTotalBalanceTextView'", TextView.class);
    target.backCardBgImageView = Utils.findRequiredViewAsType(source, R.id.backCardBgImageView, "field 'backCardBgImageView'", ImageView.class);
    target.bankIconView = Utils.findRequiredViewAsType(source, R.id.bankIconView, "field 'bankIconView'", ImageView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bankNameTextView, "field 'bankNameTextView'", TextView.class);
    target.creditCardNumTextView = Utils.findRequiredViewAsType(source, R.id.creditCardNumTextView, "field 'creditCardNumTextView'", TextView.class);
    target.cardholderTextView = Utils.findRequiredViewAsType(source, R.id.cardholderTextView, "field 'cardholderTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refundRadioButton, "field 'refundRadioButton' and method 'onCheckedChanged'");
    target.refundRadioButton = Utils.castView(view, R.id.refundRadioButton, "field 'refundRadioButton'", RadioButton.class);
    viewRefundRadioButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.profitRadioButton, "field 'profitRadioButton' and method 'onCheckedChanged'");
    target.profitRadioButton = Utils.castView(view, R.id.profitRadioButton, "field 'profitRadioButton'", RadioButton.class);
    viewProfitRadioButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.retrunRadioButton, "field 'retrunRadioButton' and method 'onCheckedChanged'");
    target.retrunRadioButton = Utils.castView(view, R.id.retrunRadioButton, "field 'retrunRadioButton'", RadioButton.class);
    viewRetrunRadioButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.inputWithdrawMontyEditText = Utils.findRequiredViewAsType(source, R.id.inputWithdrawMontyEditText, "field 'inputWithdrawMontyEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onClickByButterKnife'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterKnife(p0);
      }
    });
    target.txtIndexOne = Utils.findRequiredViewAsType(source, R.id.txt_index_one, "field 'txtIndexOne'", RoundedTextView.class);
    target.septalLineView = Utils.findRequiredView(source, R.id.view_septal_line, "field 'septalLineView'");
    target.txtRuleOne = Utils.findRequiredViewAsType(source, R.id.txt_rule_one, "field 'txtRuleOne'", TextView.class);
    target.txtRuleTwo = Utils.findRequiredViewAsType(source, R.id.txt_rule_two, "field 'txtRuleTwo'", TextView.class);
    target.txtIndexTwo = Utils.findRequiredViewAsType(source, R.id.txt_index_two, "field 'txtIndexTwo'", RoundedTextView.class);
    target.txtRuleThree = Utils.findRequiredViewAsType(source, R.id.txt_rule_three, "field 'txtRuleThree'", TextView.class);
    target.txtIndexThree = Utils.findRequiredViewAsType(source, R.id.txt_index_three, "field 'txtIndexThree'", RoundedTextView.class);
    target.txtRuleFour = Utils.findRequiredViewAsType(source, R.id.txt_rule_four, "field 'txtRuleFour'", TextView.class);
    target.withdrawRuleLayout = Utils.findRequiredViewAsType(source, R.id.layout_withdraw_rule, "field 'withdrawRuleLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.withdrawTotalBalanceTextView = null;
    target.backCardBgImageView = null;
    target.bankIconView = null;
    target.bankNameTextView = null;
    target.creditCardNumTextView = null;
    target.cardholderTextView = null;
    target.refundRadioButton = null;
    target.profitRadioButton = null;
    target.retrunRadioButton = null;
    target.inputWithdrawMontyEditText = null;
    target.nextButton = null;
    target.txtIndexOne = null;
    target.septalLineView = null;
    target.txtRuleOne = null;
    target.txtRuleTwo = null;
    target.txtIndexTwo = null;
    target.txtRuleThree = null;
    target.txtIndexThree = null;
    target.txtRuleFour = null;
    target.withdrawRuleLayout = null;

    ((CompoundButton) viewRefundRadioButton).setOnCheckedChangeListener(null);
    viewRefundRadioButton = null;
    ((CompoundButton) viewProfitRadioButton).setOnCheckedChangeListener(null);
    viewProfitRadioButton = null;
    ((CompoundButton) viewRetrunRadioButton).setOnCheckedChangeListener(null);
    viewRetrunRadioButton = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;

    this.target = null;
  }
}
