package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Field for the six-digit SMS code; its hint names the card and amount the code was sent for.
 */
public class InputSmsEditText extends EditText {

    public InputSmsEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /** Shows the card's last four digits and the amount in the hint */
    public void updateSmsInfo(String cardTail, String amount) {
        setHint("尾号" + cardTail + (amount == null || amount.length() == 0 ? "" : " 金额" + amount) + " 的验证码");
    }
}
