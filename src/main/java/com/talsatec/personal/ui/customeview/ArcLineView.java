/*
 * Draws one rounded corner of an outline: a straight vertical edge line plus a quarter-circle arc,
 * with the mode choosing which of the four corners. Color, stroke width, radius and mode are read
 * once from XML attributes into a single shared Paint, and onDraw changes the paint's stroke width
 * between the line and the arc. Lines are drawn centered on the view's left or right edge, so only
 * half their width shows, which matches the arc's half-width stroke. When the view is narrower
 * than the radius, the right-side modes draw only the part of the arc that falls inside the view.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.R;

public class ArcLineView extends View{
    private int strokeColor = 0;
    private float strokeWidth = 1;
    private float radius = 0;

    private Paint paint;

    /**
     * Mode values are matched exactly by the switch in onDraw, so they cannot be combined as bit
     * flags.
     */
    private final int modeTopLeft = 1;
    private final int modeTopRight = 2;
    private final int modeBottomLeft = 4;
    private final int modeBottomRight = 8;
    private int mode = modeTopLeft;
    public ArcLineView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ArcLineView, 0, 0);
            // attribute indices: stroke color, stroke width, radius, mode
            strokeColor = typedArray.getColor(0, 0);
            strokeWidth = typedArray.getDimension(1, 0);
            radius = typedArray.getDimension(2, 0);
            // A missing mode attribute yields 0, which matches no case, so nothing is drawn.
            // Without any attribute set, the field keeps modeTopLeft and the color stays 0.
            mode = typedArray.getInt(3, 0);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        switch (mode){
            case modeTopLeft:{
                int height = this.getHeight();
                // The edge line runs from the bottom of the arc, at y = radius, to the view's
                // bottom. It is drawn only when the view is at least radius tall.
                if (height >= radius) {
                    paint.setStrokeWidth(strokeWidth);
                    canvas.drawLine(0, radius, 0, height, paint);
                }
                RectF rect = new RectF();
                // Insetting the arc's box by strokeWidth/4 keeps the half-width arc stroke, which
                // extends strokeWidth/4 on each side of the path, inside the view's top and left
                // edges.
                rect.left = strokeWidth / 4;
                rect.right = radius * 2;
                rect.top = strokeWidth / 4;
                rect.bottom = radius * 2;
                paint.setStrokeWidth(strokeWidth / 2);
                // Android angles start at 3 o'clock and grow clockwise, so -180 with a 90° sweep
                // runs from 9 o'clock to 12 o'clock, the top-left quarter.
                canvas.drawArc(rect, -180, 90, false, paint);
                break;
            }
            case modeTopRight:{
                int height = this.getHeight();
                int width = this.getWidth();
                if (height >= radius) {
                    paint.setStrokeWidth(strokeWidth);
                    canvas.drawLine(width, radius, width, height, paint);
                }
                // With width ≥ radius, the arc's center at x = width - radius lies inside the
                // view, and the full quarter from 12 o'clock (-90) to 3 o'clock fits.
                if (width >= radius) {
                    RectF rect = new RectF();
                    rect.left = width - radius * 2;
                    rect.right = width - strokeWidth / 4;
                    rect.top = strokeWidth / 4;
                    rect.bottom = radius * 2;
                    paint.setStrokeWidth(strokeWidth / 2);
                    canvas.drawArc(rect, -90, 90, false, paint);
                }
                else {
                    // When the view is narrower than the radius, begin is the angle at which the
                    // arc meets x = 0. Solving width - r + r·cos θ = 0 gives cos θ = (r -
                    // width)/r. For r = 20 and width = 10 that is 0.5, so begin = 60° and only
                    // -60°..0° is drawn.
                    double begin = Math.acos((radius - width) / radius);
                    begin = Math.toDegrees(begin);
                    RectF rect = new RectF();
                    rect.left = width - radius * 2;
                    rect.right = width - strokeWidth / 4;
                    rect.top = strokeWidth / 4;
                    rect.bottom = radius * 2;
                    paint.setStrokeWidth(strokeWidth / 2);
                    canvas.drawArc(rect, (float)(-begin), (float)begin, false, paint);
                }
                break;
            }
            case modeBottomLeft:{
                int height = this.getHeight();
                if (height >= radius) {
                    paint.setStrokeWidth(strokeWidth);
                    // Mirrors top-left vertically: the line runs from the top down to height -
                    // radius, and the arc sweeps 90..180, from 6 o'clock to 9 o'clock.
                    canvas.drawLine(0, 0, 0, height - radius, paint);
                }
                RectF rect = new RectF();
                rect.left = strokeWidth / 4;
                rect.right = radius * 2 + strokeWidth / 4;
                rect.top = height - radius * 2 - strokeWidth / 4;
                rect.bottom = height - strokeWidth / 4;
                paint.setStrokeWidth(strokeWidth / 2);
                canvas.drawArc(rect, 90, 90, false, paint);
                break;
            }
            case modeBottomRight:{
                int height = this.getHeight();
                int width = this.getWidth();
                if (height >= radius) {
                    paint.setStrokeWidth(strokeWidth);
                    canvas.drawLine(width, 0, width, height - radius, paint);
                }
                if (width >= radius) {
                    RectF rect = new RectF();
                    rect.left = width - radius * 2 - strokeWidth / 4;
                    rect.right = width - strokeWidth / 4;
                    rect.top = height - radius * 2 - strokeWidth / 4;
                    rect.bottom = height - strokeWidth / 4;
                    paint.setStrokeWidth(strokeWidth / 2);
                    canvas.drawArc(rect, 0, 90, false, paint);
                }
                else {
                    double begin = Math.acos((radius - width) / radius);
                    begin = Math.toDegrees(begin);
                    RectF rect = new RectF();
                    rect.left = width - radius * 2 - strokeWidth / 4;
                    rect.right = width - strokeWidth / 4;
                    rect.top = height - radius * 2 - strokeWidth / 4;
                    rect.bottom = height - strokeWidth / 4;
                    paint.setStrokeWidth(strokeWidth / 2);
                    // Sweeps from 3 o'clock clockwise by begin degrees, stopping where the arc
                    // reaches the left edge, as in the narrow top-right case.
                    canvas.drawArc(rect, 0, (float)begin, false, paint);
                }
                break;
            }
        }
    }
}
