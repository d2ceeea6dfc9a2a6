package com.zenbevio.secure.model;

import android.os.Handler;

import com.zenbevio.secure.util.SessionManager;

/**
 * 一次支付的会话：商户交来的订单（CardInfo）、支付初始化的结果（BankConfig、PayConfig）与交回结果的 Handler。
 * 结果交回后会话结束，支付页面全部关闭。
 */
public class ConfigHolder {

    private final CardInfo cardInfo = new CardInfo();
    private final PayConfig payConfig = new PayConfig();
    private final UserInfo userInfo = new UserInfo();
    private BankConfig bankConfig = new BankConfig();
    private OrderResult orderResult;
    private Handler handler;
    private int what;
    private boolean finished;
    /** 支付服务的地址（以 "/" 结尾） */
    public String serverUrl = "";

    public ConfigHolder(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public BankConfig getBankConfig() {
        return bankConfig;
    }

    public void setBankConfig(BankConfig bankConfig) {
        this.bankConfig = bankConfig;
    }

    public void setOrderResult(OrderResult orderResult) {
        this.orderResult = orderResult;
    }

    public OrderResult getOrderResult() {
        return orderResult;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public CardInfo getOrder() {
        return cardInfo;
    }

    public CardInfo getOrderInfo() {
        return cardInfo;
    }

    public CardInfo getBasicInfo() {
        return cardInfo;
    }

    public CardInfo getPrefill() {
        return cardInfo;
    }

    public CardInfo getCreditInfo() {
        return cardInfo;
    }

    public CardInfo getOrderDetail() {
        return cardInfo;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public PayConfig getPayData() {
        return payConfig;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isFinished() {
        return finished;
    }

    /** 把结果交回调用者并关闭支付页面；只交回一次 */
    public void finishWithResult(PayResult result) {
        if (finished) {
            return;
        }
        finished = true;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, result.toString()));
        }
        SessionManager.finish(this);
    }

    public void deliverResult(PayResult result) {
        finishWithResult(result);
    }

    public void setPayResult(PayResult result) {
        finishWithResult(result);
    }

    public void onPayResult(PayResult result) {
        finishWithResult(result);
    }

    public void onResult(PayResult result) {
        finishWithResult(result);
    }

    public void onSuccess(PayResult result) {
        finishWithResult(result);
    }
}
