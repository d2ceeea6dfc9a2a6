package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.task.AsyncRequest;
import com.zenbevio.secure.util.BankListCache;
import com.zenbevio.secure.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pay init: sends the order; the answer gives the pay token, the bound cards (agreement_list),
 * the supported banks and how a bound card is verified.
 */
public class PayRequestTask extends AsyncRequest {

    public PayRequestTask(Context context, CardInfo order, String message) {
        super(context, SessionManager.forOrder(order), message);
    }

    @Override
    protected String operation() {
        return "init";
    }

    @Override
    protected void onResult(Object result) {
        JSONObject json = result == null
                ? JsonResult.of(ErrorCode.NETWORK_CONN_TIMEOUT.code, "网络连接超时，请检查网络设置") : (JSONObject) result;
        String code = json.optString("ret_code");
        if (SUCCESS.equals(code)) {
            onPaySuccess(parse(json));
        } else {
            onPayResponse(json, code, json.optString("ret_msg"));
        }
    }

    BankConfig parse(JSONObject json) {
        BankConfig bank = new BankConfig();
        bank.token = json.optString("token");
        bank.authType = json.optString("auth_type");
        bank.patternRequired = json.optString("pattern_required");
        bank.helpContact = json.optString("help_contact");
        bank.phone = json.optString("bind_mob");
        bank.fieldFlags = json.optString("field_flags");
        bank.cacheKey = session.getCardInfo().productType;
        bank.hintFlags = new HashMap<String, String>();
        bank.bankTitles = new ArrayList<String>();
        bank.bankIds = new ArrayList<String>();
        bank.cards = new ArrayList<PageConfig>();
        JSONArray agreements = json.optJSONArray("agreement_list");
        for (int i = 0; agreements != null && i < agreements.length(); i++) {
            JSONObject a = agreements.optJSONObject(i);
            PageConfig card = new PageConfig();
            card.cardId = a.optString("no_agree");
            card.cardNo = a.optString("card_no");
            card.cardNumber = a.optString("card_no");
            card.bankCode = a.optString("bank_code");
            card.bankName = a.optString("bank_name");
            card.cardType = a.optString("card_type");
            card.cardStatus = a.optString("card_status", "0");
            card.phone = a.optString("bind_mob");
            card.mobile = card.phone;
            card.bindPhone = card.phone;
            card.idNo = a.optString("id_no");
            card.acctName = a.optString("acct_name");
            bank.cards.add(card);
        }
        bank.defaultCard = bank.cards.isEmpty() ? null : bank.cards.get(0);
        BankListCache.parseSupportBanks(context, bank, json);
        PayConfig pay = session.getPayConfig();
        pay.cards = bank.cards;
        pay.defaultAgreementNo = json.optString("default_agreement_no");
        pay.payType = json.optString("pay_type", "1");
        pay.payMode = json.optString("pay_mode", "1");
        pay.servicePhone = json.optString("service_phone");
        pay.smsInfo = session.getCardInfo().amount;
        pay.payParam = bank.token;
        session.getUserInfo().verifyType = bank.authType;
        session.getUserInfo().cardList = bank.cards;
        return bank;
    }

    public void onPaySuccess(BankConfig result) {
    }

    public void onPayResponse(JSONObject result, String returnCode, String retMsg) {
    }
}
