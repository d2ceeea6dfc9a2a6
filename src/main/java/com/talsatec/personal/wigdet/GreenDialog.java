/*
 * A dialog with a content text and up to two text buttons. It is configured mostly through the
 * nested Builder, which reaches the private views directly to set texts, visibility, sizes and
 * cancelability before returning the dialog. Button taps are reported through a
 * DialogInterface.OnClickListener as BUTTON_POSITIVE or BUTTON_NEGATIVE. The instance setters
 * change content, text size and button texts after creation, and hide the button row only while
 * both buttons lack text.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;

public class GreenDialog extends BaseDialog implements View.OnClickListener {

    private TextView negativeView;
    private TextView positiveView;
    private TextView contentView;
    private LinearLayout buttonLayout;

    public GreenDialog(Context context) {
        super(context);
        // The layout is inflated and all four views are looked up here, so the setters and the
        // Builder can use them right after construction.
        setContentView(R.layout.dialog_green);
        negativeView = (TextView) findViewById(R.id.btn_negative);
        positiveView = (TextView) findViewById(R.id.btn_positive);
        contentView = (TextView) findViewById(R.id.txt_content);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);

        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
    }

    private DialogInterface.OnClickListener clickListener;

    @Override
    public void onClick(View v) {
        // When no listener is set, taps are ignored entirely and even the negative button leaves
        // the dialog open.
        if (clickListener != null) {
            // Any view other than the negative button counts as positive; only the two buttons are
            // wired to this handler.
            int which = DialogInterface.BUTTON_POSITIVE;
            if (v.getId() == R.id.btn_negative) {
                which = DialogInterface.BUTTON_NEGATIVE;
            }
            clickListener.onClick(this, which);

            // Only the negative button closes the dialog by itself
            if (R.id.btn_negative == v.getId()) {
                dismiss();
            }
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTextSize(float size) {
        // Sizes are applied in dp rather than sp, so the system font scale does not change them.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        negativeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setPositiveButtonText(String positiveButtonText) {
        positiveView.setText(positiveButtonText);
        // Non-empty text shows both the row and this button. Empty text hides the row only if the
        // negative text is empty too, so clearing the positive text while "Cancel" remains keeps
        // the row visible.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            positiveView.setVisibility(View.VISIBLE);

        } else {
            if (TextUtils.isEmpty(negativeView.getText())) {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setNegativeButtonText(String negativeButtonText) {
        negativeView.setText(negativeButtonText);

        // Mirror of setPositiveButtonText with the roles of the two buttons swapped.
        if (!TextUtils.isEmpty(negativeButtonText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            negativeView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(positiveView.getText())) {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    public static class Builder {

        private Context context;
        private String title;
        private String content;
        /**
         * Defaults to cancelable, so a dialog built without cancelable(false) closes on back press
         * and on outside touch.
         */
        private boolean cancelable = true;
        private String positiveText;
        private String negativeText;
        /**
         * -1 marks "not set": create only applies a size greater than zero and otherwise keeps the
         * layout's sizes.
         */
        private float textSize = -1;
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            super();
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeButton(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder onClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public GreenDialog create() {

            final GreenDialog dialog = new GreenDialog(context);

            // Unlike the instance setters, create also hides each individual button with GONE when
            // its text is empty.
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.positiveView.setText(positiveText);
                dialog.positiveView.setVisibility(View.VISIBLE);
            } else {
                dialog.positiveView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                dialog.negativeView.setText(negativeText);
                dialog.negativeView.setVisibility(View.VISIBLE);
            } else {
                dialog.negativeView.setVisibility(View.GONE);
            }

            // Positive "OK" with no negative text shows the row holding only the OK button; if
            // neither has text, the whole row is hidden.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                dialog.buttonLayout.setVisibility(View.GONE);
            } else {
                dialog.buttonLayout.setVisibility(View.VISIBLE);
            }
            // Empty title and content are skipped, leaving what the dialog already shows.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                dialog.contentView.setText(content);
            }

            if (textSize > 0) {
                dialog.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                dialog.positiveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                dialog.negativeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            if (clickListener != null) {
                dialog.setOnClickListener(clickListener);
            }

            // The same flag drives both outside-touch and back-key cancellation.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
