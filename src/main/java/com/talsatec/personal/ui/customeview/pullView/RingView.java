/*
 * Draws a circular progress ring: a full track circle in one color and, over it, an arc in another
 * color sweeping 360 times percent degrees from the 3 o'clock position; setPercent stores the
 * value and redraws.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环View
 */
public class RingView extends View{

    private int trackColor;
    private int progressColor;
    private int strokeWidth;
    private Paint paint;
    private RectF arcBounds;
    private float percent;

    public RingView(Context context, int trackColor, int progressColor, int strokeWidth){
        super(context);
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.strokeWidth = strokeWidth;
        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPercent(float percent){
        this.percent = percent;
        invalidate();
    }

    public void reset(){
        this.percent = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The radius fits the shorter side minus one stroke on each side; for width 100, height
        // 120 and stroke 10 it is (100 - 20) / 2 = 40, so the bounds run from 5 to 2*40 + 10 + 5 =
        // 95 and the half-stroke at each edge stays inside the view.
        int r=0;
        if (w > h) {
            r = (h - strokeWidth*2) / 2;
        } else {
            r = (w - strokeWidth*2) / 2;
        }
        arcBounds.set(strokeWidth/2,strokeWidth/2, 2*r+strokeWidth+strokeWidth/2,2*r+strokeWidth+strokeWidth/2);
        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setColor(progressColor);
        // A percent of 0.25 sweeps 90 degrees clockwise; a percent of 1 covers the whole track.
        canvas.drawArc(arcBounds, 0, 360*percent, false, paint);
    }
}
