package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;

/**
 * Small builders shared by the code-built layouts of the pay pages: rows of a label and a field,
 * text views, inputs and buttons, each with its id.
 */
public class ViewFactory {

    public static final int TEXT_COLOR = Color.parseColor("#333333");
    public static final int HINT_COLOR = Color.parseColor("#999999");
    public static final int BLUE = Color.parseColor("#2B8BE8");

    public static LinearLayout vertical(Context context, int id) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        if (id != 0) {
            l.setId(id);
        }
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return l;
    }

    /** a row: label on the left, then the given views */
    public static LinearLayout row(Context context, int id, String label, View... views) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiHelper.dpToPx(context, 12);
        l.setPadding(pad, pad / 2, pad, pad / 2);
        if (id != 0) {
            l.setId(id);
        }
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (label != null) {
            TextView t = text(context, 0, label, 15);
            t.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dpToPx(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT));
            l.addView(t);
        }
        for (View v : views) {
            if (v.getLayoutParams() == null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v instanceof EditText ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (v instanceof EditText) {
                    lp.weight = 1;
                }
                v.setLayoutParams(lp);
            }
            l.addView(v);
        }
        return l;
    }

    public static TextView text(Context context, int id, String text, int sp) {
        TextView t = new TextView(context);
        if (id != 0) {
            t.setId(id);
        }
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(TEXT_COLOR);
        return t;
    }

    public static EditText edit(Context context, int id, String hint, boolean digits) {
        EditText e = new EditText(context);
        e.setId(id);
        e.setHint(hint);
        e.setSingleLine();
        e.setTextSize(15);
        if (digits) {
            e.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return e;
    }

    public static Button button(Context context, int id, String text) {
        Button b = new Button(context);
        if (id != 0) {
            b.setId(id);
        }
        b.setText(text);
        b.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BLUE);
        bg.setCornerRadius(UiHelper.dpToPx(context, 4));
        b.setBackgroundDrawable(bg);
        return b;
    }

    /** a full-width button with side margins */
    public static Button wideButton(Context context, int id, String text) {
        Button b = button(context, id, text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, 44));
        int m = UiHelper.dpToPx(context, 16);
        lp.setMargins(m, m, m, 0);
        b.setLayoutParams(lp);
        return b;
    }

    public static ImageView icon(Context context, int id) {
        ImageView i = new ImageView(context);
        i.setId(id);
        i.setVisibility(View.GONE);
        i.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dpToPx(context, 24), UiHelper.dpToPx(context, 24)));
        return i;
    }

    public static View divider(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#D7D7D7"));
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    public static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
