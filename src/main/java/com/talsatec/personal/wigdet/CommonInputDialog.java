package com.talsatec.personal.wigdet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.util.DensityUtils;

/**
 * 输入一行文字的对话框：标题、输入框、取消与确定
 */
public class CommonInputDialog extends Dialog {

    public interface IAlertCommonInputDiaListener {
        void onInputAlertConfirm(String inputValue);

        void onInputAlertCancel();
    }

    public CommonInputDialog(Activity activity, String title, final IAlertCommonInputDiaListener listener) {
        super(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(activity, 16);
        panel.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        final EditText input = new EditText(activity);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button confirm = new Button(activity);
        confirm.setText("确定");
        buttons.addView(cancel);
        buttons.addView(confirm);
        panel.addView(titleView);
        panel.addView(input);
        panel.addView(buttons);
        setContentView(panel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onInputAlertCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInputAlertConfirm(input.getText().toString().trim());
            }
        });
    }
}
