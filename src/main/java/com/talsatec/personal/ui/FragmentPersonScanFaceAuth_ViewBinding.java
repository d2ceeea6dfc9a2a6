/*
 * Binds the fragment's views by id and sends clicks on the two result buttons and the start button
 * to onClickByButterknife through debouncing listeners; unbind undoes all of this. Each lookup is
 * required, so a layout without one of these ids fails when the binding is built instead of
 * leaving a null field.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentPersonScanFaceAuth_ViewBinding<T extends FragmentPersonScanFaceAuth> implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to detect a second call.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners; startScanBtn has
   * no matching field on the fragment.
   */
  private View startScanBtnView;

  private View scanResultLeftBtnView;

  private View scanResultRightBtnView;

  @UiThread
  public FragmentPersonScanFaceAuth_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scanBeforeContainer = Utils.findRequiredViewAsType(source, R.id.scanBeforeContainer, "field 'scanBeforeContainer'", LinearLayout.class);
    target.scanAfterContainer = Utils.findRequiredViewAsType(source, R.id.scanAfterContainer, "field 'scanAfterContainer'", LinearLayout.class);
    target.scanResultImageView = Utils.findRequiredViewAsType(source, R.id.scanResultImageView, "field 'scanResultImageView'", LoadImageView.class);
    target.scanResultRightBottomImageView = Utils.findRequiredViewAsType(source, R.id.scanResultRightBottomImageView, "field 'scanResultRightBottomImageView'", LoadImageView.class);
    target.scanResultTitleTextView = Utils.findRequiredViewAsType(source, R.id.scanResultTitleTextView, "field 'scanResultTitleTextView'", TextView.class);
    target.scanResultDesTextView = Utils.findRequiredViewAsType(source, R.id.scanResultDesTextView, "field 'scanResultDesTextView'", TextView.class);
    // findRequiredView followed by castView lets a single lookup serve both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.scanResultLeftBtn, "field 'scanResultLeftBtn' and method 'onClickByButterknife'");
    target.scanResultLeftBtn = Utils.castView(view, R.id.scanResultLeftBtn, "field 'scanResultLeftBtn'", Button.class);
    scanResultLeftBtnView = view;
    // DebouncingOnClickListener ignores clicks until the previous click's re-enable post has run,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanResultRightBtn, "field 'scanResultRightBtn' and method 'onClickByButterknife'");
    target.scanResultRightBtn = Utils.castView(view, R.id.scanResultRightBtn, "field 'scanResultRightBtn'", Button.class);
    scanResultRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.startScanBtn, "method 'onClickByButterknife'");
    startScanBtnView = view;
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
    // A second unbind throws instead of failing later on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scanBeforeContainer = null;
    target.scanAfterContainer = null;
    target.scanResultImageView = null;
    target.scanResultRightBottomImageView = null;
    target.scanResultTitleTextView = null;
    target.scanResultDesTextView = null;
    target.scanResultLeftBtn = null;
    target.scanResultRightBtn = null;

    // Removing the listeners stops the views from holding a reference to the fragment through
    // these callbacks.
    scanResultLeftBtnView.setOnClickListener(null);
    scanResultLeftBtnView = null;
    scanResultRightBtnView.setOnClickListener(null);
    scanResultRightBtnView = null;
    startScanBtnView.setOnClickListener(null);
    startScanBtnView = null;

    this.target = null;
  }
}
