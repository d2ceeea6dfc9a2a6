/*
 * Binds OneKeyDeleteEditView's two child views to its fields and routes their events to its
 * methods: the constructor looks up both views by id, forwards afterTextChanged and clicks to the
 * target, and keeps references so unbind can undo each step. unbind must run at most once and
 * clears the target's fields, which the target's null checks rely on.
 */
package com.talsatec.personal.ui.customeview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class OneKeyDeleteEditView_ViewBinding<T extends OneKeyDeleteEditView> implements Unbinder {
    protected T target;
    private View inputView;
    private TextWatcher textWatcher;
    private View cancelButton;

    @UiThread
    public OneKeyDeleteEditView_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView fails with this description if the id is absent from source, and the
        // cast checks that the view is an EditText.
        View inputView = Utils.findRequiredView(source, R.id.inputEditText, "field 'inputEditText' and method 'afterTextChangedByButterKnife'");
        target.inputEditText = Utils.castView(inputView, R.id.inputEditText, "field 'inputEditText'", EditText.class);
        this.inputView = inputView;
        // Only afterTextChanged forwards to the target; the other two callbacks are empty.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChangedByButterKnife(s);
            }
        };
        ((TextView) inputView).addTextChangedListener(textWatcher);
        View cancelView = Utils.findRequiredView(source, R.id.cancelView, "field 'cancelView' and method 'onClickByButterknife'");
        target.cancelView = cancelView;
        cancelButton = cancelView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // reaches onClickByButterknife once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickByButterknife(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, which is why the target nulls its unbinder after calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.inputEditText = null;
        target.cancelView = null;

        ((TextView) inputView).removeTextChangedListener(textWatcher);
        textWatcher = null;

        inputView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        this.target = null;
    }
}
