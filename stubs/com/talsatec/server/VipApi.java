// Stand-in for the app's server (which cannot be had): opening or renewing VIP and partner (v1.0/serviceFee paths).
// The fee options come from seed.json "serviceFees"; a fee order is paid from the wallet (pay password, balance, a
// bill) or handed to a payment gateway, whose stand-in leaves it unpaid. A paid order makes the user VIP or partner.
// The pay paths are shared with the store orders: fee orders are answered here, every other order goes on to the
// handler registered before (the order paths), so this line stays after theirs in MockServer.
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class VipApi {

    static final long DAY = 24 * 3600 * 1000L;
    /** 开通订单的编号从这里起，不与商城订单相混 */
    static final long FIRST_FEE_ORDER_ID = 900000001L;

    private final ServerState state;
    private final JSONObject fees;
    /** 开通订单 orderId -> {userId, openType, key, price, days, paid} */
    private final Map<Long, JSONObject> feeOrders = new LinkedHashMap<>();
    /** 用户 dmId -> VIP / 合伙人 到期时间 */
    private final Map<Long, Long> vipEnds = new HashMap<>();
    private final Map<Long, Long> partnerEnds = new HashMap<>();
    private long nextOrderId = FIRST_FEE_ORDER_ID;

    VipApi(ServerState state) {
        this.state = state;
        this.fees = state.seed.getJSONObject("serviceFees");
        // 种子里的会员：资料已完善，VIP 还剩 vipDays 天
        for (Object item : fees.getJSONArray("members")) {
            JSONObject member = (JSONObject) item;
            Account account = state.addAccount(member.getString("phone"), member.getString("pwd"), 1);
            account.profile.put("nickname", member.getString("nickname"));
            account.profile.put("steps", 2);
            extend(account, 0, member.getIntValue("vipDays") * DAY - DAY / 2);
        }
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        routes.put("v1.0/serviceFee/toVipFee", call -> feeInfo(call, 0));
        routes.put("v1.0/serviceFee/toPartnerFee", call -> feeInfo(call, 1));
        routes.put("v1.0/serviceFee/submitFeeOrder", this::submitFeeOrder);
        share(routes, "v1.0/wallet/payByWalletPaymentPlat", this::payByWallet);
        share(routes, "v1.0/aliPay/pushOrder", this::alipayOrder);
        share(routes, "v1.0/wxPay/pushOrder", this::wechatOrder);
        share(prefixRoutes, "v1.0/payment/queryOrderPaymentStatus/", this::payStatus);
    }

    /** 开通订单由 mine 回答，其余订单交给先注册的处理 */
    private void share(Map<String, Handler> map, String path, Handler mine) {
        Handler other = map.get(path);
        map.put(path, call -> other == null || feeOrders.containsKey(orderId(call)) ? mine.handle(call) : other.handle(call));
    }

    private static long orderId(Call call) {
        String id = call.tail.length > 0 ? call.tail[0] : call.param("orderId");
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** GET：ResGetOpenVipPartnerObj，已开通时标题写续费与剩余天数 */
    private JSONObject feeInfo(Call call, int openType) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject kind = fees.getJSONObject(openType == 1 ? "partner" : "vip");
        Long end = (openType == 1 ? partnerEnds : vipEnds).get(account.dmId);
        long now = System.currentTimeMillis();
        String title = kind.getString("name");
        title = end != null && end > now ? "续费" + title + "（还剩" + remainDays(end) + "天）" : "开通" + title;
        JSONArray modes = new JSONArray();
        for (Object item : kind.getJSONArray("modes")) {
            JSONObject mode = (JSONObject) item;
            JSONObject feeMode = new JSONObject(true);
            feeMode.put("key", mode.getString("key"));
            feeMode.put("title", mode.getString("title"));
            feeMode.put("priceString", "¥" + String.format("%.2f", mode.getDoubleValue("price")));
            feeMode.put("tipString", mode.getIntValue("days") + "天，" + kind.getString("tip"));
            modes.add(feeMode);
        }
        JSONObject data = new JSONObject(true);
        data.put("feeTitle", title);
        data.put("feeModeList", modes);
        data.put("payTypeList", fees.getJSONArray("payTypes"));
        return MockServer.ok(data);
    }

    /** POST openType, feeKey, payType：记下开通订单，答 ResOrderInfoObj {orderId} */
    private JSONObject submitFeeOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        int openType = "1".equals(call.param("openType")) ? 1 : 0;
        JSONObject mode = null;
        for (Object item : fees.getJSONObject(openType == 1 ? "partner" : "vip").getJSONArray("modes")) {
            if (((JSONObject) item).getString("key").equals(call.param("feeKey"))) {
                mode = (JSONObject) item;
            }
        }
        if (mode == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject order = new JSONObject(true);
        long orderId = nextOrderId++;
        order.put("orderId", orderId);
        order.put("userId", account.dmId);
        order.put("openType", openType);
        order.put("key", mode.getString("key"));
        order.put("price", mode.getDoubleValue("price"));
        order.put("days", mode.getIntValue("days"));
        order.put("paid", false);
        feeOrders.put(orderId, order);
        JSONObject data = new JSONObject(true);
        data.put("orderId", orderId);
        return MockServer.ok(data);
    }

    /** 本人的开通订单，否则 null */
    private JSONObject myOrder(Call call, Account account) {
        JSONObject order = feeOrders.get(orderId(call));
        return order != null && order.getLongValue("userId") == account.dmId ? order : null;
    }

    /** POST orderId, pwd (SHA-256)：核对支付密码与余额，扣款记账，开通 */
    private JSONObject payByWallet(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(call, account);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getBooleanValue("paid")) {
            return MockServer.fail(145, "订单已支付");
        }
        if (account.payPwd == null) {
            return MockServer.fail(149, "请先设置钱包支付密码");
        }
        if (!account.payPwd.equals(call.param("pwd"))) {
            return MockServer.fail(144, "支付密码错误");
        }
        double price = order.getDoubleValue("price");
        if (account.money < price) {
            return MockServer.fail(146, "余额不足");
        }
        account.money -= price;
        int openType = order.getIntValue("openType");
        state.addBill(account, 20, openType == 1 ? "开通合伙人" : "开通VIP", price, "" + order.getLongValue("orderId"));
        order.put("paid", true);
        extend(account, openType, order.getIntValue("days") * DAY);
        return MockServer.ok(null);
    }

    /** POST orderId：支付宝的订单串；支付宝的替身答复未支付，订单保持未支付 */
    private JSONObject alipayOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(call, account);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        return MockServer.ok("out_trade_no=\"" + order.getLongValue("orderId") + "\"&subject=\""
                + (order.getIntValue("openType") == 1 ? "开通合伙人" : "开通VIP") + "\"&total_fee=\""
                + String.format("%.2f", order.getDoubleValue("price")) + "\"");
    }

    /** POST orderId：微信预支付参数（WechatParam）；微信的替身不会付款 */
    private JSONObject wechatOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(call, account);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject param = new JSONObject(true);
        param.put("appId", fees.getString("wechatAppId"));
        param.put("partnerId", "");
        param.put("prepayId", "fee" + order.getLongValue("orderId"));
        param.put("packageValue", "Sign=WXPay");
        param.put("nonceStr", state.randomHex(8));
        param.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        param.put("sign", "");
        return MockServer.ok(param);
    }

    /** GET .../{orderId}：已支付答 0，否则 150 */
    private JSONObject payStatus(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(call, account);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        return order.getBooleanValue("paid") ? MockServer.ok(null) : MockServer.fail(150, "该订单未支付");
    }

    /** 从到期时间（未到期）或现在起延长，资料里 0 表示已开通 */
    private void extend(Account account, int openType, long millis) {
        Map<Long, Long> ends = openType == 1 ? partnerEnds : vipEnds;
        long now = System.currentTimeMillis();
        Long end = ends.get(account.dmId);
        long newEnd = Math.max(end == null ? 0 : end, now) + millis;
        ends.put(account.dmId, newEnd);
        if (openType == 1) {
            account.profile.put("isPartner", 0);
        } else {
            account.profile.put("isVip", 0);
            account.profile.put("vipRemainDay", remainDays(newEnd));
        }
    }

    private static int remainDays(long end) {
        return (int) Math.ceil((end - System.currentTimeMillis()) / (double) DAY);
    }
}
