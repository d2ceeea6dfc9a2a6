// Stand-in for the app's server (which cannot be had): the order paths of MockServer — shipping addresses, the pay
// list, pricing a cart (goods of seed.json "stores", meal and delivery fees, the user's claimed coupons), placing an
// order into ServerState.orders, re-pricing it with a coupon, paying it from the wallet (pay password, balance, a
// bill) or in cash at the seller (the SHA-256 of the seller's authorization code, seed.json "cashAuthorizationCodes"),
// the gateways' order parameters and each order's pay state. Gateways (Alipay, WeChat, LianLian, TongLian, Baidu, the
// POS terminals) never report a payment here; only a test may record a POS slip (MockServer.posSlip).
package com.talsatec.server;

import com.alibaba.fastjson.JSON;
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

class OrderApi {

    /** model.Order 的 orderStatus：待付款、已付款 */
    static final int STATUS_UNPAID = 1;
    static final int STATUS_PAID = 5;
    /** 订单类型：外卖、到店 */
    static final int TYPE_TAKEOUT = 1;
    /** 钱包支付的两种余额（DialogInputPaymentPwd）：分润余额、现金退款余额 */
    static final int PAY_PROFIT = 3;
    static final int PAY_REFUND = 5;
    /** 线下现金支付：付款方式与订单的 payType */
    static final int PAY_CASH = 8;
    /** 账单类型：20-29 为支出 */
    static final int BILL_PAY = 20;

    private final ServerState state;
    private final JSONArray stores;
    /** 用户 dmId -> 收货地址（model.RecieverAddress 的形状），按添加先后 */
    private final Map<Long, Map<Long, JSONObject>> addresses = new HashMap<>();
    /** 用户 dmId -> 已用掉的优惠券 dmId */
    private final Map<Long, Set<Long>> usedCoupons = new HashMap<>();
    /** POS 机打出的小票号 -> 订单 dmId：只有测试能记（MockServer.posSlip） */
    final Map<String, Long> posSlips = new HashMap<>();
    private long nextAddressId = 1;
    private long nextOrderId = 800001;

    OrderApi(ServerState state) {
        this.state = state;
        this.stores = state.seed.getJSONArray("stores");
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        prefixRoutes.put("v1.0/user/getReceivingInfo/", this::getReceivingInfo);
        routes.put("v1.0/user/addOrUpdateReceivingInfo", this::addOrUpdateReceivingInfo);
        routes.put("v1.0/user/removeReceivingInfo", this::removeReceivingInfo);
        routes.put("v1.0/config/getPayList", this::getPayList);
        routes.put("v1.0/order/calculateOrder", this::calculateOrder);
        routes.put("v1.0/order/subOrder", this::subOrder);
        prefixRoutes.put("v1.0/order/getUsableCoupon/", this::getUsableCoupon);
        routes.put("v1.0/order/newCalculateOrderPrice", this::newCalculateOrderPrice);
        routes.put("v1.0/wallet/payByWalletPaymentPlat", this::payByWalletPaymentPlat);
        routes.put("v1.0/userwallet/checkExistAthorizationCode", this::checkExistAthorizationCode);
        routes.put("v1.0/aliPay/pushOrder", this::aliPayPushOrder);
        routes.put("v1.0/wxPay/pushOrder", this::wxPayPushOrder);
        routes.put("v1.0/zxPay/pushOrder", this::wxPayPushOrder);
        routes.put("v1.0/llPay/pushOrder", this::gatewayPushOrder);
        routes.put("v1.0/tlPay/pushOrder", this::gatewayPushOrder);
        routes.put("v1.0/bdPay/pushOrder", this::gatewayPushOrder);
        routes.put("v1.0/posPay/checkOrder", this::posCheckOrder);
        routes.put("v1.0/wallet/payByPrivatePos", this::payByPrivatePos);
        prefixRoutes.put("v1.0/payment/queryOrderPaymentStatus/", this::queryOrderPaymentStatus);
    }

    // ---- 收货地址 ----

