/*
 * Builds a title bar by inflating view_title into this RelativeLayout and offers setters for the
 * title, the left and right text buttons, a second right button, a message badge, a search field
 * and a replaceable middle area. Every constructor calls init, and every setter relies on the
 * child views it looks up. The bar starts with the right button gone, the right container
 * invisible and the badge hidden. The left and right buttons start with this view as their click
 * listener, and its onClick does nothing, so they react only after a setter installs a listener.
 * Icons are attached with setCompoundDrawables, so each icon setter sets the drawable's bounds
 * first.
 */
package com.talsatec.personal.wigdet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.DialogUtils;
import com.talsatec.personal.util.StringUtils;

/**
 * 自定义toolBar
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Used for resources and strings, and cast to Activity in setBackFinish.
     */
    protected Context context;

    private RelativeLayout titleContainer;

    protected RelativeLayout toolbarMiddleView;
    protected TextView titleView;
    protected TextView leftView;
    public TextView rightView;
    private ClearEditText searchEditText;
    private TextView rightView2;
    private TextView msgCountView;
    private TextView changeSearchView;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout as children of the bar, so the lookups
        // below and later findViewById calls search it.
        View view = View.inflate(context, R.layout.view_title, this);

        titleContainer = (RelativeLayout) view.findViewById(R.id.rl_container);

        toolbarMiddleView = (RelativeLayout) view.findViewById(R.id.toolbarMiddleView);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        leftView = (TextView) view.findViewById(R.id.txt_sm_back);
        searchEditText = (ClearEditText) view.findViewById(R.id.et_search);
        rightView = (TextView) view.findViewById(R.id.txt_title_right);
        rightView2 = (TextView) view.findViewById(R.id.txt_title_right2);
        msgCountView = (TextView) view.findViewById(R.id.txt_mg_count);
        changeSearchView = (TextView) view.findViewById(R.id.txt_change_search);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // GONE frees the right button's space at first; later setters switch it between VISIBLE
        // and INVISIBLE.
        rightView.setVisibility(GONE);
        // setRightIconVisible and setRight(int, ...) look this container up again and need it to
        // exist in the layout.
        View t = findViewById(R.id.ll_title_rightContainer);
        if (t != null) {
            t.setVisibility(View.INVISIBLE);
        }
        setMgCount(0);
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setEt_searchShow() {
        titleView.setVisibility(GONE);
        searchEditText.setVisibility(VISIBLE);
    }

    public void setMgCount(int count) {
        // A zero or negative count hides the badge and clears its text.
        if (count <= 0) {
            msgCountView.setVisibility(GONE);
            msgCountView.setText("");
        } else {
            msgCountView.setVisibility(VISIBLE);
            // Counts over 99 are capped: 150 shows "99+" and 7 shows "7"; the conditional yields
            // an Object that string concatenation turns into text.
            String txt = (count > 99 ? "99+" : count) + "";
            msgCountView.setText(txt);
        }
    }

    /**
     * 增加更换搜索类型文本
     */
    public void addChangeSearchTxt(String txtChange, OnClickListener listener) {
        changeSearchView.setVisibility(VISIBLE);
        // Padding values are in dp and are converted to pixels for the screen density, leaving
        // 50dp on the left of the search text.
        searchEditText.setPadding(DialogUtils.dip2px(context, 50.0F), DialogUtils.dip2px(context, 3.0F), DialogUtils.dip2px(context, 6.0F), DialogUtils.dip2px(context, 3.0F));
        setTxtChangeTxt(txtChange);
        setTxtChangetTxtClick(listener);
    }

    private void setTxtChangetTxtClick(OnClickListener listener) {
        changeSearchView.setOnClickListener(listener);
    }

    public void setTxtChangeTxt(String txtChange) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(txtChange)) {
            changeSearchView.setText(txtChange);
        }
    }

    public EditText getEt_search() {
        return searchEditText;
    }

    /**
     * Default handler for leftView and rightView; it ignores clicks.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 设置右边图标
     */
    public void setTxt_title_right2(String right2txt, int drawable, OnClickListener onClickListener) {
        // All three setters are applied, and both the drawable and the text setter make the second
        // right view visible.
        setTxt_title_right2_onclick(onClickListener);
        setTxt_title_right2_drawable(drawable);
        setTxt_title_right2_txt(right2txt);
    }

    /**
     * 设置title右边文本图标右边
     *
     * @param right2txt 文本
     */
    public void setTxt_title_right2_txt(String right2txt) {
        setTxt_title_right2_visiable(true);
        // Empty text still shows the view, keeping its previous text.
        if (!TextUtils.isEmpty(right2txt)) {
            rightView2.setText(right2txt);
        }
    }

    /**
     * 图片id
     */
    public void setTxt_title_right2_drawable(int drawable) {
        setTxt_title_right2_visiable(true);
        Resources res = getResources();
        Drawable img = res.getDrawable(drawable);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first; the icon goes on the right side.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        rightView2.setCompoundDrawables(null, null, img, null);
    }

    /**
     * 点击事件
     */
    public void setTxt_title_right2_onclick(OnClickListener onClickListener) {
        rightView2.setOnClickListener(onClickListener);
    }

    public void setTxt_title_right2_visiable(boolean visiable) {
        rightView2.setVisibility(visiable ? VISIBLE : GONE);
    }


    public void setRightIconVisible(boolean visive) {
        // INVISIBLE rather than GONE keeps the button's space while hidden, and the container
        // follows the same flag.
        rightView.setVisibility(visive ? VISIBLE : INVISIBLE);
        findViewById(R.id.ll_title_rightContainer).setVisibility(!visive ? INVISIBLE : VISIBLE);
    }

    public void setLeftVisible(boolean visive) {
        // Changes leftView only, so setLeft(false, ...) hides the left side.
        leftView.setVisibility(visive ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置左边图标
     */
    public void setLeftIconVisible(boolean visive) {
        if (!visive) {
            leftView.setCompoundDrawables(null, null, null, null);
        } else {
            Resources res = getResources();
            Drawable img = res.getDrawable(R.drawable.return_btn);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            leftView.setCompoundDrawables(img, null, null, null);
        }
    }

    /**
     * 设置右边图标
     */
    public void setRight(boolean visive, String txt, OnClickListener onClickListener) {
        setRightIconVisible(visive);
        rightView.setText(txt);
        // 14 is in scaled pixels, the unit of setTextSize(float).
        rightView.setTextSize(14);
        // A null listener keeps whichever listener was set before.
        if (onClickListener != null) {
            rightView.setOnClickListener(onClickListener);
        }
    }

    public void setLeft(boolean visive, String txt, OnClickListener onClickListener) {
        setLeftVisible(visive);
        leftView.setText(txt);
        leftView.setTextSize(14);
        if (onClickListener != null) {
            leftView.setOnClickListener(onClickListener);
        }
    }


    public void setRightClickListener(OnClickListener onClickListener) {
        rightView.setOnClickListener(onClickListener);
    }

    public void setRight(String txt, OnClickListener onClickListener) {
        setRight(true, txt, onClickListener);
    }

    public void setRight(String txt, OnClickListener onClickListener, int txtColor) {
        setRight(true, txt, onClickListener);
        rightView.setTextColor(context.getResources().getColor(txtColor));
    }

    public void setLeft(String txt, OnClickListener onClickListener, int txtColor, boolean visive) {
        // The left view is always shown here; visive only controls the back icon.
        setLeft(true, txt, onClickListener);
        setLeftIconVisible(visive);
        leftView.setTextColor(context.getResources().getColor(txtColor));
    }

    /**
     * 设置右边图标
     */
    public void setRight(int resId, OnClickListener onClickListener) {
        // Icon-only variant: it clears any text and sets the listener even when that listener is
        // null.
        rightView.setVisibility(VISIBLE);
        findViewById(R.id.ll_title_rightContainer).setVisibility(VISIBLE);
        rightView.setText("");
        Resources res = getResources();
        Drawable img = res.getDrawable(resId);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        rightView.setCompoundDrawables(null, null, img, null);
        rightView.setOnClickListener(onClickListener);
    }

    /**
     * 设置标题字体大小
     */
    public void setTxtSize(int leftSize, int rightSize) {
        // A size of 0 leaves that side unchanged.
        if (leftSize != 0) {
            leftView.setTextSize(leftSize);
        }
        if (rightSize != 0) {
            rightView.setTextSize(rightSize);
        }
    }

    /**
     * 设置左侧icon图片资源
     */
    public void setLeftIconRes(int resId) {
        // A non-positive id removes the left icon.
        if (resId > 0) {
            Resources res = getResources();
            Drawable img = res.getDrawable(resId);
            if (img != null) {
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                leftView.setCompoundDrawables(img, null, null, null);
            }
        } else {
            leftView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置左侧文本
     */
    public void setLeftIconRes(String text) {
        // Sets only the text; any icon stays.
        leftView.setText(text);
    }


    /**
     * 点击左侧时关闭当前Activity
     */
    public void setBackFinish() {
        // Clicking finishes the Activity; the cast fails at click time if the bar was created with
        // a context that is not an Activity.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 设置左侧图片点击事件
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        leftView.setOnClickListener(onClickListener);
    }

    public void setBackTxtColor(int color) {
        leftView.setTextColor(color);
    }

    /**
     * 设置标题栏背景色
     */
    public void setTitleBgColor(int color) {
        titleContainer.setBackgroundColor(color);
    }


    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }


    /**
     * 获取标题控件
     */
    public TextView getTitle() {
        return titleView;
    }

    /**
     * 设置返回按钮是否消失
     */
    public void setBackIconVisibility(boolean visive) {
        leftView.setVisibility(visive ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置标题可见性
     */
    public void setTitleVisibility(int visive) {
        titleView.setVisibility(visive);
    }


    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        // A title that StringUtils.isEmpty reports as empty is shown as "".
        title = StringUtils.isEmpty(title) ? "" : title;
        titleView.setText(title);
    }

    public void setTitle(String title, int resId) {
        title = StringUtils.isEmpty(title) ? "" : title;
        Resources res = getResources();
        Drawable img = res.getDrawable(resId);
        if (img != null) {
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            // The icon sits left of the text with 5 pixels between them, and it stays after later
            // setTitle(String) calls, which change only the text.
            titleView.setCompoundDrawablePadding(5);
            titleView.setCompoundDrawables(img, null, null, null);
        }

        titleView.setText(title);
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title, OnClickListener listener) {
        setTitle(title);
        setTitleOnClickListener(listener);
    }

    /**
     * 设置标题点击事件
     */
    public void setTitleOnClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(int id) {
        setTitle(context.getString(id));
    }

    public void setCustomToolbarMiddleView(View view) {
        // Removing the old children keeps at most one custom view, centred, full width and content
        // height.
        toolbarMiddleView.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        toolbarMiddleView.addView(view);
    }

    public void setCustomToolbarMiddleView(View view, int leftMargin, int topMargin, int rightMargin, int bottom) {
        toolbarMiddleView.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins are converted from dp only when at least one is nonzero; when all are zero the
        // default zero margins remain.
        if (leftMargin != 0 || topMargin != 0 || rightMargin != 0 || bottom != 0) {
            params.setMargins(DensityUtils.dip2px(leftMargin), DensityUtils.dip2px(topMargin), DensityUtils.dip2px(rightMargin), DensityUtils.dip2px(bottom));
        }
        view.setLayoutParams(params);
        toolbarMiddleView.addView(view);
    }

    public void setCustomToolbarMiddleViewVisibility(int visibility) {
        toolbarMiddleView.setVisibility(visibility);
    }

    /**
     * 设置Toolbar可见
     */
    public void setToolbarVisibility(boolean visibility) {
        if (visibility) {
            setVisibility(VISIBLE);
        } else {
            // GONE removes the bar from layout instead of leaving a blank area.
            setVisibility(GONE);
        }
    }

    /**
     *设置分割线可见
     */
    public void setToolbarDividerVisibility(boolean visibility){
        // Requires the layout to contain toolbarDivider.
        View divider = findViewById(R.id.toolbarDivider);
        if(visibility){
            divider.setVisibility(VISIBLE);
        }else{
            divider.setVisibility(GONE);
        }
    }

    /**
     * 设置标题高度
     */
    public void setTitleHeight(int height) {
        if (titleContainer != null) {
            // New params replace the old ones, so any earlier margins or rules on the container
            // are dropped; the height is converted from dp.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(height));
            titleContainer.setLayoutParams(params);
        }
    }
}
