// Stand-in for the app's server (which cannot be had): the bank-card quick pay paths (v1.0/onlinePay/...) of
// MockServer: the banks it takes (seed.json "onlinePay", a card number belongs to the bank whose bin it starts with),
// the user's remembered cards, the SMS code it sends before a payment and checks on submit, the limits, the agreement
// page. The answers of toPayUI and toPayNextUI are the JSON text in "res": this stand-in has no private key to
// encrypt them with. submitPay is the bank's gateway: it never reports a payment by itself; only a test may say the
// bank took the money (MockServer.bankPays).
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BankPayApi {

    /** 短信验证码的用途（ServerState.smsCodes 的键前缀） */
    static final String SMS_PURPOSE = "bankPay";

    private final ServerState state;
    private final JSONObject config;
    /** 用户 dmId -> 记住的卡：卡号 -> ResRememberBankObj 的形状，按记住的先后 */
    private final Map<Long, Map<String, JSONObject>> cards = new HashMap<>();
    /** 订单 dmId -> 发过验证码的那张卡（付款时核对） */
    private final Map<Long, JSONObject> pending = new HashMap<>();
    /** 银行已扣款的订单：只有测试能记（MockServer.bankPays） */
    final Set<Long> bankPaid = new HashSet<>();

    BankPayApi(ServerState state) {
        this.state = state;
        this.config = state.seed.getJSONObject("onlinePay");
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        routes.put("v1.0/onlinePay/toPayUI", this::toPayUI);
        routes.put("v1.0/onlinePay/toPayNextUI", this::toPayNextUI);
        routes.put("v1.0/onlinePay/getSupportBank", this::getSupportBank);
        routes.put("v1.0/onlinePay/getRememberBank", this::getRememberBank);
        routes.put("v1.0/onlinePay/deleteCard", this::deleteCard);
        routes.put("v1.0/onlinePay/getPayLimitByPayType", this::getPayLimitByPayType);
        routes.put("v1.0/onlinePay/getPayAgreement", this::getPayAgreement);
        routes.put("v1.0/onlinePay/pushOrderAndGetPhoneCode", this::pushOrderAndGetPhoneCode);
        routes.put("v1.0/onlinePay/submitPay", this::submitPay);
    }

    /** POST orderId：ResOnlinePaymentObj（在 res 里）：订单、实名信息，记住过卡时 bindCode 1 与最近记住的卡 */
    JSONObject toPayUI(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = unpaidOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject auth = realName(account);
        if (auth == null) {
            return MockServer.fail(160, "请先完成实名认证");
        }
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getString("dmId"));
        data.put("orderType", 0);
        data.put("price", money(order));
        data.put("userName", auth.getString("name"));
        data.put("cerdNo", auth.getString("pno"));
        List<JSONObject> mine = new ArrayList<>(cardsOf(account).values());
        data.put("bindCode", mine.isEmpty() ? 0 : 1);
        if (!mine.isEmpty()) {
            JSONObject card = mine.get(mine.size() - 1);
            data.putAll(card);
            data.put("payTypeId", config.getString("payTypeId"));
        }
        return res(data);
    }

    /** POST（JSON）orderId, userName, cerdNo, phoneNo, cardNo：按卡号认出银行与卡种（ResOnlinePaymentNextObj，在 res 里） */
    JSONObject toPayNextUI(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject refused = checkHolder(account, call);
        if (refused != null) {
            return refused;
        }
        JSONObject bank = bankOf(call.param("cardNo"));
        if (bank == null) {
            return MockServer.fail(161, "暂不支持该银行卡，请查看支持的银行");
        }
        JSONObject data = new JSONObject(true);
        data.put("payTypeId", config.getString("payTypeId"));
        data.put("bankId", bank.getString("bankId"));
        data.put("bankName", bank.getString("bankName"));
        data.put("bankImageUrl", bank.getString("bankImageUrl"));
        data.put("cardType", bank.getIntValue("cardType"));
        data.put("cardNo", call.param("cardNo"));
        data.put("cerdNo", call.param("cerdNo"));
        data.put("phoneNo", call.param("phoneNo"));
        data.put("userName", call.param("userName"));
        return res(data);
    }

    /** POST cardType（0 储蓄卡 1 信用卡）, pageIndex, pageSize：支持该卡种的银行（ResSupportBankObj） */
    JSONObject getSupportBank(Call call) {
        int size = call.has("pageSize") ? Integer.parseInt(call.param("pageSize")) : 20;
        int from = (call.has("pageIndex") ? Integer.parseInt(call.param("pageIndex")) - 1 : 0) * size;
        JSONArray list = new JSONArray();
        for (Object item : config.getJSONArray("banks")) {
            JSONObject bank = (JSONObject) item;
            if (bank.getString("cardType").equals(call.param("cardType"))) {
                JSONObject row = new JSONObject(true);
                row.put("bankName", bank.getString("bankName"));
                row.put("bankImageUrl", bank.getString("bankImageUrl"));
                list.add(row);
            }
        }
        return MockServer.ok(new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
    }

    /** POST payTypeId：我记住的卡（ResRememberBankObj），最近记住的在前 */
    JSONObject getRememberBank(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONArray list = new JSONArray();
        for (JSONObject card : cardsOf(account).values()) {
            list.add(0, card);
        }
        return MockServer.ok(list);
    }

    /** POST cardNo：删掉记住的这张卡 */
    JSONObject deleteCard(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (!call.has("cardNo") || cardsOf(account).remove(call.param("cardNo")) == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        return MockServer.ok(null);
    }

    /** POST payTypeId, bankId, cartType：该银行该卡种的单笔、单日、单月限额（ResPaymentLimitObj） */
    JSONObject getPayLimitByPayType(Call call) {
        for (Object item : config.getJSONArray("banks")) {
            JSONObject bank = (JSONObject) item;
            if (bank.getString("bankId").equals(call.param("bankId")) && bank.getString("cardType").equals(call.param("cartType"))) {
                JSONArray limits = bank.getJSONArray("limits");
                JSONObject data = new JSONObject(true);
                data.put("bankOneLimit", limits.getString(0));
                data.put("bankDayLimit", limits.getString(1));
                data.put("bankMonthLimit", limits.getString(2));
                return MockServer.ok(data);
            }
        }
        return MockServer.fail(161, "暂不支持该银行卡，请查看支持的银行");
    }

    /** POST：支付服务协议的页面地址（ResPaymentProtocolObj） */
    JSONObject getPayAgreement(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("url", state.baseUrl + config.getString("agreement"));
        return MockServer.ok(data);
    }

    /**
     * POST（JSON）payTypeId, orderId, cardNo, cardType, [cvv2, expired], cerdNo, phoneNo, userName, bankId：
     * 核对卡与持卡人、单笔限额，向预留手机号发验证码
     */
    JSONObject pushOrderAndGetPhoneCode(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = unpaidOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject refused = checkHolder(account, call);
        if (refused != null) {
            return refused;
        }
        JSONObject bank = bankOf(call.param("cardNo"));
        if (bank == null || !bank.getString("cardType").equals(call.param("cardType"))) {
            return MockServer.fail(161, "暂不支持该银行卡，请查看支持的银行");
        }
        if (bank.getIntValue("cardType") == 1 && (!call.has("cvv2") || !call.param("cvv2").matches("\\d{3}")
                || !call.has("expired") || !call.param("expired").matches("(0[1-9]|1[0-2])/\\d{2}"))) {
            return MockServer.fail(162, "信用卡安全码或有效期不正确");
        }
        if (new BigDecimal(money(order)).compareTo(new BigDecimal(bank.getJSONArray("limits").getString(0))) > 0) {
            return MockServer.fail(163, "超过该卡单笔支付限额");
        }
        JSONObject card = new JSONObject(true);
        card.put("bankId", bank.getString("bankId"));
        card.put("bankName", bank.getString("bankName"));
        card.put("bankImageUrl", bank.getString("bankImageUrl"));
        card.put("cardType", bank.getIntValue("cardType"));
        card.put("cardNo", call.param("cardNo"));
        card.put("phoneNo", call.param("phoneNo"));
        card.put("cvv2", call.param("cvv2"));
        card.put("expired", call.param("expired"));
        pending.put(order.getLong("dmId"), card);
        state.issueSmsCode(SMS_PURPOSE, call.param("phoneNo"));
        return MockServer.ok(null);
    }

    /**
     * POST（JSON）payTypeId, orderId, cardNo, phoneNo, phoneCode, remember, ...：验证码对了才交给银行，
     * remember 1 时记住这张卡；银行扣了款（测试记的）订单才算付了，否则答未支付
     */
    JSONObject submitPay(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = unpaidOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject card = pending.get(order.getLong("dmId"));
        if (card == null || !card.getString("cardNo").equals(call.param("cardNo"))) {
            return MockServer.fail(7, "请先获取短信验证码");
        }
        if (!state.useSmsCode(SMS_PURPOSE, card.getString("phoneNo"), call.param("phoneCode"))) {
            return MockServer.fail(7, "用户验证码不正确");
        }
        pending.remove(order.getLong("dmId"));
        if ("1".equals(call.param("remember"))) {
            cardsOf(account).put(card.getString("cardNo"), card);
        }
        if (!bankPaid.remove(order.getLong("dmId"))) {
            return MockServer.fail(150, "银行未扣款，订单未支付");
        }
        order.put("orderStatus", OrderApi.STATUS_PAID);
        order.put("payType", -2);
        order.put("payTypeContent", "银行卡支付");
        order.put("chargeTime", System.currentTimeMillis());
        return MockServer.ok(null);
    }

    /** 持卡人须是通过实名认证的本人，手机号须是 11 位手机号 */
    private JSONObject checkHolder(Account account, Call call) {
        JSONObject auth = realName(account);
        if (auth == null) {
            return MockServer.fail(160, "请先完成实名认证");
        }
        if (!auth.getString("name").equals(call.param("userName")) || !auth.getString("pno").equals(call.param("cerdNo"))) {
            return MockServer.fail(164, "持卡人信息与实名信息不符");
        }
        if (!call.has("phoneNo") || !call.param("phoneNo").matches("1\\d{10}")) {
            return MockServer.fail(165, "手机号码格式不正确");
        }
        return null;
    }

    /** 通过了的实名认证 {name, pno}，没有时为 null */
    private static JSONObject realName(Account account) {
        JSONObject auth = account.profile.getJSONObject("userPersion");
        return auth == null || auth.getIntValue("applyStatus") != AuthenApi.STATUS_PASSED ? null : auth;
    }

    /** 卡号（16 到 19 位数字）以其 bin 开头的那家银行与卡种 */
    private JSONObject bankOf(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return null;
        }
        for (Object item : config.getJSONArray("banks")) {
            for (Object bin : ((JSONObject) item).getJSONArray("bins")) {
                if (cardNo.startsWith((String) bin)) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    private Map<String, JSONObject> cardsOf(Account account) {
        return cards.computeIfAbsent(account.dmId, k -> new LinkedHashMap<>());
    }

    private JSONObject unpaidOrder(Account account, String orderId) {
        JSONObject order = orderId == null || !orderId.matches("\\d+") ? null : state.orders.get(Long.parseLong(orderId));
        return order == null || order.getJSONObject("user").getLongValue("dmId") != account.dmId
                || order.getIntValue("orderStatus") != OrderApi.STATUS_UNPAID ? null : order;
    }

    private static String money(JSONObject order) {
        return BigDecimal.valueOf(order.getDoubleValue("paymentPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** ResRSAObj：数据的 JSON 文本放在 res 里 */
    private static JSONObject res(JSONObject data) {
        JSONObject rsa = new JSONObject(true);
        rsa.put("res", data.toJSONString());
        return MockServer.ok(rsa);
    }
}
