package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock: a finger drawn across the cells selects them in order; lifting the finger
 * hands the pattern (cell indexes 0-8) to the listener.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List pattern);

        void onPatternDetected(List pattern);
    }

    private final List<Integer> pattern = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;

    public LockPatternView(Context context) {
        super(context);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /** The cell under (x, y), or -1 when the point is between cells */
    private int cellAt(float x, float y) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        if (cw <= 0 || ch <= 0) {
            return -1;
        }
        int col = (int) (x / cw);
        int row = (int) (y / ch);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cw;
        float dy = y - (row + 0.5f) * ch;
        float r = Math.min(cw, ch) / 3f;
        return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCell(event.getX(), event.getY());
                if (listener != null && !pattern.isEmpty()) {
                    listener.onPatternDetected(new ArrayList<Integer>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        int cell = cellAt(x, y);
        if (cell >= 0 && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
            if (listener != null) {
                listener.onPatternCellAdded(new ArrayList<Integer>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        float r = Math.min(cw, ch) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(pattern.contains(i) ? Color.rgb(0x2B, 0x8B, 0xE8) : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, r, paint);
        }
    }
}
