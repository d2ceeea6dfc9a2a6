package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * Confirm (positive) button of the dialogs' button bars.
 */
public class ConfirmButtonStyle extends Button {

    public ConfirmButtonStyle(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(ViewFactory.BLUE);
        setTextSize(16);
    }
}
