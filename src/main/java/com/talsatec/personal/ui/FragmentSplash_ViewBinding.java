/*
 * Connects a FragmentSplash to its inflated views. The constructor looks up seven required views
 * by id into the fragment's fields. It also gives five clickable views a debouncing listener that
 * forwards to onClickByButterKnife. Those five views are kept here so unbind can detach their
 * listeners, null the fragment's fields and drop the target; a second unbind throws.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentSplash_ViewBinding<T extends FragmentSplash> implements Unbinder {
  protected T target;

  private View switchToExternalPrdEvnView;

  private View switchToInternalPrdEvnView;

  private View inputInputAddrView;

  private View addIpBtnView;

  private View skipSettingView;

  /**
   * Each lookup fails at once if the id is absent from source or the view has the wrong type, and
   * the quoted field or method description appears in the error.
   */
  @UiThread
  public FragmentSplash_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.fragment_splash_top_image, "field 'mTopImage'", ImageView.class);
    target.settingServerIpContainer = Utils.findRequiredView(source, R.id.settingServerIpContainer, "field 'settingServerIpContainer'");
    target.txtCurrentEnv = Utils.findRequiredViewAsType(source, R.id.txtCurrentEnv, "field 'txtCurrentEnv'", TextView.class);
    target.inputIpSerContainer = Utils.findRequiredView(source, R.id.inputIpSerContainer, "field 'inputIpSerContainer'");
    target.editServerIpEditText = Utils.findRequiredViewAsType(source, R.id.editServerIpEditText, "field 'editServerIpEditText'", EditText.class);
    target.editServerPortEditText = Utils.findRequiredViewAsType(source, R.id.editServerPortEditText, "field 'editServerPortEditText'", EditText.class);
    target.editProjectNameEditText = Utils.findRequiredViewAsType(source, R.id.editProjectNameEditText, "field 'editProjectNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.switchToExternalPrdEvnTextView, "method 'onClickByButterKnife'");
    switchToExternalPrdEvnView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts has run, so a
    // quick double tap on these buttons reaches onClickByButterKnife once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchToInternalPrdEvnTextView, "method 'onClickByButterKnife'");
    switchToInternalPrdEvnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inputInputAddrTextView, "method 'onClickByButterKnife'");
    inputInputAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addIpBtn, "method 'onClickByButterKnife'");
    addIpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipSetting, "method 'onClickByButterKnife'");
    skipSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopImage = null;
    target.settingServerIpContainer = null;
    target.txtCurrentEnv = null;
    target.inputIpSerContainer = null;
    target.editServerIpEditText = null;
    target.editServerPortEditText = null;
    target.editProjectNameEditText = null;

    // Listeners are removed through the stored view references, so unbinding needs no lookup in
    // the source hierarchy.
    switchToExternalPrdEvnView.setOnClickListener(null);
    switchToExternalPrdEvnView = null;
    switchToInternalPrdEvnView.setOnClickListener(null);
    switchToInternalPrdEvnView = null;
    inputInputAddrView.setOnClickListener(null);
    inputInputAddrView = null;
    addIpBtnView.setOnClickListener(null);
    addIpBtnView = null;
    skipSettingView.setOnClickListener(null);
    skipSettingView = null;

    this.target = null;
  }
}
