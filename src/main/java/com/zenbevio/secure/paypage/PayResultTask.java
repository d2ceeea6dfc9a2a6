package com.zenbevio.secure.paypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.task.BasePayCallback;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付请求的回调处理。
 *
 * 分支：
 *   onFailure          → 跳转失败页
 *   onFailureCode 7003 → 结束短信倒计时
 *   onAddPayParams     → 服务端要求补充参数（add_pay_para），保存参数、显示提示并结束倒计时
 *   onBinaryHelp       → 把 binary_help 交给页面显示
 */
class PayResultTask extends BasePayCallback {

    final CardPayPage page;

    PayResultTask(CardPayPage page, Context activity, ConfigHolder session,
                  PageConfig card, int cardType, JSONObject passwd) {
        super(activity, session, card, cardType, passwd);
        this.page = page;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSuccess(PayResult payResult) {


    }

    @Override
    public void onFailure(PayResult payResult, String retCode, String retMsg) {
        // The failure page gets the PayResult parcelable, retCode, and the message taken from
        // payResult rather than the retMsg argument.
        Intent intent = new Intent(page.activity, BaseActivity.class);
        Bundle result = new Bundle();
        result.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(result);
        page.startPage(intent);
    }

    @Override
    public void onError(String retMsg) {

    }

    @Override
    public void onFailureCode(JSONObject retObject, String retCode, String retMsg) {
        super.onFailureCode(retObject, retCode, retMsg);
        // startsWith matches "7003" and any longer code beginning with it. Only a countdown that
        // is still running is finished.
        if (retCode.startsWith("7003") && !page.countdown.isFinish()) {
            page.countdown.finish();
        }
    }

    @Override
    public void onAddPayParams(JSONObject retObject) {
        // Marks that the server asked for extra pay parameters.
        page.smsState = "1";
        if (page.bankListInfo.addPayParams == null) {
            page.bankListInfo.addPayParams = new HashMap();
        }
        // add_pay_para is stored under keyPrefix + keySuffix, and the map is created on first use.
        // A missing field stores "".
        page.bankListInfo.addPayParams.put(page.selectedBank.bankCode + page.selectedBank.cardType,
                retObject.optString("add_pay_para", ""));
        // The same add_pay_para value drives the row flags on the page.
        page.applyRowFlags(true,
                retObject.optString("add_pay_para", ""));
        page.tvSmsHint.setText(retObject.optString("ret_msg", ""));
        page.tvSmsHint.setVisibility(View.VISIBLE);
        // Finishing the countdown here ends the SMS wait immediately.
        if (!page.countdown.isFinish()) {
            page.countdown.finish();
        }
    }

    @Override
    public void onBinaryHelp(JSONObject retObject) {
        // An empty string is passed when binary_help is absent.
        page.showHintIcons(retObject.optString("binary_help", ""));
    }
}
