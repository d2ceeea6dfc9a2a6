/*
 * A single edit box with top and bottom dividers whose divider visibility, minimum height, input
 * limit, hint and initial text all come from layout attributes. init inflates the layout first,
 * then reads the attributes and applies the limit, hint and text through the public setters, so
 * the values from the attributes and from later calls take the same path.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;

/**
 * 编辑框视图，内嵌 EditText
 */
public class EditTextView extends RelativeLayout {
    private EditText editText;

    /**
     * 初始化
     * @param context
     */
    public EditTextView(Context context) {
        // This constructor runs init with no attributes, so the defaults apply.
        super(context, null);
        init(null, 0);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The layout is inflated before the attributes are read, and the attr indexes are positions in
     * R.styleable.EditTextView that must match its declaration order.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // 初始化视图
        View v = inflate(getContext(), R.layout.edittext_view_layout, this);
        View topDividerView = v.findViewById(R.id.editTextViewTopDivider);
        View bottomDividerView = v.findViewById(R.id.editTextViewBottomDivider);
        editText = (EditText) v.findViewById(R.id.editTextView);

        // 获取属性集合
        TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextView, defStyle, 0);

        // 是否显示分界线
        final boolean showTopDivider = attr.getBoolean(0, true);
        final boolean showBottomDivider = attr.getBoolean(1, true);
        // 内容最小高度
        final int contentMinHeight = attr.getDimensionPixelSize(2, 38);
        // 最多输入字节长度
        final int maxInputWords = attr.getInt(3, Integer.MAX_VALUE);
        // 内容框 提示字符串
        final String hint = attr.getString(4);
        // 内容默认值
        final String content = attr.getString(5);

        // 设置分界线
        topDividerView.setVisibility(showTopDivider ? VISIBLE : GONE);
        bottomDividerView.setVisibility(showBottomDivider ? VISIBLE : GONE);
        // 设置内容最小高度
        editText.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        editText.setMinHeight(contentMinHeight);
        // 设置输入最大字符数
        setEditTextViewTextSize(maxInputWords);
        // 设置内容
        setEditTextViewContentHint(hint);
        setEditTextViewContent(content);
    }

    /**
     * 获取 EditTextView 的内容
     * @return String
     */
    public String getEditTextViewContent() {
        return editText.getText().toString();
    }

    /**
     * 设置 EditTextView 的内容
     * @param content 内容
     */
    public void setEditTextViewContent(String content) {
        // Any value that StringUtils.isEmpty accepts is replaced by "", so the box is cleared
        // instead.
        editText.setText(StringUtils.isEmpty(content) ? "" : content);
    }

    /**
     * 获取 EditTextView 的提示字符串
     * @return String
     */
    public String getEditTextViewContentHint() {
        // init always stores a hint, at least an empty string, through setEditTextViewContentHint
        // before a caller can reach this.
        return editText.getHint().toString();
    }

    /**
     * 设置 EditTextView 的提示字符串
     * @param hint
     */
    public void setEditTextViewContentHint(String hint) {
        editText.setHint(StringUtils.isEmpty(hint) ? "" : hint);
    }

    /**
     * 设置 EditTextView 的最大字符数
     * @param textSize
     */
    public void setEditTextViewTextSize(int textSize) {
        ViewBindings.setMaxInputWords(editText, textSize);
    }
}
