/*
 * Converts dp values to whole pixels using the default display's density, read through the Context
 * it was built with.
 */
package com.talsatec.personal.ui.autoSlideView;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityHelper {

    private Context context;

    public DensityHelper(Context context) {
        this.context = context;
    }

    /**
     * 根据手机的分辨率将 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        final float scale = dm.density;
        // The cast truncates toward zero: at density 2.75, 3 dp gives 8.25 and returns 8.
        return (int) (scale * dpValue);
    }
}
