package com.talsatec.personal.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talsatec.personal.Application;

/**
 * dp 与 px 换算，以及按屏幕宽度设置控件大小
 */
public class DensityUtils {

    /**
     * dp 转 px（按应用的屏幕密度）
     */
    public static int dip2px(float dpValue) {
        return dip2px(Application.instance, dpValue);
    }

    public static int dp2px(float dpValue) {
        return dip2px(Application.instance, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把 fullText 中的 colorText 部分显示成 colorRes 颜色
     */
    public static void setTxtMidColor(Activity activity, TextView textView, String colorText, String fullText, int colorRes) {
        SpannableString text = new SpannableString(fullText);
        int start = fullText.indexOf(colorText);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(colorRes)), start,
                    start + colorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /**
     * 列表/网格项：宽 = (屏幕宽 - marginDp) / columns，高 = 宽 * ratio
     */
    public static void setViewWH_AbsListView(Context context, View view, float ratio, int columns, int marginDp) {
        int width = (context.getResources().getDisplayMetrics().widthPixels - dip2px(context, marginDp)) / columns;
        view.setLayoutParams(new AbsListView.LayoutParams(width, (int) (width * ratio)));
    }
}
