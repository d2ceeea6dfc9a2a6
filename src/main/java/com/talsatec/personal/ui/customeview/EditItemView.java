/*
 * A form row made of a title, up to three content fields and an optional arrow, all configured
 * from layout attributes at construction. init reads every attribute, recycles the TypedArray,
 * inflates the layout into this view, and then applies colours, visibility, editability, texts and
 * input type to the children. How input is limited depends on the input type: a plain number type
 * gets a MaxLengthWatcher, while a decimal number type gets an inline watcher that trims both the
 * fraction digits and the overall length. Clicks on any of the three content fields go through
 * onClick to the matching method of a single optional listener.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.listener.MaxLengthWatcher;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;

/**
 * 修改信息单元视图
 */
public class EditItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = EditItemView.class.getSimpleName();
    /**
     * content1 is the main editable field, content2 is a TextView and content3 a second EditText.
     * The default texts of content2 and content3 are filled in only when multiple content is
     * enabled.
     */
    private EditText content1;
    /**
     * May be null; onClick checks it before each call, and setOnEidtItemContentClickListener
     * accepts null to clear it.
     */
    private OnItemContentClickListener listener;
    private TextView content2;
    private EditText content3;
    private View arrowImage;

    /**
     * 点击事件监听
     */
    public interface OnItemContentClickListener {
        /**
         * 内容框1被点击事件
         */
        public void onEidtItemContent1Click();

        /**
         * 内容框2被点击事件
         */
        public void onEidtItemContent2Click();

        /**
         * 内容框3被点击事件
         */
        public void onEidtItemContent3Click();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public EditItemView(Context context) {
        // This runs init with no attributes, so the content fields and arrowImage take their
        // default settings.
        super(context, null);
        init(null, 0);
    }

    public EditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EditItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The numeric arguments to the attr getters are positions in the R.styleable.EditItemView
     * array, so they must stay in step with its declaration order. Each value is copied into a
     * final local because the TypedArray is recycled before the views are configured, and the
     * decimal watcher below captures pointNum and maxInputWords.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // 获取属性集合
        TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditItemView, defStyle, 0);

        // 是否可以编辑
        final boolean showtEiditable = attr.getBoolean(2, true);
        // 是否显示顶部分界线
        final boolean showTopDivider = attr.getBoolean(0, true);
        // 是否显示底部分界线
        final boolean showBottomDivider = attr.getBoolean(1, false);
        // 是否显示箭头图片
        final boolean showArrowImage = attr.getBoolean(18, false);
        // 是否显示多内容
        final boolean showMultiContent = attr.getBoolean(16, false);
        // 内容文字大小（读取后未使用）
        attr.getDimensionPixelSize(17, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                getResources().getDimension(R.dimen.edit_item_text_size), getContext().getResources().getDisplayMetrics()));
        // 内容文字最多字节
        final int maxInputWords = attr.getInt(10, Integer.MAX_VALUE);
        // 标题栏内容
        final String title = attr.getString(3);
        // 默认内容框内容1
        final String defaultContent1 = attr.getString(4);
        // 默认框内容2
        final String defaultContent2 = attr.getString(5);
        // 默认框内容3
        final String defaultContent3 = attr.getString(6);
        // 内容框提示
        final String hint = attr.getString(7);
        // 内容框类型
        final int type = attr.getInt(8, InputType.TYPE_CLASS_TEXT);
        // 内容输入文字数量限制
        final int edtiItemmMaxInputWordsLength = attr.getInt(9, 80);
        // 内容框1是否显示
        final boolean isContent1Visible = attr.getBoolean(14, true);
        // 背景颜色
        final int bgColor = attr.getInt(11, getResources().getColor(R.color.white));
        // 标题颜色
        final int titleTextColor = attr.getInt(12, getResources().getColor(R.color.black_all));
        // 内容颜色
        final int contentTextColor = attr.getInt(13, getResources().getColor(R.color.black_all));
        // 小数点后几位
        final int pointNum = attr.getInt(15, 8);

        // Nothing may be read from attr after this call; every value needed later is already held
        // in a local.
        attr.recycle();

        // 初始化视图
        View view = inflate(getContext(), R.layout.edit_item_view_layout, this);
        View containerEditItem = view.findViewById(R.id.editItem);
        View topDividerView = view.findViewById(R.id.editItemTopDivider);
        View bottomDividerView = view.findViewById(R.id.editItemBottomDivider);
        TextView titleTextView = (TextView) view.findViewById(R.id.editItemTitle);
        this.content1 = (EditText) view.findViewById(R.id.eidtItemContent);
        this.content2 = (TextView) view.findViewById(R.id.eidtItemContent2);
        this.content3 = (EditText) view.findViewById(R.id.eidtItemContent3);
        // Inflating with this as root returns this view, so searching this or view finds the same
        // child.
        this.arrowImage = findViewById(R.id.arrowImage);

        // 设置背景颜色
        containerEditItem.setBackgroundColor(bgColor);
        // 标题颜色
        titleTextView.setTextColor(titleTextColor);
        // 内容颜色
        content1.setTextColor(contentTextColor);
        content2.setTextColor(contentTextColor);
        content3.setTextColor(contentTextColor);

        // 添加监听
        content1.setOnClickListener(this);
        content2.setOnClickListener(this);
        content3.setOnClickListener(this);

        // 设置是否显示
        content1.setVisibility(isContent1Visible ? View.VISIBLE : View.GONE);
        // This limit comes from edtiItemmMaxInputWordsLength, default 80, and not from
        // maxInputWords, which feeds only the numeric watchers below.
        ViewBindings.setMaxInputWords(content1, edtiItemmMaxInputWordsLength);

        // 设置是否显示分割线
        topDividerView.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
        bottomDividerView.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);

        // 设置是否可以编辑
        content1.setFocusable(showtEiditable);
        content3.setFocusable(showtEiditable);
        content1.setCursorVisible(showtEiditable);
        content3.setCursorVisible(showtEiditable);
        // 设置标题栏，内容文字
        titleTextView.setText(!StringUtils.isEmpty(title) ? title : "");
        content1.setText(!StringUtils.isEmpty(defaultContent1) ? defaultContent1 : "");
        // 设置内容hint提示字符串
        content1.setHint(!StringUtils.isEmpty(hint) ? hint : "");
        // 设置输入框类型
        content1.setInputType(type);
        // 是否有其它内容被显示，有则改变宽度
        if (showMultiContent) {
            content1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.content2.setVisibility(View.VISIBLE);
            this.content2.setVisibility(View.VISIBLE);
            this.content2.setText(!StringUtils.isEmpty(defaultContent2) ? defaultContent2 : "");
            this.content3.setText(!StringUtils.isEmpty(defaultContent3) ? defaultContent3 : "");
        } else {
            content1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.content2.setVisibility(View.GONE);
            this.content2.setVisibility(View.GONE);
        }
        // 数字类型限制文字数量
        if (type == InputType.TYPE_CLASS_NUMBER) {
            content1.addTextChangedListener(new MaxLengthWatcher(maxInputWords));
        }

        // 设置Arrawimage的可见性
        setEidtItemArrowImageVisiable(showArrowImage);

        // 输入框输入逻辑
        if (type == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and left empty.
            content1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    // 如果包含小数点，截取小数点后 pointNum 位数。
                    if (temp.contains(".")) {
                        int posDot = temp.indexOf(".");
                        if (temp.substring(posDot, temp.length()).length() > (pointNum + 1)) {
                            content1.setText(temp.substring(0, posDot + pointNum + 1));
                            // setText moves the cursor, so it is put back at the end to let typing
                            // continue.
                            content1.setSelection(content1.getText().length());
                            if (temp.length() > maxInputWords + 1) {
                                s.delete(maxInputWords, temp.length());
                            }
                        }
                    } else {
                        // Without a dot only the length is capped: with maxInputWords 5, "123456"
                        // becomes "12345". Deleting from s fires this watcher again, and the
                        // shortened text passes the check. With the default Integer.MAX_VALUE this
                        // check never trips.
                        if (temp.length() > maxInputWords) {
                            s.delete(maxInputWords, temp.length());
                        }
                    }

                }
            });
        }
    }

    /**
     * 获得内容框1的内容
     *
     * @return
     */
    public String getEidtItemContent1() {
        return content1.getText().toString();
    }

    /**
     * 设置内容框1的内容
     *
     * @param s 字符串数据
     */
    public void setEidtItemContent1(String s) {
        // Any value that StringUtils.isEmpty accepts is replaced by "", so the field is cleared
        // rather than given that value; the other content setters follow the same rule.
        content1.setText(StringUtils.isEmpty(s) ? "" : s);
    }

    /**
     * 获得Content1
     * @return Content1
     */
    public EditText getEidtItemContent() {
        // Returns the field itself, so callers can add their own watchers or listeners next to the
        // ones init attached.
        return content1;
    }

    /**
     * 获得内容框2的内容
     *
     * @return
     */
    public String getEidtItemContent2() {
        return content2.getText().toString();
    }

    /**
     * 设置内容框2的内容
     *
     * @param s 字符串数据
     */
    public void setEidtItemContent2(String s) {
        content2.setText(StringUtils.isEmpty(s) ? "" : s);
    }

    /**
     * 获得内容框3的内容
     *
     * @return
     */
    public String getEidtItemContent3() {
        return content3.getText().toString();
    }

    /**
     * 设置内容框3的内容
     *
     * @param s 字符串数据
     */
    public void setEidtItemContent3(String s) {
        content3.setText(StringUtils.isEmpty(s) ? "" : s);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnEidtItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置Arrawimage的可见性
     *
     * @param visiable
     */
    public void setEidtItemArrowImageVisiable(boolean visiable) {
        // Also called from init, so the arrow starts out under the same rule that later calls use.
        arrowImage.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each of the three content fields registered this view in init, so the id tells which one
        // was clicked; with no listener set, the click does nothing.
        switch (v.getId()) {
            case R.id.eidtItemContent:
                if (listener != null) {
                    listener.onEidtItemContent1Click();
                }
                break;
            case R.id.eidtItemContent2:
                if (listener != null) {
                    listener.onEidtItemContent2Click();
                }
                break;
            case R.id.eidtItemContent3:
                if (listener != null) {
                    listener.onEidtItemContent3Click();
                }
                break;
            default:
                break;
        }
    }
}
