package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

/**
 * 可以越界回弹的 ScrollView：拖到顶部或底部后还能再拉出一段距离，松手后弹回。
 */
public class OverSrollView extends ScrollView {

    /**
     * 最大越界距离，dp
     */
    private static final int MAX_OVER_SCROLL_DP = 60;

    private int maxOverScrollY;

    public OverSrollView(Context context) {
        super(context);
        init();
    }

    public OverSrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverSrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxOverScrollY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_OVER_SCROLL_DP,
                getResources().getDisplayMetrics());
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 用自己的越界距离替换系统默认的 0，ScrollView 松手时会自行弹回边界
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }
}
