/*
 * A base dialog that applies the custom_dlg style when no theme is given and keeps the runtime
 * simple class name for subclasses.
 */
package com.talsatec.personal.wigdet;

import android.app.Dialog;
import android.content.Context;

import com.talsatec.personal.R;

public class BaseDialog extends Dialog {

    protected String className = getClass().getSimpleName();

    public BaseDialog(Context context) {
        super(context,R.style.custom_dlg);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


}
