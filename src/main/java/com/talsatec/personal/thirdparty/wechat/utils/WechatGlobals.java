package com.talsatec.personal.thirdparty.wechat.utils;

/**
 * 微信登录、支付共用的全局值。appId 是设置项（系统属性 "wechat.app.id"，未设置时为本地默认值）；
 * 其余字段由发起支付的页面写入，支付结果页（WXPayEntryActivity）读取。
 */
public class WechatGlobals {

    public static String appId = System.getProperty("wechat.app.id", "wx-local-app");

    /**
     * 支付类型，3 表示开通 VIP / 合伙人
     */
    public static int payStatus;

    /**
     * 正在支付的订单 id
     */
    public static long lastRequestTime;

    /**
     * 正在支付的店铺或商家 id
     */
    public static long lastResponseTime;

    /**
     * 开通 VIP / 合伙人时：0 开通 VIP，1 开通合伙人
     */
    public static int errorCode;
}
