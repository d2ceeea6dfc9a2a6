/*
 * Wraps an EditText and a cancel view inside a RelativeLayout inflated from a layout, with
 * ButterKnife wiring the two children and their callbacks. Clicking the cancel view clears the
 * text, re-applies any stored hint and reports action type 2 to the ActionListener. Each text
 * change runs afterTextChangedByButterKnife, which scales the cancel view out when the text
 * becomes empty and back in when text appears, so the cancel view follows whether there is text to
 * clear. The child fields are null between detach and the next attach, which is why the public
 * setters check them first.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.talsatec.personal.R;
import com.talsatec.personal.model.SimpleAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OneKeyDeleteEditView extends RelativeLayout {

    /**
     * Holds the current binding; it is null after detach until re-bound, and onAttachedToWindow
     * checks it so binding happens once per attach.
     */
    private Unbinder unbinder;
    /**
     * Last hint passed through setHint, re-applied when the cancel view clears the text; it stays
     * null if setHint ran while unbound.
     */
    private String hint;

    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.cancelView)
    View cancelView;

    /**
     * Receives action type 2 from a cancel click and again when the scale-out animation ends with
     * the text still empty; null means no notifications are sent.
     */
    private ActionListener actionListener;

    public OneKeyDeleteEditView(Context context) {
        super(context);
        initView();
    }

    public OneKeyDeleteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OneKeyDeleteEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors end here: inflating with this as root adds the layout's children to
     * this view, and binding must follow because it looks those children up by id.
     */
    private void initView() {
        inflate(getContext(), R.layout.one_key_delete_edit_view, this);
        unbinder = ButterKnife.bind(this, this);
    }

    /**
     * Ignored entirely while unbound, so the hint is neither shown nor remembered.
     */
    public void setHint(String hint) {
        if (inputEditText != null) {
            this.hint = hint;
            inputEditText.setHint(hint);
        }
    }

    public void setInputType(int inputType) {
        if (inputEditText != null) {
            inputEditText.setInputType(inputType);
        }
    }

    /**
     * Replaces every filter already on the field with a single length filter, so any earlier
     * filters are lost.
     */
    public void setMaxLength(int maxLength) {
        if (inputEditText != null) {
            InputFilter inputFilter = new InputFilter.LengthFilter(maxLength);
            inputEditText.setFilters(new InputFilter[]{inputFilter});
        }
    }

    /**
     * Adds rather than replaces: each call registers one more watcher, which runs alongside the
     * internal one that drives the cancel view.
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        if (inputEditText != null) {
            inputEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Returns null, not an empty string, while unbound.
     */
    public String getText() {
        return inputEditText != null ? inputEditText.getText().toString() : null;
    }

    public void setText(String text) {
        if (inputEditText != null) {
            inputEditText.setText(text);
        }
    }

    public void setSelection(int start, int stop) {
        if (inputEditText != null) {
            inputEditText.setSelection(start, stop);
        }
    }

    public void setError(String error) {
        if (inputEditText != null) {
            inputEditText.setError(error);
        }
    }

    /**
     * Clearing the text here also fires afterTextChangedByButterKnife, which starts the scale-out;
     * the listener gets type 2 at once here and again when that animation ends with the field
     * still empty.
     */
    @OnClick(R.id.cancelView)
    public void onClickByButterknife(View view) {
        switch (view.getId()) {
            case R.id.cancelView:
                inputEditText.setText("");
                if (!TextUtils.isEmpty(hint)) {
                    inputEditText.setHint(hint);
                }
                if (actionListener != null) {
                    actionListener.onAction(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only two transitions animate: empty text while the cancel view is VISIBLE, and non-empty
     * text while it is INVISIBLE; other states, including GONE, do nothing.
     */
    @OnTextChanged(value = R.id.inputEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChangedByButterKnife(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            // During the scale-out the view stays VISIBLE, so typing in that window does not take
            // the scale-in branch; the end listener's check covers that case.
            if (cancelView.getVisibility() == View.VISIBLE) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.playTogether(ObjectAnimator.ofFloat(cancelView, "scaleX", 1, 0), ObjectAnimator.ofFloat(cancelView, "scaleY", 1, 0));
                animatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Text typed again during the 500 ms scale-out keeps the view shown at
                        // full size.
                        if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getText())) {
                            ViewHelper.setScaleX(cancelView, 1);
                            ViewHelper.setScaleY(cancelView, 1);
                            cancelView.setEnabled(true);
                            super.onAnimationEnd(animator);
                            return;
                        }
                        // Otherwise the view is hidden and left disabled at scale 0, which is
                        // where the scale-in animation starts from anyway.
                        if (cancelView != null) {
                            cancelView.setVisibility(View.INVISIBLE);
                            cancelView.setEnabled(false);
                        }
                        if (actionListener != null) {
                            actionListener.onAction(2);
                        }
                        super.onAnimationEnd(animator);
                    }
                });
                animatorSet.start();
                // Disabled at once so the shrinking view cannot be clicked while the animation
                // runs.
                cancelView.setEnabled(false);
            }
        } else if (cancelView.getVisibility() == View.INVISIBLE) {
            // Enabled before the 500 ms scale-in starts, so the view can be clicked while it
            // grows; the end listener enables it again.
            cancelView.setEnabled(true);
            cancelView.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            cancelView.setVisibility(View.VISIBLE);
            animatorSet.playTogether(ObjectAnimator.ofFloat(cancelView, "scaleX", 0, 1), ObjectAnimator.ofFloat(cancelView, "scaleY", 0, 1));
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (cancelView != null) {
                        cancelView.setEnabled(true);
                    }
                    super.onAnimationEnd(animator);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Receives an int action code; the only value this view sends is 2.
     */
    public interface ActionListener {
        void onAction(int actionType);
    }

    public void setInputViewActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Re-binds after a detach; the binding made in the constructor makes this a no-op on the first
     * attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binding is dropped here and made again when the view is attached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
