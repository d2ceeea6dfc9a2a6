package com.talsatec.personal.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入字数：超过 maxLength 的部分在输入后立即删掉。
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLength;

    public MaxLengthWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
    }
}
