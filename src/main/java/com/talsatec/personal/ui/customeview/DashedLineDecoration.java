/*
 * Draws a light grey dashed horizontal line under each visible RecyclerView child, on top of the
 * children, running from the parent's left padding to its width minus its right padding.
 */
package com.talsatec.personal.ui.customeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * description RecycleView添加分割线装饰类
 */
public class DashedLineDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int paddingLeft = parent.getPaddingLeft();
        int width = parent.getWidth() - parent.getPaddingRight();
        int childCountShow = parent.getChildCount();
        for (int i = 0; i < childCountShow; i++) {
            //获得child
            View mcurrenView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mcurrenView.getLayoutParams();
            // The line sits at the child's bottom edge plus its bottom margin, so it falls below
            // the margin rather than on the view itself.
            int y = mcurrenView.getBottom() + params.bottomMargin;
            //配置画笔
            Paint paint = new Paint();
            //设置样式
            paint.setStyle(Paint.Style.STROKE);
            //设置颜色
            paint.setColor(Color.parseColor("#e3e3e3"));
            Path path = new Path();
            path.moveTo(paddingLeft, y);//确定起点
            path.lineTo(width, y);//画水平线
            // The dash pattern is 10 px on and 10 px off, with a phase of 5 that offsets where the
            // pattern starts.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 5));//换成虚线
            //调用画线方法画到画布上
            c.drawPath(path, paint);
        }

    }
}
