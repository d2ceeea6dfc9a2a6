package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Layout of the pattern page: the small preview, the hint, the 3x3 pattern and the link to reset
 * the pattern through the ID check.
 */
public class PatternPageView extends LinearLayout {

    public PatternPageView(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        LockIndicator indicator = new LockIndicator(context);
        indicator.setId(IdRes.lockIndicator);
        int small = UiHelper.dpToPx(context, 48);
        addView(indicator, new LayoutParams(small, small));
        TextView hint = ViewFactory.text(context, IdRes.patternHint, "", 15);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LockPatternView pattern = new LockPatternView(context);
        pattern.setId(IdRes.lockPatternView);
        int size = UiHelper.dpToPx(context, 270);
        addView(pattern, new LayoutParams(size, size));
        TextView link = ViewFactory.text(context, IdRes.authIdCardLink, "忘记手势密码？", 14);
        link.setTextColor(ViewFactory.BLUE);
        addView(link, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
