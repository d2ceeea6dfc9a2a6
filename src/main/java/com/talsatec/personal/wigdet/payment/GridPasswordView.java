package com.talsatec.personal.wigdet.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码输入框：一排六个格子，每格显示一位，默认以圆点遮住。
 * 实际输入由一个看不见的 ImeDelBugFixedEditText 接收，点击任一格子即弹出数字键盘。
 */
public class GridPasswordView extends FrameLayout {

    /**
     * 密码位数
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String MASK = "●";

    /**
     * 密码变化回调
     */
    public interface PasswordChangeListener {
        /**
         * 每次输入或删除后回调当前内容
         */
        void onChanged(String psw);

        /**
         * 输满六位时回调
         */
        void onMaxLength(String psw);
    }

    /**
     * 与 PasswordChangeListener 相同，供以此名称使用的调用方
     */
    public interface OnPasswordChangedListener extends PasswordChangeListener {
    }

    private ImeDelBugFixedEditText inputView;
    private final TextView[] cellViews = new TextView[PASSWORD_LENGTH];
    private PasswordChangeListener listener;
    private boolean passwordVisible = false;

    public GridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 隐藏的输入框，承接键盘输入；放在格子下面，宽高为 1 像素
        inputView = new ImeDelBugFixedEditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setCursorVisible(false);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setTextColor(Color.TRANSPARENT);
        addView(inputView, new LayoutParams(1, 1));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordChanged(s.toString());
            }
        });
        // 有内容时删除键由这里处理：去掉最后一位
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.DeleteKeyListener() {
            @Override
            public void onDeleteClick() {
                Editable text = inputView.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }
        });

        LinearLayout cellContainer = new LinearLayout(context);
        cellContainer.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        cellContainer.setBackgroundDrawable(border);
        addView(cellContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
                cellContainer.addView(divider, new LinearLayout.LayoutParams(dp(1), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTransformationMethod(maskTransformation());
            cellContainer.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            cellViews[i] = cell;
        }

        cellContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    private void onPasswordChanged(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cellViews[i].setText(i < password.length() ? String.valueOf(password.charAt(i)) : "");
        }
        if (listener != null) {
            listener.onChanged(password);
            if (password.length() == PASSWORD_LENGTH) {
                listener.onMaxLength(password);
            }
        }
    }

    private TransformationMethod maskTransformation() {
        return passwordVisible ? null : new PasswordMaskTransformation(MASK);
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 清空已输入的内容
     */
    public void clearPassword() {
        inputView.setText("");
    }

    /**
     * 在明文和圆点之间切换
     */
    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        for (TextView cell : cellViews) {
            cell.setTransformationMethod(maskTransformation());
        }
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    /**
     * 让输入框获得焦点并弹出键盘
     */
    public void forceInputViewGetFocus() {
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputView.setEnabled(enabled);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
