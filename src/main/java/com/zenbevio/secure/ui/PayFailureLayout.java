package com.zenbevio.secure.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.resources.ViewFactory;

/**
 * Layout of the failure page: title with back and close, the service's message, a hint and the
 * retry, call and close buttons.
 */
public class PayFailureLayout extends LinearLayout {

    public PayFailureLayout(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, Ids.TITLE_BACK, "返回", 15),
                ViewFactory.text(context, 0, "支付失败", 17), ViewFactory.text(context, Ids.TITLE_CLOSE, "关闭", 15)));
        TextView message = ViewFactory.text(context, Ids.PAY_RESULT_MESSAGE, "", 16);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView hint = ViewFactory.text(context, Ids.PAY_RESULT_HINT, "请核对信息后重试", 13);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(ViewFactory.wideButton(context, Ids.PAY_RESULT_RETRY, "重新支付"));
        Button call = ViewFactory.wideButton(context, Ids.PAY_RESULT_CALL, "联系客服");
        call.setVisibility(GONE);
        addView(call);
        addView(ViewFactory.wideButton(context, Ids.PAY_RESULT_CLOSE, "关闭"));
    }
}
