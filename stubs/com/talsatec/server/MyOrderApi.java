// Stand-in for the app's server (which cannot be had): the "my orders" paths of MockServer — the order list by type,
// the status log, cancel (a paid order's money goes back to the wallet), confirm receipt, refund applications (at most
// refundLimit per order; the seller answers them from the seller app through dealRefund, and an agreed refund goes back
// to the wallet), reviews (they join the store's reviews) and complaints about a seller. Orders live in
// ServerState.orders; seed.json "orders" seeds a buyer with orders of several states at the seed stores' sellers.
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyOrderApi {

    static final long MINUTE = 60 * 1000L;
    static final int PAGE_SIZE = 10;
    /** 未付款的订单 30 分钟后关闭（应用的 isOrderExpired 同样以 30 分钟为限） */
    static final long PAY_LIMIT = 30 * MINUTE;

    // model.Order 的 orderStatus
    static final int DONE = 0;
    static final int UNPAID = 1;
    static final int REFUNDED = 2;
    static final int TO_RECEIVE = 4;
    static final int PAID = 5;
    static final int CLOSED = 6;
    static final int REFUNDING = 7;

    private final ServerState state;
    /** seed.json "orders"：buyer、labels、complaintTypes、refundLimit、list */
    private final JSONObject seed;
    /** 订单 dmId -> 状态日志（model.OrderStatusLog 的形状），按时间先后；下单与支付由订单的时间给出 */
    private final Map<Long, List<JSONObject>> logs = new HashMap<>();
    /** 订单 dmId -> 已申请退款的次数 */
    private final Map<Long, Integer> refundCounts = new HashMap<>();
    /** 收到的投诉（ReqCompObj 的字段） */
    final List<Map<String, String>> complaints = new ArrayList<>();

    MyOrderApi(ServerState state) {
        this.state = state;
        this.seed = state.seed.getJSONObject("orders");
        JSONObject buyerSeed = seed.getJSONObject("buyer");
        Account buyer = state.findByPhone(buyerSeed.getString("phone"));
        if (buyer == null) {
            buyer = state.addAccount(buyerSeed.getString("phone"), buyerSeed.getString("pwd"), 1);
            buyer.profile.put("nickname", buyerSeed.getString("nickname"));
            buyer.profile.put("steps", 2);
        }
        // 商家版应用用这个密码登录（userType 2）处理退款
        for (Object sellerId : seed.getJSONArray("sellers")) {
            state.accounts.get(((Number) sellerId).longValue()).pwd = seed.getString("sellerPwd");
        }
        long now = System.currentTimeMillis();
        long orderId = seed.getLongValue("firstOrderId");
        for (Object item : seed.getJSONArray("list")) {
            JSONObject entry = (JSONObject) item;
            JSONObject order = newOrder(orderId++, buyer, entry.getLongValue("sellerId"), entry.getIntValue("orderType"),
                    entry.getJSONArray("goods"), now - entry.getLongValue("minutesAgo") * MINUTE);
            order.put("note", entry.getString("note"));
            if (entry.getIntValue("orderStatus") != UNPAID) {
                order.put("payType", entry.getIntValue("payType"));
                order.put("payTypeContent", entry.getString("payTypeContent"));
                order.put("chargeTime", order.getLongValue("crtime") + MINUTE);
            }
            order.put("orderStatus", entry.getIntValue("orderStatus"));
            if (entry.getIntValue("orderStatus") == DONE) {
                order.put("successTime", order.getLongValue("crtime") + 40 * MINUTE);
                logs.put(order.getLongValue("dmId"), new ArrayList<>());
                logs.get(order.getLongValue("dmId")).add(logEntry(order.getLongValue("successTime"), "订单已完成", "已确认收货"));
            }
            refundCounts.put(order.getLongValue("dmId"), entry.getIntValue("refunds"));
            state.orders.put(order.getLongValue("dmId"), order);
        }
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        prefixRoutes.put("v1.0/order/getOrderList/", this::getOrderList);
        prefixRoutes.put("v1.0/order/getOrderLog/", this::getOrderLog);
        routes.put("v1.0/order/cancelOrder", this::cancelOrder);
        routes.put("v1.0/order/confirmOrder", this::confirmOrder);
        routes.put("v1.0/order/getRefundCount", this::getRefundCount);
        routes.put("v1.0/order/getRefundAmount", this::getRefundAmount);
        routes.put("v1.0/order/applyRefund", this::applyRefund);
        routes.put("v1.0/order/dealRefund", this::dealRefund);
        routes.put("v1.0/apppraisal/getAppraisalLabel", this::getAppraisalLabel);
        routes.put("v1.0/apppraisal/subAppraisal", this::subAppraisal);
        routes.put("v1.0/userComplaints/getUserComplaintsType", this::getUserComplaintsType);
        routes.put("v1.0/userComplaints/subUserComplaints", this::subUserComplaints);
    }

    /** model.Order 的形状：卖家（seller）的 goods 按 [商品 dmId, 件数]，派送单加配送费，都加餐盒费 */
    private JSONObject newOrder(long dmId, Account buyer, long sellerId, int orderType, JSONArray goods, long crtime) {
        JSONObject store = findStore(sellerId);
        JSONObject order = new JSONObject(true);
        order.put("dmId", dmId);
        order.put("crtime", crtime);
        order.put("makeTime", crtime);
        order.put("orderType", orderType);
        order.put("user", state.publicUser(buyer));
        JSONObject seller = new JSONObject(true);
        for (String key : new String[]{"dmId", "nickname", "headimg", "userType"}) {
            seller.put(key, state.accounts.get(sellerId).profile.get(key));
        }
        order.put("seller", seller);
        JSONArray orderGoods = new JSONArray();
        double orderPrice = 0;
        int count = 0;
        for (Object line : goods) {
            JSONObject item = findGoods(store, ((JSONArray) line).getLongValue(0));
            int num = ((JSONArray) line).getIntValue(1);
            JSONObject good = new JSONObject(true);
            good.put("dmId", item.getLongValue("dmId"));
            good.put("goodsName", item.getString("goodsName"));
            good.put("imgs", item.containsKey("img") ? item.getString("img") : "");
            good.put("goodsPrice", item.getDoubleValue("price"));
            good.put("goodsNum", num);
            good.put("goodsTotalPrice", item.getDoubleValue("price") * num);
            orderGoods.add(good);
            orderPrice += item.getDoubleValue("price") * num;
            count += num;
        }
        order.put("orderGoods", orderGoods);
        order.put("goodsCount", count);
        JSONObject shop = store.getJSONObject("store");
        double sendFee = orderType == 1 ? shop.getDoubleValue("sendFee") : 0;
        order.put("orderPrice", orderPrice);
        order.put("sendFee", sendFee);
        order.put("mealFee", shop.getDoubleValue("mealFee"));
        order.put("couponPrice", 0);
        order.put("paymentPrice", orderPrice + sendFee + shop.getDoubleValue("mealFee"));
        order.put("orderStatus", UNPAID);
        order.put("payType", 0);
        order.put("reviews", 0);
        if (orderType == 1) {
            order.put("receivingName", buyer.profile.getString("nickname"));
            order.put("receivingPhone", buyer.phone);
            order.put("receivingAddress", seed.getString("address"));
        }
        return order;
    }

    private JSONObject findStore(long sellerId) {
        for (Object item : state.seed.getJSONArray("stores")) {
            if (((JSONObject) item).getJSONObject("user").getLongValue("dmId") == sellerId) {
                return (JSONObject) item;
            }
        }
        throw new IllegalArgumentException("no seed store for seller " + sellerId);
    }

    private static JSONObject findGoods(JSONObject store, long goodsId) {
        for (Object item : store.getJSONArray("goods")) {
            if (((JSONObject) item).getLongValue("dmId") == goodsId) {
                return (JSONObject) item;
            }
        }
        throw new IllegalArgumentException("no goods " + goodsId);
    }

    /** 这个账号的订单；不存在或不是他的为 null。未付款超过 30 分钟的订单先关闭 */
    private JSONObject myOrder(Account account, String orderId) {
        JSONObject order = null;
        try {
            order = orderId == null ? null : state.orders.get(Long.parseLong(orderId));
        } catch (NumberFormatException e) {
            return null;
        }
        if (order == null || order.getJSONObject("user").getLongValue("dmId") != account.dmId) {
            return null;
        }
        if (order.getIntValue("orderStatus") == UNPAID
                && System.currentTimeMillis() - order.getLongValue("crtime") > PAY_LIMIT) {
            order.put("orderStatus", CLOSED);
            log(order, "订单已关闭", "超时未支付");
        }
        return order;
    }

    private void log(JSONObject order, String title, String note) {
        logs.computeIfAbsent(order.getLongValue("dmId"), k -> new ArrayList<>()).add(logEntry(System.currentTimeMillis(), title, note));
    }

    /** GET v1.0/order/getOrderList/{状态，-1 为全部}/{orderType：1 派送，2 到店}/{页码}：我的订单，新的在前，每页 10 条 */
    JSONObject getOrderList(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        int status;
        int orderType;
        int page;
        try {
            status = Integer.parseInt(call.tail[0]);
            orderType = Integer.parseInt(call.tail[1]);
            page = Integer.parseInt(call.tail[2]);
        } catch (RuntimeException e) {
            return MockServer.fail(126, "请求参数异常");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : state.orders.values()) {
            if (myOrder(account, order.getString("dmId")) != null && order.getIntValue("orderType") == orderType
                    && (status < 0 || order.getIntValue("orderStatus") == status)) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("crtime"), a.getLongValue("crtime")));
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < mine.size() && list.size() < PAGE_SIZE; i++) {
            list.add(mine.get(i));
        }
        return MockServer.ok(list);
    }

    /** GET v1.0/order/getOrderLog/{订单 dmId}：状态日志（OrderStatusLog），最新在前 */
    JSONObject getOrderLog(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail[0]);
        if (order == null) {
            return MockServer.fail(126, "请求参数异常");
        }
        JSONArray list = new JSONArray();
        list.add(logEntry(order.getLongValue("crtime"), "订单已提交", "等待付款"));
        if (order.getLongValue("chargeTime") > 0) {
            list.add(logEntry(order.getLongValue("chargeTime"), "订单已支付", order.getString("payTypeContent")));
        }
        list.addAll(logs.getOrDefault(order.getLongValue("dmId"), new ArrayList<>()));
        // 最新在前；同一时刻的按记下的先后倒排
        JSONArray newestFirst = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        newestFirst.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
        return MockServer.ok(newestFirst);
    }

    private static JSONObject logEntry(long time, String title, String note) {
        JSONObject entry = new JSONObject(true);
        entry.put("time", time);
        entry.put("title", title);
        entry.put("note", note == null ? "" : note);
        return entry;
    }

    /** POST orderId, note（取消理由）：未付款的关闭；已付款（商家未接单）的取消并把实付退回余额 */
    JSONObject cancelOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(126, "请求参数异常");
        }
        int status = order.getIntValue("orderStatus");
        if (status == UNPAID) {
            order.put("orderStatus", CLOSED);
            log(order, "订单已取消", call.param("note"));
        } else if (status == PAID) {
            order.put("orderStatus", REFUNDED);
            log(order, "订单已取消", call.param("note"));
            refund(account, order, order.getDoubleValue("paymentPrice"));
        } else {
            return MockServer.fail(151, "该订单状态不能取消");
        }
        return MockServer.ok(null);
    }

    /** 退款回到余额，记一笔退款账单（Bill.TYPE_REFUND） */
    private void refund(Account account, JSONObject order, double amount) {
        account.money += amount;
        state.addBill(account, 5, "订单退款", amount, order.getString("dmId"));
        log(order, "退款成功", String.format("¥%.2f 已退回余额", amount));
    }

    /** POST orderId：待收货（到店为待消费）的订单确认收货后完成 */
    JSONObject confirmOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(126, "请求参数异常");
        }
        if (order.getIntValue("orderStatus") != TO_RECEIVE) {
            return MockServer.fail(95, "操作失败");
        }
        order.put("orderStatus", DONE);
        order.put("successTime", System.currentTimeMillis());
        log(order, "订单已完成", "已确认收货");
        return MockServer.ok(null);
    }

    /** GET ?orderId=：ResGetRefundCountObj，这个订单已申请退款的次数 */
    JSONObject getRefundCount(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(126, "请求参数异常");
        }
        JSONObject count = new JSONObject(true);
        count.put("count", refundCounts.getOrDefault(order.getLongValue("dmId"), 0));
        return MockServer.ok(count);
    }

    /** GET ?orderId=&receivingStatus=：ResGetRefundMoneyObj，可退的金额即订单的实付 */
    JSONObject getRefundAmount(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null || order.getIntValue("orderStatus") != TO_RECEIVE) {
            return MockServer.fail(126, "请求参数异常");
        }
        JSONObject amount = new JSONObject(true);
        amount.put("amount", order.getDoubleValue("paymentPrice"));
        return MockServer.ok(amount);
    }

    /**
     * POST orderId, receivingStatus, refundNote, refundDesc, evidenceImgs（OSS key，逗号分隔）：待收货的订单申请退款，
     * 每单至多 refundLimit 次；订单转为退款中，等商家处理（dealRefund）
     */
    JSONObject applyRefund(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null || !call.has("refundNote")) {
            return MockServer.fail(126, "请求参数异常");
        }
        if (order.getIntValue("orderStatus") != TO_RECEIVE) {
            return MockServer.fail(95, "操作失败");
        }
        int count = refundCounts.getOrDefault(order.getLongValue("dmId"), 0);
        if (count >= seed.getIntValue("refundLimit")) {
            return MockServer.fail(95, "操作失败");
        }
        refundCounts.put(order.getLongValue("dmId"), count + 1);
        order.put("orderStatus", REFUNDING);
        order.put("refundNote", call.param("refundNote"));
        String images = call.has("evidenceImgs") ? "，凭证 " + call.param("evidenceImgs").split(",").length + " 张" : "";
        log(order, "已申请退款", call.param("refundNote") + images);
        return MockServer.ok(null);
    }

    /** POST orderId, agree（1 同意）：商家版应用处理退款中的订单；同意则实付退回买家余额，拒绝则回到待收货 */
    JSONObject dealRefund(Call call) {
        Account seller = state.byToken(call.token);
        if (seller == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = null;
        try {
            order = state.orders.get(Long.parseLong(call.param("orderId")));
        } catch (RuntimeException e) {
            return MockServer.fail(126, "请求参数异常");
        }
        if (order == null || order.getJSONObject("seller").getLongValue("dmId") != seller.dmId) {
            return MockServer.fail(126, "请求参数异常");
        }
        if (order.getIntValue("orderStatus") != REFUNDING) {
            return MockServer.fail(95, "操作失败");
        }
        if ("1".equals(call.param("agree"))) {
            order.put("orderStatus", REFUNDED);
            refund(state.accounts.get(order.getJSONObject("user").getLongValue("dmId")), order, order.getDoubleValue("paymentPrice"));
        } else {
            order.put("orderStatus", TO_RECEIVE);
            log(order, "商家拒绝退款", call.param("note"));
        }
        return MockServer.ok(null);
    }

    /** POST：评价标签（ResTagObj） */
    JSONObject getAppraisalLabel(Call call) {
        JSONArray list = new JSONArray();
        for (Object label : seed.getJSONArray("labels")) {
            JSONObject tag = new JSONObject(true);
            tag.put("keyValue", label);
            list.add(tag);
        }
        return MockServer.ok(list);
    }

    /**
     * POST ReqUserComObj（orderId, sellerId, orderLevel, orderLabel 以逗号分隔, message, userName）：
     * 已完成、未评价的订单评价一次；评价加进店铺的评价里
     */
    JSONObject subAppraisal(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null || !call.has("orderLabel")) {
            return MockServer.fail(126, "请求参数异常");
        }
        if (order.getIntValue("orderStatus") != DONE || order.getIntValue("reviews") == 1) {
            return MockServer.fail(95, "操作失败");
        }
        order.put("reviews", 1);
        log(order, "已评价", call.param("message"));
        JSONObject appraisal = new JSONObject(true);
        appraisal.put("orderId", order.getString("dmId"));
        appraisal.put("userName", account.profile.getString("nickname"));
        appraisal.put("level", call.has("orderLevel") ? Double.parseDouble(call.param("orderLevel")) : 0);
        appraisal.put("label", call.param("orderLabel").split(",")[0]);
        appraisal.put("message", call.has("message") ? call.param("message") : "");
        appraisal.put("daysAgo", 0);
        findStore(order.getJSONObject("seller").getLongValue("dmId")).getJSONArray("appraisals").add(appraisal);
        return MockServer.ok(null);
    }

    /** POST：投诉类型（ResCompTypeObj），最后一项是“其他”（应用里自己填写理由） */
    JSONObject getUserComplaintsType(Call call) {
        return MockServer.ok(seed.getJSONArray("complaintTypes"));
    }

    /** POST ReqCompObj（storeId, complainType, complaintContent, registePhone, detailsComplaints, complaintImage） */
    JSONObject subUserComplaints(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (!call.has("storeId") || !state.accounts.containsKey(Long.parseLong(call.param("storeId")))
                || !(call.has("complainType") || call.has("complaintContent")) || !call.has("registePhone")) {
            return MockServer.fail(126, "请求参数异常");
        }
        Map<String, String> complaint = new HashMap<>(call.params);
        complaint.put("from", String.valueOf(account.dmId));
        complaints.add(complaint);
        return MockServer.ok(null);
    }
}
