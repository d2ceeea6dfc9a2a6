package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 开通 VIP / 合伙人时创建的订单（v1.0/serviceFee/submitFeeOrder），目前没有页面读取其中的字段。
 */
public class ResOrderInfoObj implements Serializable {
}
