package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * Cancel (negative) button of the dialogs' button bars.
 */
public class CancelButtonStyle extends Button {

    public CancelButtonStyle(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(ViewFactory.HINT_COLOR);
        setTextSize(16);
    }
}
