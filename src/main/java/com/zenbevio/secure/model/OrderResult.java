package com.zenbevio.secure.model;

/**
 * 签约（先验证）初始化的结果
 */
public class OrderResult {
    public String data;

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
