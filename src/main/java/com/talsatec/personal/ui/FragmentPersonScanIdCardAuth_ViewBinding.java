/*
 * Binds FragmentPersonScanIdCardAuth's views by id and connects its five clickable views to
 * onClickByButterknife, in ButterKnife's generated-binding form. The constructor looks up each
 * required view in source and assigns it to the target's package-visible fields. It keeps the
 * clickable views in private fields so unbind can detach their listeners. unbind clears every
 * bound field and listener and then target itself, so a second call fails.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.ui.customeview.ProgressWheel;

public class FragmentPersonScanIdCardAuth_ViewBinding<T extends FragmentPersonScanIdCardAuth> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that to refuse a
   * repeat call.
   */
  protected T target;

  /**
   * References to the clickable views are kept only so unbind can remove their listeners.
   */
  private View scanFrontBtnView;

  private View scanFrontCameraView;

  private View scanReverseBtnView;

  private View scanReverseCameraView;

  private View nextButtonView;

  /**
   * Runs on the UI thread. Each findRequired lookup throws, quoting its description string, if the
   * id is absent from source, so the layout must contain every one of these views.
   */
  @UiThread
  public FragmentPersonScanIdCardAuth_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idCardFrontImageView = Utils.findRequiredViewAsType(source, R.id.idCardFrontImageView, "field 'idCardFrontImageView'", ImageView.class);
    target.idCardNameContainer = Utils.findRequiredViewAsType(source, R.id.idCardNameContainer, "field 'idCardNameContainer'", LinearLayout.class);
    target.idCardNameEditText = Utils.findRequiredViewAsType(source, R.id.idCardNameEditText, "field 'idCardNameEditText'", OneKeyDeleteEditView.class);
    target.idCardNumberContainer = Utils.findRequiredViewAsType(source, R.id.idCardNumberContainer, "field 'idCardNumberContainer'", LinearLayout.class);
    target.idCardNumberEditText = Utils.findRequiredViewAsType(source, R.id.idCardNumberEditText, "field 'idCardNumberEditText'", OneKeyDeleteEditView.class);
    target.idCardReverseImageView = Utils.findRequiredViewAsType(source, R.id.idCardReverseImageView, "field 'idCardReverseImageView'", ImageView.class);
    target.idCardOfficeContainer = Utils.findRequiredViewAsType(source, R.id.idCardOfficeContainer, "field 'idCardOfficeContainer'", LinearLayout.class);
    target.idCardOfficeEditText = Utils.findRequiredViewAsType(source, R.id.idCardOfficeEditText, "field 'idCardOfficeEditText'", OneKeyDeleteEditView.class);
    target.idCardValiddateContainer = Utils.findRequiredViewAsType(source, R.id.idCardValiddateContainer, "field 'idCardValiddateContainer'", LinearLayout.class);
    target.idCardValiddateEditText = Utils.findRequiredViewAsType(source, R.id.idCardValiddateEditText, "field 'idCardValiddateEditText'", OneKeyDeleteEditView.class);
    // nextButton is both a bound field and a click target, so it is looked up once, cast to Button
    // for the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onClickByButterknife'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener passes one click on and ignores further clicks until the main
    // thread has handled it, so a quick double tap does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    target.idFrontProgressWheel = Utils.findRequiredViewAsType(source, R.id.idFrontProgressWheel, "field 'idFrontProgressWheel'", ProgressWheel.class);
    target.idBackProgressWheel = Utils.findRequiredViewAsType(source, R.id.idBackProgressWheel, "field 'idBackProgressWheel'", ProgressWheel.class);
    // The four scan views are click targets only, not fragment fields, so they are held just in
    // the private references.
    view = Utils.findRequiredView(source, R.id.scanIdCardFrontBtn, "method 'onClickByButterknife'");
    scanFrontBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanIdCardFrontCamera, "method 'onClickByButterknife'");
    scanFrontCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanIdCardReverseBtn, "method 'onClickByButterknife'");
    scanReverseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanIdCardReverseCamera, "method 'onClickByButterknife'");
    scanReverseCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of working on cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the fragment's null checks see that its views are gone.
    target.idCardFrontImageView = null;
    target.idCardNameContainer = null;
    target.idCardNameEditText = null;
    target.idCardNumberContainer = null;
    target.idCardNumberEditText = null;
    target.idCardReverseImageView = null;
    target.idCardOfficeContainer = null;
    target.idCardOfficeEditText = null;
    target.idCardValiddateContainer = null;
    target.idCardValiddateEditText = null;
    target.nextButton = null;
    target.idFrontProgressWheel = null;
    target.idBackProgressWheel = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the target after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    scanFrontBtnView.setOnClickListener(null);
    scanFrontBtnView = null;
    scanFrontCameraView.setOnClickListener(null);
    scanFrontCameraView = null;
    scanReverseBtnView.setOnClickListener(null);
    scanReverseBtnView = null;
    scanReverseCameraView.setOnClickListener(null);
    scanReverseCameraView = null;

    this.target = null;
  }
}
