package com.talsatec.personal.wigdet;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;

/**
 * 带一个输入框的对话框（例如填写退款原因）：确定时把输入内容交给监听器，取消时通知监听器；
 * 两个按钮都会关闭对话框。
 */
public class CommonInputDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 输入对话框的结果回调
     */
    public interface IAlertCommonInputDiaListener {
        void onInputAlertConfirm(String inputValue);

        void onInputAlertCancel();
    }

    private EditText inputView;
    private final IAlertCommonInputDiaListener listener;

    public CommonInputDialog(Activity activity, String title, IAlertCommonInputDiaListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.dialog_common_input_layout);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        inputView = (EditText) findViewById(R.id.inputView);
        Button positiveButton = (Button) findViewById(R.id.btnPositive);
        Button negativeButton = (Button) findViewById(R.id.btnNegative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPositive:
                dismiss();
                if (listener != null) {
                    listener.onInputAlertConfirm(inputView.getText().toString().trim());
                }
                break;
            case R.id.btnNegative:
                dismiss();
                if (listener != null) {
                    listener.onInputAlertCancel();
                }
                break;
            default:
                break;
        }
    }
}
