/*
 * A compound view that places an edit box next to a send button and passes send-button clicks to
 * one registered callback. Construction reads an optional input limit from the layout attributes,
 * inflates the layout into this view and hands the limit to ViewBindings. After that, callers can
 * read or replace the text, set the hint, reach the inner widgets, or hide the whole view.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;

/**
 * 带有按钮的EditTextView
 */
public class EditButtonView extends RelativeLayout implements View.OnClickListener {
    /**
     * Assigned once in init from the inflated layout and never reassigned, so every accessor below
     * relies on a constructor having run init.
     */
    private EditText editText;
    private Button sendButton;
    /**
     * Stays null until a non-null listener is registered, and send clicks made before then do
     * nothing.
     */
    private OnButtonClickListener listener;

    /**
     * 点击事件监听
     */
    public interface OnButtonClickListener {
        public void onButttonClick();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public EditButtonView(Context context) {
        // Built in code with only a context: init runs with no attributes, so defaults apply.
        super(context, null);
        init(null, 0);
    }

    public EditButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EditButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Attributes are read and the TypedArray recycled before inflation, and maxInputWords is
     * copied into a local so it stays usable after recycle. Inflating with this as root attaches
     * the layout and returns this view, so the findViewById calls search the new children.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // 获取属性集合
        TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditButtonView, defStyle, 0);

        // 最多输入文字数量
        final int maxInputWords = attr.getInteger(0, Integer.MAX_VALUE);

        attr.recycle();

        // 初始化视图
        View v = inflate(getContext(), R.layout.edittext_button_view_layout, this);
        editText = (EditText) v.findViewById(R.id.editText);
        sendButton = (Button) v.findViewById(R.id.btnSend);

        // 添加监听
        sendButton.setOnClickListener(this);

        // 设置限制文字数量
        ViewBindings.setMaxInputWords(editText, maxInputWords);
    }

    /**
     * 设置提示文字
     * @param title  提示文字
     */
    public void setEditHint(String title) {
        editText.setHint(title);
    }

    /**
     * 获得Button
     * @return Button
     */
    public Button getButton() {
        return sendButton;
    }

    /**
     * 获得EditText
     * @return EditText
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnEditTextButtonViewClickListener(OnButtonClickListener listener) {
        // A null argument is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 获得输入框的内容
     *
     * @return
     */
    public String getContent() {
        return editText.getText().toString();
    }

    /**
     * 设置输入框的内容
     *
     * @param s 字符串数据
     */
    public void setContent(String s) {
        editText.setText(StringUtils.isEmpty(s) ? "" : s);
    }

    @Override
    public void onClick(View v) {
        // Only sendButton registers this view as its click listener, so any other id falls to the
        // default branch.
        switch (v.getId()) {
            // 发送按钮
            case R.id.btnSend:
                if (listener != null) {
                    listener.onButttonClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏自身
     */
    public void hide() {
        this.setVisibility(GONE);
    }

}
