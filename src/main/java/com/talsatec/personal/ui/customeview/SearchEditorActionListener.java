package com.talsatec.personal.ui.customeview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * MySearchView 输入框的键盘动作：按搜索、完成、前往或回车时，
 * 输入不为空就以动作码 1（搜索）报告给 MySearchView 的监听器。
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final MySearchView searchView;

    SearchEditorActionListener(MySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            String content = v.getText().toString();
            if (content.length() > 0 && searchView.listener != null) {
                searchView.listener.onAction(1, content);
            }
        }
        return true;
    }
}
