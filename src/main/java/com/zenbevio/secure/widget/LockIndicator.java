package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small 3x3 preview of the pattern drawn first while setting one.
 */
public class LockIndicator extends View {

    private final List<Integer> pattern = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockPatternView.DisplayMode displayMode = LockPatternView.DisplayMode.Correct;

    public LockIndicator(Context context) {
        super(context);
    }

    public void setPattern(List pattern) {
        this.pattern.clear();
        for (Object cell : pattern) {
            this.pattern.add((Integer) cell);
        }
        invalidate();
    }

    public void setDisplayMode(LockPatternView.DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        float r = Math.min(cw, ch) / 4f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(pattern.contains(i) ? Color.rgb(0x2B, 0x8B, 0xE8) : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, r, paint);
        }
    }
}
