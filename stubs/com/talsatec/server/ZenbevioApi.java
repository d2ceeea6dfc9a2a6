// Stand-in for the pay server behind the pay-page library com.zenbevio.secure (which cannot be had): the paths
// "llpay/<operation>" that its requests post ({op, args, no_order, token, card fields}) answered as
// {ret_code, ret_msg, ...}. It keeps its state here: a small bank table (seed.json "llpay".banks, looked up by the
// card number's leading digits), the cards bound to each user ("llpay".cards; one not yet signed is signed first), the pay patterns ("llpay".patterns), and the SMS codes it
// issues (in ServerState.smsCodes as "llpay:<phone>", so MockServer.smsCode("llpay", phone) reads them). Paying is a
// gateway's: a correct SMS code still ends unpaid (the bank does not debit) and the order stays unpaid, unless a
// test's own call to "llpay/bank/debit" (no_order) has the bank debit that order's next payment. Its web pages (the
// agreements, help and supported-bank list, under "llpay/") are plain HTML from seed.json "llpay".pages.
package com.talsatec.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ZenbevioApi {

    static final String OK = "0000";
    /** 短信验证码已发出，支付要用它 */
    static final String SMS_SENT = "8000";

    private final ServerState state;
    /** "llpay".banks：bin、bank_code、bank_name、card_type（0 借记卡，1 信用卡）、card_length、bank_para */
    private final JSONArray banks;
    /** 手机号 -> 绑定的卡（no_agree、card_no、bank_code、bank_name、card_type、bind_mob、acct_name、id_no） */
    private final Map<String, List<JSONObject>> cards = new HashMap<>();
    /** 手机号 -> 手势密码 */
    private final Map<String, String> patterns = new HashMap<>();
    /** 付款前须先设手势密码的用户 */
    private final Set<String> patternRequired = new HashSet<>();
    /** 测试里代替银行：下次付款时扣款的订单号 */
    private final Set<String> debits = new HashSet<>();

    ZenbevioApi(ServerState state) {
        this.state = state;
        JSONObject seed = state.seed.getJSONObject("llpay");
        banks = seed.getJSONArray("banks");
        JSONArray bound = seed.getJSONArray("cards");
        for (int i = 0; i < bound.size(); i++) {
            JSONObject card = bound.getJSONObject(i);
            cardsOf(card.getString("phone")).add(card);
        }
        patternRequired.addAll(seed.getJSONArray("patternRequired").toJavaList(String.class));
        for (Map.Entry<String, Object> entry : seed.getJSONObject("patterns").entrySet()) {
            patterns.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    void addRoutes(Map<String, MockServer.Handler> routes, Map<String, MockServer.Handler> prefixRoutes, HttpServer server) {
        for (String page : state.seed.getJSONObject("llpay").getJSONObject("pages").keySet()) {
            server.createContext("/llpay/" + page, this::page);
        }
        routes.put("llpay/init", this::init);
        routes.put("llpay/signInit", this::init);
        routes.put("llpay/bin", this::bin);
        routes.put("llpay/pay", this::pay);
        routes.put("llpay/sign", this::sign);
        routes.put("llpay/patternSet", this::patternSet);
        routes.put("llpay/patternVerify", this::patternVerify);
        routes.put("llpay/idCheck", this::idCheck);
        routes.put("llpay/smsSend", this::smsSend);
        routes.put("llpay/smsVerify", this::smsVerify);
        routes.put("llpay/cardDelete", this::cardDelete);
        routes.put("llpay/bank/debit", this::bankDebit);
    }

    // ---- 网页 ----

    /** GET llpay/{协议、帮助页}：种子里的 {title, body}；支持的银行页列出银行表里的银行 */
    private void page(HttpExchange exchange) throws IOException {
        JSONObject page = state.seed.getJSONObject("llpay").getJSONObject("pages")
                .getJSONObject(exchange.getHttpContext().getPath().substring("/llpay/".length()));
        StringBuilder body = new StringBuilder(page.getString("body"));
        for (int i = 0; page.getBooleanValue("banks") && i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            body.append("<li>").append(bank.getString("bank_name")).append("0".equals(bank.getString("card_type")) ? " 储蓄卡" : " 信用卡").append("</li>");
        }
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                + "</title></head><body>" + body + "</body></html>").getBytes(MockServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, html.length);
        OutputStream out = exchange.getResponseBody();
        out.write(html);
        out.close();
    }

    // ---- 支付初始化 ----

    /** 订单 no_order 的支付参数：令牌、绑定的卡、支持的银行、验证方式 */
    JSONObject init(MockServer.Call call) {
        String phone = payer(call);
        if (phone == null) {
            return answer("1007", "订单不存在");
        }
        JSONObject answer = answer(OK, "交易成功");
        answer.put("token", Long.toHexString(state.random.nextLong()));
        List<JSONObject> mine = cardsOf(phone);
        answer.put("agreement_list", mine);
        answer.put("default_agreement_no", "");
        answer.put("pay_type", "1");
        answer.put("pay_mode", "1");
        answer.put("bind_mob", mine.isEmpty() ? phone : mine.get(0).getString("bind_mob"));
        answer.put("auth_type", patterns.containsKey(phone) ? "2" : "4");
        answer.put("pattern_required", String.valueOf(patternRequired.contains(phone) && !patterns.containsKey(phone)));
        answer.put("help_contact", "4008888888");
        answer.put("service_phone", "4008888888");
        Map<String, JSONObject> credit = new LinkedHashMap<>();
        Map<String, JSONObject> debit = new LinkedHashMap<>();
        for (int i = 0; i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("bankcode", bank.getString("bank_code"));
            item.put("bankname", bank.getString("bank_name"));
            item.put("bank_para", bank.getString("bank_para"));
            ("1".equals(bank.getString("card_type")) ? credit : debit).put(bank.getString("bank_code"), item);
        }
        answer.put("credit_banklist", new ArrayList<>(credit.values()));
        answer.put("debit_banklist", new ArrayList<>(debit.values()));
        answer.put("credit_suspend_banklist", new JSONArray());
        answer.put("debit_suspend_banklist", new JSONArray());
        answer.put("bank_version", "1");
        Set<String> codes = new HashSet<>(credit.keySet());
        codes.addAll(debit.keySet());
        answer.put("bank_count", String.valueOf(codes.size()));
        return answer;
    }

    // ---- 卡 BIN ----

    /** args {卡号前 10 位, "1"} 或 bank_code：这张卡可能的银行与卡种 */
    JSONObject bin(MockServer.Call call) {
        String prefix = arg(call, 0);
        String bankCode = call.param("bank_code");
        JSONArray list = new JSONArray();
        for (int i = 0; i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            boolean match = bankCode != null && !bankCode.isEmpty()
                    ? bankCode.equals(bank.getString("bank_code"))
                    : !prefix.isEmpty() && prefix.startsWith(bank.getString("bin"));
            if (match) {
                list.add(bank);
            }
        }
        if (list.isEmpty()) {
            return answer("1008", "暂不支持该卡");
        }
        JSONObject answer = answer(OK, "交易成功");
        answer.put("card_list", list);
        return answer;
    }

    // ---- 支付 ----

    /** args[2] 是短信验证码：空时向卡的预留手机发验证码；有时核对，对了交给银行扣款（不扣，订单未付） */
    JSONObject pay(MockServer.Call call) {
        String phone = payer(call);
        if (phone == null) {
            return answer("1007", "订单不存在");
        }
        String cardNo = call.param("card_no");
        if (cardNo != null && !cardNo.isEmpty() && !cardNo.startsWith("LL") && bankOf(cardNo) == null) {
            return answer("1008", "银行卡号无效");
        }
        String mobile = call.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            List<JSONObject> mine = cardsOf(phone);
            mobile = mine.isEmpty() ? phone : mine.get(0).getString("bind_mob");
        }
        String code = arg(call, 2);
        if (code.isEmpty()) {
            return sendCode(mobile);
        }
        if (!checkCode(mobile, code)) {
            return answer("1004", "短信验证码错误");
        }
        String orderNo = call.param("no_order");
        if (!debits.remove(orderNo)) {
            return answer("1005", "银行扣款未成功，订单未支付");
        }
        JSONObject order = state.orders.get(Long.parseLong(orderNo));
        order.put("orderStatus", OrderApi.STATUS_PAID);
        order.put("payType", 25);
        order.put("payTypeContent", "连连支付");
        order.put("chargeTime", System.currentTimeMillis());
        JSONObject answer = answer(OK, "交易成功");
        answer.put("result_pay", "SUCCESS");
        answer.put("no_order", orderNo);
        answer.put("money_order", order.getString("paymentPrice"));
        return answer;
    }

    /** 测试自己的调用（代替银行）：这张订单下次付款时银行扣款 */
    JSONObject bankDebit(MockServer.Call call) {
        debits.add(call.param("no_order"));
        return answer(OK, "交易成功");
    }

    /** 签约绑定而未签约的卡：args {验证码, 预留手机号, 有效期, CVV2, bindId（no_agree）}；空验证码时向预留手机发验证码 */
    JSONObject sign(MockServer.Call call) {
        String phone = payer(call);
        JSONObject card = null;
        for (JSONObject bound : phone == null ? new ArrayList<JSONObject>() : cardsOf(phone)) {
            card = bound.getString("no_agree").equals(arg(call, 4)) ? bound : card;
        }
        if (card == null) {
            return answer("1007", "不存在绑定的卡");
        }
        if (!card.getString("bind_mob").equals(arg(call, 1))) {
            return answer("3004", "预留手机号不正确");
        }
        String code = arg(call, 0);
        if (code.isEmpty()) {
            return sendCode(card.getString("bind_mob"));
        }
        if (!checkCode(card.getString("bind_mob"), code)) {
            return answer("1004", "短信验证码错误");
        }
        card.put("signed", true);
        JSONObject answer = answer(OK, "签约成功");
        answer.put("no_agree", card.getString("no_agree"));
        answer.put("user_id", phone);
        answer.put("oid_partner", call.param("oid_partner"));
        return answer;
    }

    /**
     * 商户下单（v1.0/llPay/pushOrder）时问支付服务：付款人绑定而未签约（seed "signed": false）的卡。支付参数带上它与
     * verify_first，支付页面先签约这张卡。种子里的卡就是 cardsOf 里的那些对象，签约后 sign 把它记为已签约。
     */
    static JSONObject cardToSign(ServerState state, String phone) {
        JSONObject sign = new JSONObject(true);
        for (Object item : state.seed.getJSONObject("llpay").getJSONArray("cards")) {
            JSONObject card = (JSONObject) item;
            if (phone.equals(card.getString("phone")) && Boolean.FALSE.equals(card.getBoolean("signed"))) {
                sign.put("verify_first", "1");
                for (String key : new String[]{"no_agree", "bank_name", "card_type", "acct_name", "id_no", "bind_mob"}) {
                    sign.put(key, card.getString(key));
                }
            }
        }
        return sign;
    }

    // ---- 手势密码与找回 ----

    /** args {手势, 证件号}：设手势密码 */
    JSONObject patternSet(MockServer.Call call) {
        String phone = payer(call);
        if (phone == null || arg(call, 0).length() < 4) {
            return answer("3003", "手势密码无效");
        }
        patterns.put(phone, arg(call, 0));
        return answer(OK, "设置成功");
    }

    /** args {手势}：核对手势密码 */
    JSONObject patternVerify(MockServer.Call call) {
        String phone = payer(call);
        if (phone == null || !arg(call, 0).equals(patterns.get(phone))) {
            return answer("3001", "手势密码不正确");
        }
        return answer(OK, "验证成功");
    }

    /** args {证件号}：与绑卡时的证件号相同才可找回 */
    JSONObject idCheck(MockServer.Call call) {
        String phone = payer(call);
        String idNo = arg(call, 0);
        for (JSONObject card : phone == null ? new ArrayList<JSONObject>() : cardsOf(phone)) {
            if (idNo.equalsIgnoreCase(card.getString("id_no"))) {
                return answer(OK, "验证成功");
            }
        }
        return answer("3002", "证件号码不正确");
    }

    /** args {手机号, 卡号后四位, "find_signs"}：向绑卡的预留手机发验证码 */
    JSONObject smsSend(MockServer.Call call) {
        JSONObject card = boundCard(call);
        return card == null ? answer("1007", "不存在绑定的卡") : sendCode(card.getString("bind_mob"));
    }

    /** args {手机号, 卡号后四位, 验证码} */
    JSONObject smsVerify(MockServer.Call call) {
        JSONObject card = boundCard(call);
        if (card == null || !checkCode(card.getString("bind_mob"), arg(call, 2))) {
            return answer("1004", "短信验证码错误");
        }
        return answer(OK, "验证成功");
    }

    /** args {no_agree, blocked}：解绑 */
    JSONObject cardDelete(MockServer.Call call) {
        String phone = payer(call);
        if (phone == null || !cardsOf(phone).removeIf(card -> card.getString("no_agree").equals(arg(call, 0)))) {
            return answer("1007", "不存在绑定的卡");
        }
        return answer(OK, "解绑成功");
    }

    // ---- helpers ----

    /** 付款人：订单 no_order 的下单用户的手机号 */
    private String payer(MockServer.Call call) {
        String orderNo = call.param("no_order");
        if (orderNo == null || !orderNo.matches("\\d+")) {
            return null;
        }
        JSONObject order = state.orders.get(Long.parseLong(orderNo));
        if (order == null) {
            return null;
        }
        ServerState.Account account = state.accounts.get(order.getJSONObject("user").getLongValue("dmId"));
        return account == null ? null : account.phone;
    }

    /** 付款人绑定的、手机号与卡号后四位对得上的卡 */
    private JSONObject boundCard(MockServer.Call call) {
        String phone = payer(call);
        for (JSONObject card : phone == null ? new ArrayList<JSONObject>() : cardsOf(phone)) {
            if (card.getString("bind_mob").equals(arg(call, 0)) && card.getString("card_no").endsWith(arg(call, 1))) {
                return card;
            }
        }
        return null;
    }

    private List<JSONObject> cardsOf(String phone) {
        return cards.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    private JSONObject bankOf(String cardNo) {
        for (int i = 0; cardNo != null && i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if (cardNo.startsWith(bank.getString("bin")) && cardNo.length() == bank.getIntValue("card_length")) {
                return bank;
            }
        }
        return null;
    }

    private JSONObject sendCode(String mobile) {
        state.smsCodes.put("llpay:" + mobile, String.format("%06d", state.random.nextInt(1000000)));
        JSONObject answer = answer(SMS_SENT, "短信验证码已发送");
        answer.put("sms_id", mobile);
        return answer;
    }

    /** 核对发到该手机的验证码；对了就用掉 */
    private boolean checkCode(String mobile, String code) {
        return code.equals(state.smsCodes.get("llpay:" + mobile)) && state.smsCodes.remove("llpay:" + mobile) != null;
    }

    private static String arg(MockServer.Call call, int index) {
        String args = call.param("args");
        if (args == null || !args.startsWith("[")) {
            return "";
        }
        JSONArray array = JSON.parseArray(args);
        return index < array.size() && array.getString(index) != null ? array.getString(index).trim() : "";
    }

    private static JSONObject answer(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret_code", code);
        answer.put("ret_msg", msg);
        return answer;
    }
}
