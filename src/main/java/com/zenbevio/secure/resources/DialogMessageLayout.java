package com.zenbevio.secure.resources;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

/**
 * Message block of the builder dialog.
 */
public class DialogMessageLayout extends LinearLayout {

    public DialogMessageLayout(Context context) {
        super(context);
        int pad = UiHelper.dpToPx(context, 16);
        setPadding(pad, pad, pad, pad);
        TextView message = ViewFactory.text(context, ResourceTables.IdRes.messageText, "", 15);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
