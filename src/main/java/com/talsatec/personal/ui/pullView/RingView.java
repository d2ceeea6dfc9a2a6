/*
 * Draws a circular progress ring: a full background circle in one colour, overlaid by an arc in a
 * second colour whose sweep is set by setPercent.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RingView extends View {

    private int backgroundColor;
    private int progressColor;
    private int strokeWidth;
    private float percent;
    private RectF arcRect;
    private Paint paint;

    public RingView(Context context, int backgroundcolor, int color,int paintWidth) {
        super(context);

        this.backgroundColor = backgroundcolor;
        this.progressColor = color;
        this.strokeWidth = paintWidth;
        arcRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Expects a fraction, e.g. 0.25 draws a 90-degree arc; a redraw is requested at once.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void reset() {
        // No redraw is requested, so the cleared value shows on the next draw.
        percent = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int radius;

        // The radius comes from the smaller side minus two stroke widths; for 100x80 with stroke 4
        // it is (80-8)/2 = 36.
        if (width > height) {
            radius = (height - strokeWidth * 2) / 2;
        } else {
            radius = (width - strokeWidth * 2) / 2;
        }
        // The box is inset half a stroke so the stroke stays inside the view; in that example it
        // runs from 2 to 78.
        arcRect.set(strokeWidth / 2, strokeWidth / 2, radius * 2 + strokeWidth + strokeWidth / 2, radius * 2 + strokeWidth + strokeWidth / 2);
        paint.setColor(backgroundColor);
        canvas.drawArc(arcRect, 0f, 360f, false, paint);
        paint.setColor(progressColor);
        // The sweep starts at 0 degrees, the right-hand side, and goes clockwise.
        canvas.drawArc(arcRect, 0f, 360f * percent, false, paint);
    }
}
