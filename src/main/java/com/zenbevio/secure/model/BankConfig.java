package com.zenbevio.secure.model;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支付初始化的结果：已绑定的卡、支持的银行、验证方式
 */
public class BankConfig {
    public List<PageConfig> cards;
    public PageConfig defaultCard;
    public List<CardItem> creditBanks;
    public List<CardItem> debitBanks;
    public Set<String> creditSuspendBanks;
    public Set<String> debitSuspendBanks;
    public String cacheKey = "";
    public String helpContact = "";
    public Map<String, String> hintFlags;
    public String fieldFlags = "";
    public String downloadUrl = "";
    public String authType = "";
    public String patternRequired = "";
    public String token = "";
    public String phone = "";
    public List<String> bankTitles;
    public List<String> bankIds;
    public String data;
    public Map addPayParams;

    @Override
    public String toString() {
        return "BankConfig{token=" + token + ", authType=" + authType + ", cards=" + cards + "}";
    }
}