    /** GET v1.0/user/getReceivingInfo/1：我的收货地址，默认地址在前 */
    JSONObject getReceivingInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONArray list = new JSONArray();
        for (JSONObject address : addressesOf(account).values()) {
            if (address.getBooleanValue("isDefault")) {
                list.add(0, address);
            } else {
                list.add(address);
            }
        }
        return MockServer.ok(list);
    }

    /** POST [dmId], [sex], phone, name, address, houseNumber, [loc.lon, loc.lat], [pno], [isDefault]：添加或修改 */
    JSONObject addOrUpdateReceivingInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Map<Long, JSONObject> mine = addressesOf(account);
        JSONObject address;
        if (call.has("dmId")) {
            address = mine.get(Long.parseLong(call.param("dmId")));
            if (address == null) {
                return MockServer.fail(3, "请求参数错误");
            }
        } else {
            if (!call.has("name") || !call.has("phone") || !call.has("address")) {
                return MockServer.fail(3, "请求参数错误");
            }
            address = new JSONObject(true);
            address.put("dmId", nextAddressId++);
            address.put("sex", 1);
            address.put("isDefault", mine.isEmpty());
            address.put("loc", new JSONObject(true));
            mine.put(address.getLongValue("dmId"), address);
        }
        for (String field : new String[]{"name", "phone", "address", "houseNumber", "pno"}) {
            if (call.params.containsKey(field)) {
                address.put(field, call.param(field));
            }
        }
        if (call.has("sex")) {
            address.put("sex", Integer.parseInt(call.param("sex")));
        }
        if (call.has("loc.lat")) {
            address.getJSONObject("loc").put("lat", Double.parseDouble(call.param("loc.lat")));
        }
        if (call.has("loc.lon")) {
            address.getJSONObject("loc").put("lon", Double.parseDouble(call.param("loc.lon")));
        }
        if ("1".equals(call.param("isDefault"))) {
            for (JSONObject other : mine.values()) {
                other.put("isDefault", other == address);
            }
        }
        return MockServer.ok(address);
    }

    /** POST dmId：删除；删掉默认地址时最早的一个成为默认 */
    JSONObject removeReceivingInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Map<Long, JSONObject> mine = addressesOf(account);
        JSONObject removed = call.has("dmId") ? mine.remove(Long.parseLong(call.param("dmId"))) : null;
        if (removed == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (removed.getBooleanValue("isDefault") && !mine.isEmpty()) {
            mine.values().iterator().next().put("isDefault", true);
        }
        return MockServer.ok(null);
    }

    private Map<Long, JSONObject> addressesOf(Account account) {
        return addresses.computeIfAbsent(account.dmId, k -> new LinkedHashMap<>());
    }

    // ---- 支付方式与价格 ----

    /** GET type, terminal：ResGetPayListObj，支付方式取自 seed.json "payModes" */
    JSONObject getPayList(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("list", state.seed.getJSONArray("payModes"));
        return MockServer.ok(data);
    }

    /** POST userShopId（卖家 dmId）, couponId, orderType, goodsMaps（商品 dmId -> 数量）：ResCalculateOrderPriceObj */
    JSONObject calculateOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject entry = findStore(call.param("userShopId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        List<JSONObject> lines = orderGoods(entry, call.param("goodsMaps"));
        if (lines == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        int orderType = call.has("orderType") ? Integer.parseInt(call.param("orderType")) : TYPE_TAKEOUT;
        BigDecimal goodsPrice = goodsPrice(lines);
        JSONObject coupon = null;
        if (call.has("couponId") && !"0".equals(call.param("couponId"))) {
            coupon = usableCoupon(account, entry, goodsPrice, call.param("couponId"));
            if (coupon == null) {
                return MockServer.fail(21, "优惠券无效");
            }
        }
        JSONObject price = price(entry, goodsPrice, orderType, coupon);
        JSONObject data = new JSONObject(true);
        data.put("orderPrice", money(price.getBigDecimal("orderPrice")));
        data.put("mealFee", money(price.getBigDecimal("mealFee")));
        data.put("sendFee", money(price.getBigDecimal("sendFee")));
        data.put("paymentPrice", money(price.getBigDecimal("paymentPrice")));
        data.put("usableCoupons", usableCoupons(account, entry, goodsPrice));
        return MockServer.ok(data);
    }

    /**
     * POST（JSON）goodsMaps, [receivingInfoId], orderType, makeTime, [note], userShopId, couponId：
     * 下单，订单为 model.Order 的形状，状态待付款
     */
    JSONObject subOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject entry = findStore(call.param("userShopId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        List<JSONObject> lines = orderGoods(entry, call.param("goodsMaps"));
        if (lines == null || lines.isEmpty() || !call.has("makeTime")) {
            return MockServer.fail(3, "请求参数错误");
        }
        long makeTime = Long.parseLong(call.param("makeTime"));
        if (makeTime < System.currentTimeMillis()) {
            return MockServer.fail(155, "时间选择不对,选择的送达或到店时间不能小于当前时间");
        }
        int orderType = Integer.parseInt(call.param("orderType"));
        JSONObject address = null;
        if (orderType == TYPE_TAKEOUT) {
            address = call.has("receivingInfoId")
                    ? addressesOf(account).get(Long.parseLong(call.param("receivingInfoId"))) : null;
            if (address == null) {
                return MockServer.fail(3, "请求参数错误");
            }
        }
        BigDecimal goodsPrice = goodsPrice(lines);
        JSONObject coupon = null;
        if (call.has("couponId") && !"0".equals(call.param("couponId"))) {
            coupon = usableCoupon(account, entry, goodsPrice, call.param("couponId"));
            if (coupon == null) {
                return MockServer.fail(21, "优惠券无效");
            }
        }
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject(true);
        order.put("dmId", nextOrderId++);
        order.put("crtime", now);
        order.put("orderType", orderType);
        order.put("orderStatus", STATUS_UNPAID);
        order.put("payType", 0);
        order.put("makeTime", makeTime);
        order.put("note", call.param("note"));
        order.put("receivingName", address == null ? "" : address.getString("name"));
        order.put("receivingPhone", address == null ? "" : address.getString("phone"));
        order.put("receivingAddress", address == null ? "" : address.getString("address"));
        order.put("houseNumber", address == null ? "" : address.getString("houseNumber"));
        int count = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("goodsNum");
        }
        order.put("goodsCount", count);
        order.put("orderGoods", lines);
        order.put("user", state.publicUser(account));
        order.put("seller", state.publicUser(state.accounts.get(entry.getJSONObject("user").getLongValue("dmId"))));
        order.put("reviews", 0);
        setPrice(order, account, entry, coupon);
        state.orders.put(order.getLong("dmId"), order);
        return MockServer.ok(order);
    }

    /** GET v1.0/order/getUsableCoupon/{orderId}：该订单可用的我的优惠券 */
    JSONObject getUsableCoupon(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail.length > 0 ? call.tail[0] : null);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject entry = findStore(order.getJSONObject("seller").getString("dmId"));
        JSONArray list = usableCoupons(account, entry, goodsPrice(order.getJSONArray("orderGoods").toJavaList(JSONObject.class)));
        JSONObject own = order.getJSONObject("coupon");
        if (own != null) {
            list.add(0, own);
        }
        return MockServer.ok(list);
    }

    /** GET orderId, couponId（0 为不用券）：给待付款的订单换券并重算价格（ResCalcOrderCouponPriceObj） */
    JSONObject newCalculateOrderPrice(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") == STATUS_UNPAID) {
            JSONObject entry = findStore(order.getJSONObject("seller").getString("dmId"));
            JSONObject coupon = null;
            String couponId = call.param("couponId");
            JSONObject own = order.getJSONObject("coupon");
            if (own != null && own.getString("dmId").equals(couponId)) {
                coupon = own;
            } else if (couponId != null && !couponId.isEmpty() && !"0".equals(couponId)) {
                coupon = usableCoupon(account, entry, goodsPrice(order.getJSONArray("orderGoods").toJavaList(JSONObject.class)), couponId);
                if (coupon == null) {
                    return MockServer.fail(21, "优惠券无效");
                }
            }
            setPrice(order, account, entry, coupon);
        }
        JSONObject data = new JSONObject(true);
        data.put("dmId", order.getLongValue("dmId"));
        data.put("goodsCount", order.getIntValue("goodsCount"));
        data.put("orderPrice", order.getDoubleValue("orderPrice") + order.getDoubleValue("mealFee") + order.getDoubleValue("sendFee"));
        data.put("paymentPrice", order.getDoubleValue("paymentPrice"));
        data.put("rule", new JSONArray());
        return MockServer.ok(data);
    }

    /** 商品行（model.OrderGoods），空车为空表；商品不属于该店或数量不对时为 null */
    private static List<JSONObject> orderGoods(JSONObject entry, String goodsMaps) {
        JSONObject counts = goodsMaps == null || goodsMaps.isEmpty() ? new JSONObject() : JSON.parseObject(goodsMaps);
        List<JSONObject> lines = new ArrayList<>();
        for (Map.Entry<String, Object> count : counts.entrySet()) {
            JSONObject goods = null;
            for (Object item : entry.getJSONArray("goods")) {
                if (((JSONObject) item).getString("dmId").equals(count.getKey())) {
                    goods = (JSONObject) item;
                }
            }
            int num = Integer.parseInt(String.valueOf(count.getValue()));
            if (goods == null || num <= 0) {
                return null;
            }
            JSONObject line = new JSONObject(true);
            line.put("dmId", goods.getLongValue("dmId"));
            line.put("goodsName", goods.getString("goodsName"));
            line.put("imgs", goods.getString("imgs") == null ? "" : goods.getString("imgs"));
            line.put("goodsPrice", goods.getBigDecimal("price"));
            line.put("goodsNum", num);
            line.put("goodsTotalPrice", goods.getBigDecimal("price").multiply(BigDecimal.valueOf(num)));
            lines.add(line);
        }
        return lines;
    }

    private static BigDecimal goodsPrice(List<JSONObject> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject line : lines) {
            sum = sum.add(line.getBigDecimal("goodsTotalPrice"));
        }
        return sum;
    }

    /**
     * 价格：商品总价减优惠（类型 2 为折扣，measure 为几折；其余为减 measure 元，不低于 0），
     * 外卖另加餐盒费与配送费，到店不加
     */
    private static JSONObject price(JSONObject entry, BigDecimal goodsPrice, int orderType, JSONObject coupon) {
        // 没有店铺的订单（超市，SuperMarketApi）不加费用
        JSONObject store = entry == null ? null : entry.getJSONObject("store");
        BigDecimal mealFee = store != null && orderType == TYPE_TAKEOUT ? store.getBigDecimal("mealFee") : BigDecimal.ZERO;
        BigDecimal sendFee = store != null && orderType == TYPE_TAKEOUT ? store.getBigDecimal("sendFee") : BigDecimal.ZERO;
        BigDecimal couponPrice = BigDecimal.ZERO;
        if (coupon != null) {
            BigDecimal measure = new BigDecimal(coupon.getString("measure"));
            couponPrice = coupon.getIntValue("type") == 2
                    ? goodsPrice.subtract(goodsPrice.multiply(measure).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP))
                    : measure.min(goodsPrice);
        }
        JSONObject price = new JSONObject(true);
        price.put("orderPrice", goodsPrice);
        price.put("mealFee", mealFee);
        price.put("sendFee", sendFee);
        price.put("couponPrice", couponPrice);
        price.put("paymentPrice", goodsPrice.subtract(couponPrice).add(mealFee).add(sendFee));
        return price;
    }

    /** 给订单记上券与价格 */
    private void setPrice(JSONObject order, Account account, JSONObject entry, JSONObject coupon) {
        JSONObject price = price(entry, goodsPrice(order.getJSONArray("orderGoods").toJavaList(JSONObject.class)),
                order.getIntValue("orderType"), coupon);
        for (String field : new String[]{"orderPrice", "mealFee", "sendFee", "couponPrice", "paymentPrice"}) {
            order.put(field, price.getBigDecimal(field).setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        JSONObject old = order.getJSONObject("coupon");
        if (old != null) {
            usedCoupons.computeIfAbsent(account.dmId, k -> new HashSet<>()).remove(old.getLong("dmId"));
        }
        order.put("coupon", coupon);
        if (coupon != null) {
            usedCoupons.computeIfAbsent(account.dmId, k -> new HashSet<>()).add(coupon.getLong("dmId"));
        }
    }

    /** 我在该店领过、没用掉、没过期、满足金额的券 */
    private JSONArray usableCoupons(Account account, JSONObject entry, BigDecimal goodsPrice) {
        JSONArray list = new JSONArray();
        Set<Long> pulled = state.pulledCoupons.getOrDefault(account.dmId, new HashSet<>());
        Set<Long> used = usedCoupons.getOrDefault(account.dmId, new HashSet<>());
        for (Object item : entry == null ? new JSONArray() : entry.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) item;
            long dmId = coupon.getLongValue("dmId");
            JSONObject rules = coupon.getJSONObject("couponRules");
            boolean enough = rules == null || rules.getBigDecimal("monetary") == null
                    || goodsPrice.compareTo(rules.getBigDecimal("monetary")) >= 0;
            if (pulled.contains(dmId) && !used.contains(dmId) && enough
                    && coupon.getLongValue("endTime") >= System.currentTimeMillis()) {
                list.add(coupon);
            }
        }
        return list;
    }

    private JSONObject usableCoupon(Account account, JSONObject entry, BigDecimal goodsPrice, String couponId) {
        for (Object item : usableCoupons(account, entry, goodsPrice)) {
            if (((JSONObject) item).getString("dmId").equals(couponId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    // ---- 支付 ----

    /** POST orderId, pwd（SHA-256）, paymentMethod（3 分润余额，5 现金退款余额）：钱包付款，记一笔账单；8 线下现金支付 */
    JSONObject payByWalletPaymentPlat(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != STATUS_UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        if (String.valueOf(PAY_CASH).equals(call.param("paymentMethod"))) {
            return payByCash(order, call.param("pwd"));
        }
        if (account.payPwd == null) {
            return MockServer.fail(149, "请先设置钱包支付密码");
        }
        if (!account.payPwd.equals(call.param("pwd"))) {
            return MockServer.fail(144, "支付密码错误");
        }
        int method = call.has("paymentMethod") ? Integer.parseInt(call.param("paymentMethod")) : -1;
        if (method != PAY_PROFIT && method != PAY_REFUND) {
            return MockServer.fail(3, "请求参数错误");
        }
        BigDecimal amount = BigDecimal.valueOf(order.getDoubleValue("paymentPrice"));
        // 现金退款余额没有单独记账，总是 0
        BigDecimal balance = method == PAY_PROFIT ? BigDecimal.valueOf(account.money) : BigDecimal.ZERO;
        if (balance.compareTo(amount) < 0) {
            return MockServer.fail(146, "余额不足");
        }
        account.money = balance.subtract(amount).doubleValue();
        state.addBill(account, BILL_PAY, "消费", amount.doubleValue(), order.getString("dmId"));
        markPaid(order, method, "钱包支付");
        return MockServer.ok(null);
    }

    /** POST userShopCode（卖家 dmId）：卖家设了授权码，才能线下现金支付 */
    JSONObject checkExistAthorizationCode(Call call) {
        if (state.byToken(call.token) == null) {
            return MockServer.invalidToken();
        }
        return authorizationCode(call.param("userShopCode")) != null ? MockServer.ok(null) : MockServer.fail(153, "商家未开通线下现金支付");
    }

    /** 现金当面付给卖家，钱包不动：pwd 是这单卖家授权码的 SHA-256 */
    private JSONObject payByCash(JSONObject order, String pwd) {
        String code = authorizationCode(order.getJSONObject("seller").getString("dmId"));
        if (code == null || !code.equals(pwd)) {
            return MockServer.fail(154, "授权码错误");
        }
        markPaid(order, PAY_CASH, "线下现金支付");
        return MockServer.ok(null);
    }

    /** POST orderId：支付宝下单参数（订单串）；支付宝不会回告已付 */
    JSONObject aliPayPushOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != STATUS_UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        return MockServer.ok("out_trade_no=\"" + order.getString("dmId") + "\"&subject=\"" + subject(order)
                + "\"&total_fee=\"" + money(BigDecimal.valueOf(order.getDoubleValue("paymentPrice"))) + "\"");
    }

    /** POST orderId：微信（及代付）下单参数（WechatParam） */
    JSONObject wxPayPushOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != STATUS_UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject param = new JSONObject(true);
        param.put("appId", System.getProperty("wechat.app.id", "wx-app"));
        param.put("partnerId", "mock-partner");
        param.put("prepayId", "prepay-" + order.getString("dmId"));
        param.put("packageValue", "Sign=WXPay");
        param.put("nonceStr", state.randomHex(8));
        param.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        param.put("sign", state.randomHex(16));
        return MockServer.ok(param);
    }

    /** POST orderId：连连、通联、百度的下单参数（JSON 串） */
    JSONObject gatewayPushOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != STATUS_UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject param = new JSONObject(true);
        param.put("no_order", order.getString("dmId"));
        param.put("money_order", money(BigDecimal.valueOf(order.getDoubleValue("paymentPrice"))));
        param.put("name_goods", subject(order));
        if (call.path.startsWith("v1.0/llPay/")) {
            param.putAll(ZenbevioApi.cardToSign(state, account.phone)); // 连连支付：绑定而未签约的卡先签约
        }
        return MockServer.ok(param.toJSONString());
    }

    /** POST orderId, checkNum：核对 POS 机交易号，POS 机为这单刷过卡才算付了 */
    JSONObject posCheckOrder(Call call) {
        return payByPos(call, call.param("checkNum"), 30, "POS机支付");
    }

    /** POST orderId, paymentMethod, posSmallBill：POS 刷卡小票号 */
    JSONObject payByPrivatePos(Call call) {
        return payByPos(call, call.param("posSmallBill"), 36, "POS刷卡支付");
    }

    private JSONObject payByPos(Call call, String slip, int payType, String payTypeContent) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != STATUS_UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        Long paidOrder = slip == null ? null : posSlips.get(slip);
        if (paidOrder == null || paidOrder != order.getLongValue("dmId")) {
            return MockServer.fail(150, "该订单未支付");
        }
        posSlips.remove(slip);
        markPaid(order, payType, payTypeContent);
        return MockServer.ok(null);
    }

    /** GET v1.0/payment/queryOrderPaymentStatus/{orderId}：已付答订单，未付答 150 */
    JSONObject queryOrderPaymentStatus(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail.length > 0 ? call.tail[0] : null);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("payType") == 0) {
            return MockServer.fail(150, "该订单未支付");
        }
        return MockServer.ok(order);
    }

    private static void markPaid(JSONObject order, int payType, String payTypeContent) {
        order.put("orderStatus", STATUS_PAID);
        order.put("payType", payType);
        order.put("payTypeContent", payTypeContent);
        order.put("chargeTime", System.currentTimeMillis());
    }

    private JSONObject myOrder(Account account, String orderId) {
        JSONObject order = orderId == null || !orderId.matches("\\d+") ? null : state.orders.get(Long.parseLong(orderId));
        return order == null || order.getJSONObject("user").getLongValue("dmId") != account.dmId ? null : order;
    }

    private static String subject(JSONObject order) {
        return order.getJSONObject("seller").getString("nickname") + "订单" + order.getString("dmId");
    }

    /** 按卖家（用户）dmId 找店铺 */
    private JSONObject findStore(String sellerId) {
        for (int i = 0; sellerId != null && i < stores.size(); i++) {
            JSONObject entry = stores.getJSONObject(i);
            if (sellerId.equals(entry.getJSONObject("user").getString("dmId"))) {
                return entry;
            }
        }
        return null;
    }

    /** 卖家线下现金授权码的 SHA-256（应用发来的形状；seed.json "cashAuthorizationCodes"，按卖家 dmId），没开通为 null */
    private String authorizationCode(String sellerId) {
        return sellerId == null ? null : state.seed.getJSONObject("cashAuthorizationCodes").getString(sellerId);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
