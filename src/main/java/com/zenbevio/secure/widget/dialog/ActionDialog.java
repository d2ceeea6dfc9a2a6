/*
 * Builds a dialog whose whole view tree is created in the constructor, so callers can set the
 * title, title icons, message content and buttons before or after show(). Content methods write
 * straight into views found in the root layout. button() calls only queue buttons in a list, and
 * buildButtons() later lays them out in the button bar, so it must run after the last button()
 * call. onCreate() attaches the prebuilt root as the content, at full width and wrapped height.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.resources.ActionDialogLayout;
import com.zenbevio.secure.resources.DialogMessageLayout;
import com.zenbevio.secure.resources.ResourceTables.IdRes;
import com.zenbevio.secure.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionDialog extends Dialog {

    private final Context context;
    private View root;
    private View titleBar;
    private TextView titleView;
    private LinearLayout buttonBar;
    private FrameLayout messageContainer;

    /**
     * Buttons queued by button() in call order; they are not on screen until buildButtons() adds
     * them to buttonBar.
     */
    private final List buttons = new ArrayList();

    public ActionDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // Only this constructor applies UiHelper.styleDialog; the themed constructor leaves the
        // window's look to the theme it is given.
        UiHelper.styleDialog(this);

        this.context = context;
        initViews();
    }

    public ActionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // The root is built here rather than in onCreate, so the find-by-id lookups below succeed
        // at once and the setters work on a dialog that has not been shown yet.
        root = new ActionDialogLayout(context);

        titleBar = root.findViewById(IdRes.titleBar);
        titleView = (TextView) root.findViewById(IdRes.titleText);

        buttonBar = (LinearLayout) root.findViewById(IdRes.buttonBar);
        messageContainer = (FrameLayout) root.findViewById(IdRes.contentFrame);

    }

    private void addDivider(LinearLayout bar) {
        // A divider is one pixel wide and as tall as the bar, with weight 0 so it takes no share
        // of the spare width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 0;
        View dl = new View(context);
        dl.setBackgroundColor(0xffd7d7d7);
        bar.addView(dl, lp);
    }

    private void addButton(LinearLayout bar, Button btn) {
        // Inflated buttons already carry layout params from their XML and keep them. A view passed
        // in without params gets zero width and weight 1, so it splits the bar equally with its
        // siblings.
        if (btn.getLayoutParams() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            bar.addView(btn, lp);
        } else {
            bar.addView(btn);
        }
    }

    /**
     * Returns the same zero-width, weight-1 params that addButton gives a button lacking its own;
     * the id and index arguments do not change the result.
     */
    public static LinearLayout.LayoutParams getButtonLayoutParams(int id, int index) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        return lp;
    }

    public ActionDialog buildButtons() {
        // Example: three queued buttons yield button, divider, button, divider, button, because a
        // divider follows every button but the last. Calling this twice would add the same Button
        // objects again, and Android refuses to add a view that already has a parent, so call it
        // once.
        if (buttons != null && buttons.size() > 0) {
            buttonBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < buttons.size(); i++) {
                Button btn = (Button) buttons.get(i);
                addButton(buttonBar, btn);
                if (i < buttons.size() - 1) {
                    addDivider(buttonBar);
                }
            }
        }
        return this;
    }

    public Button button(View.OnClickListener listener, int label, int style) {
        // Inflating against buttonBar without attaching gives the button LinearLayout params from
        // the style layout; the button is only queued here.
        Button b = (Button) LayoutInflater.from(context).inflate(style, buttonBar, false);
        b.setText(label);
        b.setOnClickListener(listener);
        buttons.add(b);
        return b;
    }

    public Button button(View.OnClickListener listener, String label, int style) {
        Button b = (Button) LayoutInflater.from(context).inflate(style, buttonBar, false);
        b.setText(label);
        b.setOnClickListener(listener);
        buttons.add(b);
        return b;
    }

    /**
     * The view must be a Button or the cast fails; a null label keeps whatever text the button
     * already has.
     */
    public Button button(View.OnClickListener listener, String label, View btn) {
        Button b = (Button) btn;
        if (label != null) {
            b.setText(label);
        }
        b.setOnClickListener(listener);
        buttons.add(b);
        return b;
    }

    public void message(CharSequence message) {
        // Each call adds another message layout to the container; earlier messages and views stay
        // in place.
        View msg = new DialogMessageLayout(context);
        TextView msgView = (TextView) msg.findViewById(IdRes.messageText);
        msgView.setText(message);
        messageContainer.addView(msg);
    }

    public void message(CharSequence message, Drawable topImage) {
        View msg = new DialogMessageLayout(context);
        TextView msgView = (TextView) msg.findViewById(IdRes.messageText);
        msgView.setText(message);
        // With a null image only the text is set; otherwise the image is drawn above the text.
        if (topImage != null) {
            topImage.setBounds(0, 0, topImage.getMinimumWidth(), topImage.getMinimumHeight());
            msgView.setCompoundDrawablesWithIntrinsicBounds(null, topImage, null, null);
        }
        messageContainer.addView(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width fills the window and height wraps the content, so the dialog grows with its
        // message and buttons.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownImp() {
        return false;
    }

    public ActionDialog title(int label) {
        // 0 is never a valid resource id, so it serves as the request to hide the whole title bar;
        // CardPicker uses title(0) for a dialog without a title.
        if (label != 0) {
            titleView.setText(label);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        return this;
    }

    public ActionDialog title(String label) {
        // A blank label, as judged by UiHelper.isBlank, hides the title bar instead of showing an
        // empty one.
        if (!UiHelper.isBlank(label)) {
            titleView.setText(label);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        return this;
    }

    public ActionDialog titleIcon(int resId) {
        // Resource id 0 clears all compound drawables; any other id is loaded and drawn to the
        // left of the title text.
        if (resId == 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable d = context.getResources().getDrawable(resId);
            titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
        return this;
    }

    public ActionDialog titleIcon(Drawable d) {
        if (d == null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
        return this;
    }

    public ActionDialog titleRightIcon(int resId, View.OnClickListener listener) {
        // The view is looked up on each call, and if the root layout has no such view the call
        // does nothing. Once the icon is made visible, no method here hides it again.
        ImageView imageView = (ImageView) root.findViewById(IdRes.titleRightIcon);
        if (imageView != null) {
            imageView.setImageResource(resId);
            imageView.setOnClickListener(listener);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ActionDialog titleRightIcon(Drawable d, View.OnClickListener listener) {
        ImageView imageView = (ImageView) root.findViewById(IdRes.titleRightIcon);
        if (imageView != null) {
            imageView.setImageDrawable(d);
            imageView.setOnClickListener(listener);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void view(View v) {
        // Custom views share the container with message() content and stack after anything already
        // added.
        messageContainer.addView(v);
    }

}
