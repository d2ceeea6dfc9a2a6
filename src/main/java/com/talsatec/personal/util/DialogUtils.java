package com.talsatec.personal.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 对话框窗口大小和按屏幕宽度设置控件大小；ratio 均为 高/宽
 */
public class DialogUtils {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }

    /**
     * 设置已显示的对话框窗口的宽高（像素或 WRAP_CONTENT/MATCH_PARENT）
     */
    public static void setDialogWindowAttr(Dialog dialog, int width, int height) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 保持布局里的宽度（未指定时取屏幕宽），高 = 宽 * ratio
     */
    public static void setViewWH(Context context, View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params.width > 0 ? params.width : screenWidth(context);
        params.width = width;
        params.height = (int) (width * ratio);
        view.setLayoutParams(params);
    }

    /**
     * LinearLayout 中的控件：宽 = 屏幕宽 * ratio，高保持布局里的高度
     */
    public static void setLinLayoutW_H(Context context, View view, float ratio) {
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth(context) * ratio), view.getLayoutParams().height));
    }

    /**
     * 每行 columns 个：宽 = (屏幕宽 - marginDp) / columns，高 = 宽 * ratio
     */
    public static void setViewWH_L(Context context, View view, float ratio, int columns, int marginDp) {
        int width = (screenWidth(context) - dip2px(context, marginDp)) / columns;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = (int) (width * ratio);
        view.setLayoutParams(params);
    }

    private static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
