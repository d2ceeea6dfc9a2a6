/*
 * Fills the two text view fields of a message row holder from a row view, failing if either view
 * is missing, and clears them again in unbind, which may run only once per binding.
 */
package com.talsatec.personal.crosslineshopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentMessageNew$MessageViewHolder_ViewBinding<T extends FragmentMessageNew.MessageViewHolder>
        implements Unbinder
{
    protected T target;

    @UiThread
    public FragmentMessageNew$MessageViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // The quoted field name is used in the error raised when the id is absent from the row
        // view.
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'",
                TextView.class);
        target.txtCreateTime = Utils.findRequiredViewAsType(source, R.id.txt_create_time, "field 'txtCreateTime'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtMessage = null;
        target.txtCreateTime = null;

        this.target = null;
    }
}
