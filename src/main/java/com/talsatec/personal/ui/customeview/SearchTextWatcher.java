package com.talsatec.personal.ui.customeview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * MySearchView 输入框的内容监听：有文字时显示清除按钮，清空后隐藏它。
 * 动作码仍由 MySearchView 自己报告，这里只管清除按钮。
 */
class SearchTextWatcher implements TextWatcher {

    private final View cancelView;

    SearchTextWatcher(MySearchView searchView, View cancelView) {
        this.cancelView = cancelView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        cancelView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
