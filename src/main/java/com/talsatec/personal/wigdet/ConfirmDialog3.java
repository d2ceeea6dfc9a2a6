/*
 * Single-button dialog with a title line: the button forwards its click to an optional
 * ButtonClickListener and does not close the dialog, so the listener has to call dismiss if
 * closing is wanted.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;

public class ConfirmDialog3 extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private Button positiveButton;

    public ConfirmDialog3(Context context) {
        super(context);
        // initViews must run before setTitle or setButtonText, because those write to the views it
        // looks up; every constructor calls it first.
        initViews();
    }

    public ConfirmDialog3(Context context, String title, String btnText, ButtonClickListener listener) {
        super(context);
        initViews();
        setTitle(title);
        setButtonText(btnText);
        setOnButtonClickListener(listener);
    }

    public ConfirmDialog3(Context context, String title) {
        super(context);
        initViews();
        setTitle(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonText(String text) {
        positiveButton.setText(text);
    }

    private void initViews() {
        setContentView(R.layout.single_button_alert_dialog_layout);
        titleView = (TextView) findViewById(R.id.title);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        positiveButton.setOnClickListener(this);
    }

    public interface ButtonClickListener {
        void onButtonClick();
    }

    private ButtonClickListener listener;

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPositive:
                // With no listener a click does nothing, as after the one- or two-argument
                // constructors unless setOnButtonClickListener is called later.
                if (listener != null) {
                    listener.onButtonClick();
                }
                break;
            default:
                break;
        }
    }

}
