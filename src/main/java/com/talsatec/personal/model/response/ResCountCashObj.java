package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 金币提现统计（v1.0/wallet/countCashGoldLog），目前没有页面读取其中的字段。
 */
public class ResCountCashObj implements Serializable {
}
