/*
 * Draws a red polyline of integer values over a scale set by the label arrays. Each onDraw calls
 * init, which derives the plot origin and step sizes from the current view size and margin.
 * drawData then joins neighbouring values with lines and circles, mapping each value to a y pixel
 * through valueToY. New values take effect through setLineChartData, which also requests a redraw.
 */
package com.talsatec.personal.opt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>
 * 折线图
 * </p>
 */
@SuppressLint("DrawAllocation")
public class LineChart extends View {

    private int margin = 40;// 边距
    private int stepX = 20;// X 轴间距
    private int stepY = 20;// Y 轴间距
    private String[] xLabels = { "0", "1", "2"};// X 轴上的文本
    private String[] yLabels = { "10", "20", "30", "40", "50"};// Y 轴上的文本
    private int[] values = { 50, 30, 40 };// 每个点的值

    private int plotLeft;
    private int plotBottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineChart(Context context, int[] values) {
        super(context);
        this.values = values;

    }

    public void setLineChartData(int[] pValues) {
        values = pValues;
        invalidate();
    }

    public void init() {
        plotLeft = margin;
        plotBottom = this.getHeight() - margin;

        // With width 440 and margin 40, three x labels give stepX = (440 - 80) / 2 = 180; height
        // 240 and five y labels give stepY = 40.
        stepX = (this.getWidth() - margin * 2) / (xLabels.length - 1);
        stepY = (this.getHeight() - margin * 2) / (yLabels.length - 1);
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        // No redraw is requested here, but the next onDraw reads the new margin through init.
        this.margin = margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5F);

        init();
        drawData(canvas);
    }

    private void drawData(Canvas pCanvas) {
        Paint pDataPaint = new Paint();
        pDataPaint.setAntiAlias(true);
        pDataPaint.setColor(Color.RED);// 红
        // Integer division: a margin of 40 gives a text size of 20.
        pDataPaint.setTextSize(margin / 2);

        int i = 1;
        // Draws one segment per pair of neighbouring values and stops if a segment's end would lie
        // beyond the view's width; fewer than two values draw nothing.
        while (stepX * i <= this.getWidth() - margin && i < values.length) {
            int startX = plotLeft + stepX * (i - 1);
            int stopX = plotLeft + stepX * i;

            pCanvas.drawCircle(startX, valueToY(values[i - 1]), 8f, pDataPaint);// 画圆圈
            pCanvas.drawCircle(stopX, valueToY(values[i]), 8f, pDataPaint);
            pCanvas.drawLine(startX, valueToY(values[i - 1]), stopX,
                    valueToY(values[i]), pDataPaint);
            i++;
        }
    }

    private int valueToY(int pValue) {
        int pY = 0;
        try {
            int yValue0 = Integer.parseInt(yLabels[0]);
            int yValue1 = Integer.parseInt(yLabels[1]);
            // Pixels per unit come from the first two y labels only: with labels 10 and 20, stepY
            // 40 and plotBottom 200, a value of 30 maps to 200 - 20 * 40 / 10 = 120.
            pY = plotBottom - (pValue - yValue0) * stepY / (yValue1 - yValue0);
        } catch (Exception e) {
            // 标签无法解析或间距为零时返回 0
        }
        return pY;
    }

}
