/*
 * Connects a FragmentMyClientList to its inflated layout. The constructor finds the three required
 * views by id and stores them in the fragment's fields, then routes backBtn clicks to
 * onClickByButterKnife through a debouncing listener. unbind reverses this by nulling the fields
 * and removing the listener.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentMyClientList_ViewBinding<T extends FragmentMyClientList> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can remove the click listener attached to it.
     */
    private View backButtonView;

    @UiThread
    public FragmentMyClientList_ViewBinding(final T target, View source) {
        this.target = target;
        
        target.clientNumberTextView = Utils.findRequiredViewAsType(source, R.id.clientNumberTextView, "field 'clientNumberTextView'", TextView.class);
        target.newClientNumber = Utils.findRequiredViewAsType(source, R.id.newClientNumber, "field 'newClientNumber'", TextView.class);
        target.clientListContainer = Utils.findRequiredViewAsType(source, R.id.clientListContainer, "field 'clientListContainer'", LinearLayout.class);
        
        View view;
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClickByButterKnife'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override public void doClick(View v) {
                target.onClickByButterKnife(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target becomes null at the end of unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.clientNumberTextView = null;
        target.newClientNumber = null;
        target.clientListContainer = null;
        
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        
        this.target = null;
    }
}
