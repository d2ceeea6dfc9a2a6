/*
 * Connects a FragmentMyClient to its inflated layout. Each required view is found by id, cast and
 * stored in the fragment's fields. headImageView, addInvaterBtn, myClientTextView and backBtn
 * forward their clicks to onClickByButterknife, and the input field forwards afterTextChanged to
 * afterTextChangedByButterKnife. The views that carry listeners are also held in private fields,
 * so unbind can detach exactly those listeners and the watcher before it nulls everything.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentMyClient_ViewBinding<T extends FragmentMyClient> implements Unbinder {
    protected T target;
    /**
     * These views are kept only so that unbind can remove the listeners attached to them.
     */
    private View headImageTouchView;
    private View inviterNumberInputView;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher inviterNumberWatcher;
    private View addInviterButtonView;
    private View myClientButtonView;
    private View backButtonView;

    @UiThread
    public FragmentMyClient_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        // headImageView is both a bound field and a click source. It is looked up once, then cast
        // to LoadImageView for the field.
        view = Utils.findRequiredView(source, R.id.headImageView, "field 'headImageView' and method 'onClickByButterknife'");
        target.headImageView = Utils.castView(view, R.id.headImageView, "field 'headImageView'", LoadImageView.class);
        headImageTouchView = view;
        // ButterKnife's DebouncingOnClickListener filters repeated clicks that arrive in quick
        // succession before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override public void doClick(View v) {
                target.onClickByButterknife(v);
            }
        });
        target.noInviterContainer = Utils.findRequiredViewAsType(source, R.id.noInviterContainer, "field 'noInviterContainer'", LinearLayout.class);
        
        view = Utils.findRequiredView(source, R.id.inputInviterNumberEditText, "field 'inputInviterNumberEditText' and method 'afterTextChangedByButterKnife'");
        target.inputInviterNumberEditText = Utils.castView(view, R.id.inputInviterNumberEditText, "field 'inputInviterNumberEditText'", EditText.class);
        inviterNumberInputView = view;
        // Only afterTextChanged forwards to the fragment. The other two callbacks do nothing.
        inviterNumberWatcher = new TextWatcher() {
            
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
            
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
            
            @Override public void afterTextChanged(Editable editable) {
                target.afterTextChangedByButterKnife(editable);
            }
        };
        ((TextView) view).addTextChangedListener(inviterNumberWatcher);
        
        view = Utils.findRequiredView(source, R.id.addInvaterBtn, "field 'addInvaterBtn' and method 'onClickByButterknife'");
        target.addInvaterBtn = Utils.castView(view, R.id.addInvaterBtn, "field 'addInvaterBtn'", Button.class);
        addInviterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override public void doClick(View v) {
                target.onClickByButterknife(v);
            }
        });
        target.inviterContainer = Utils.findRequiredViewAsType(source, R.id.inviterContainer, "field 'inviterContainer'", LinearLayout.class);
        target.inviterNameTextView = Utils.findRequiredViewAsType(source, R.id.inviterNameTextView, "field 'inviterNameTextView'", TextView.class);
        target.clientNumberTextView = Utils.findRequiredViewAsType(source, R.id.clientNumberTextView, "field 'clientNumberTextView'", TextView.class);
        
        // myClientTextView and backBtn have no field in the fragment; they only receive click
        // listeners.
        view = Utils.findRequiredView(source, R.id.myClientTextView, "method 'onClickByButterknife'");
        myClientButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override public void doClick(View v) {
                target.onClickByButterknife(v);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClickByButterknife'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override public void doClick(View v) {
                target.onClickByButterknife(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target becomes null at the end, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.headImageView = null;
        target.noInviterContainer = null;
        target.inputInviterNumberEditText = null;
        target.addInvaterBtn = null;
        target.inviterContainer = null;
        target.inviterNameTextView = null;
        target.clientNumberTextView = null;
        
        headImageTouchView.setOnClickListener(null);
        headImageTouchView = null;
        ((TextView) inviterNumberInputView).removeTextChangedListener(inviterNumberWatcher);
        inviterNumberWatcher = null;
        inviterNumberInputView = null;
        addInviterButtonView.setOnClickListener(null);
        addInviterButtonView = null;
        myClientButtonView.setOnClickListener(null);
        myClientButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        
        // Clearing target marks these bindings as released.
        this.target = null;
    }
}
