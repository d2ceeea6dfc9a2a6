// Stand-in for the app's server (which cannot be had): the cross-border shop (惠民海淘) of MockServer — its H5
// home and goods pages with the ppsh://haitao links the app handles, goods still on sale, "guess you like", orders
// (made, listed by state, cancelled, received, refunded, goods sent back), their status log and the message centre.
// Goods and the seeded orders come from seed.json "haitao". Orders live in ServerState.orders beside the local
// orders (orderType 3, status in "orderStatus"), so the wallet pays them as it pays any order.
package com.talsatec.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HtApi {

    /** 订单状态（HtOrderView.status）：0 完成，1 待付款，3 已关闭（取消），4 待收货，5 待发货，6 已关闭（退款），7 退款中 */
    static final int DONE = 0, UNPAID = 1, CLOSED = 3, SENT = 4, PAID = 5, REFUNDED = 6, REFUNDING = 7;
    static final int ORDER_TYPE_HT = 3;
    static final int PAGE_SIZE = 10;
    static final int BILL_REFUND = 5;

    private final ServerState state;
    /** seed.json "haitao"：shop（退货地址）、goods、orders */
    private final JSONObject seed;
    /** 用户 dmId -> 消息（ResHTMessageObj 的形状），最新在前 */
    private final Map<Long, List<JSONObject>> messages = new HashMap<>();
    /** 退款申请 dmId -> {orderId, choice, reason} */
    private final Map<Long, JSONObject> applies = new HashMap<>();
    private long nextApplyId = 1;
    private Map<String, Handler> prefixRoutes;
    /** 用户 dmId -> 收货地址（model.RecieverAddress 的形状）：只在没有别的地址簿登记时答 */
    private final Map<Long, List<JSONObject>> addresses = new HashMap<>();
    private long nextAddressId = 700001;

    HtApi(ServerState state) {
        this.state = state;
        this.seed = state.seed.getJSONObject("haitao");
        long now = System.currentTimeMillis();
        for (Object item : seed.getJSONArray("orders")) {
            JSONObject entry = (JSONObject) item;
            Account buyer = state.findByPhone(entry.getString("phone"));
            JSONObject address = entry.getJSONObject("address");
            JSONObject order = newOrder(buyer, entry.getJSONObject("goods"), address, "",
                    now - entry.getLongValue("days") * StoreApi.DAY);
            if (entry.getIntValue("status") != UNPAID) {
                order.put("payType", 3);
                log(order, "订单已支付", "分润消费");
            }
            setStatus(order, entry.getIntValue("status"), entry.getString("express"), entry.getString("expressCode"));
            if (entry.containsKey("refundChoice")) {
                applyRefund(buyer, order, entry.getIntValue("refundChoice"), entry.getString("refundReason"));
            }
        }
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes, HttpServer server) {
        this.prefixRoutes = prefixRoutes;
        server.createContext("/ht/", this::page);
        // 购物车“猜你喜欢”的详情地址是 基础地址 + "/detail.html"
        server.createContext("/detail.html", this::page);
        routes.put("v1.0/good/queryFailure", this::queryFailure);
        routes.put("findShelvesTop5List", this::findShelvesTop5List);
        routes.put("v1.0/htOrder/subOrder", this::subOrder);
        prefixRoutes.put("v1.0/htOrder/calculateHtOrderPrice/", this::calculateHtOrderPrice);
        routes.put("v1.0/htOrder/getHtOrderList", this::getHtOrderList);
        prefixRoutes.put("v1.0/htOrder/getHtOrderInfo/", this::getHtOrderInfo);
        prefixRoutes.put("v1.0/htOrder/getOrderstatusList/", this::getOrderstatusList);
        routes.put("v1.0/htOrder/cancelHtOrder", this::cancelHtOrder);
        routes.put("v1.0/htOrder/userConfirmReceipt", this::userConfirmReceipt);
        routes.put("v1.0/htOrder/applyRefund", this::applyRefund);
        routes.put("v1.0/htOrder/getOrderApplyById", this::getOrderApplyById);
        routes.put("v1.0/htOrder/customerDelivery", this::customerDelivery);
        routes.put("v1.0/message/getMessageByUserId", this::getMessageByUserId);
        // 收货地址簿：应用的订单路径登记了就用那边的（后登记的 put 覆盖这里）
        prefixRoutes.putIfAbsent("v1.0/user/getReceivingInfo/", this::getReceivingInfo);
        routes.putIfAbsent("v1.0/user/addOrUpdateReceivingInfo", this::addOrUpdateReceivingInfo);
    }

    /** GET v1.0/user/getReceivingInfo/1：我的收货地址 */
    JSONObject getReceivingInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        return MockServer.ok(new JSONArray(new ArrayList<Object>(addresses.getOrDefault(account.dmId, new ArrayList<>()))));
    }

    /** POST name, phone, address, houseNumber, [pno]：添加收货地址，第一个为默认 */
    JSONObject addOrUpdateReceivingInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (!call.has("name") || !call.has("phone") || !call.has("address")) {
            return MockServer.fail(3, "请求参数错误");
        }
        List<JSONObject> mine = addresses.computeIfAbsent(account.dmId, k -> new ArrayList<>());
        JSONObject address = new JSONObject(true);
        address.put("dmId", nextAddressId++);
        address.put("isDefault", mine.isEmpty());
        for (String field : new String[]{"name", "phone", "address", "houseNumber", "pno"}) {
            address.put(field, call.param(field));
        }
        mine.add(address);
        return MockServer.ok(null);
    }

    // ---- H5 页面 ----

    /** GET /ht/index.html：首页（广告与商品）；/detail.html?goodId=：商品详情；/ht/activity.html：广告页 */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>惠民海淘</title></head><body>");
        int status = 200;
        if (path.endsWith("/index.html")) {
            html.append("<a href=\"").append(link("advertisement", "requestParams", state.baseUrl + "ht/activity.html"))
                    .append("\">海淘狂欢节</a>");
            for (Object item : seed.getJSONArray("goods")) {
                JSONObject goods = (JSONObject) item;
                if (!goods.getBooleanValue("onSale")) {
                    continue;
                }
                JSONObject toDetail = goodInfo(goods);
                toDetail.put("url", state.baseUrl + "detail.html");
                html.append("<div><a href=\"").append(link("togooddetail", "requestParams", toDetail.toJSONString()))
                        .append("\">").append(goods.getString("goodName")).append(" ¥").append(goods.getString("price"))
                        .append("</a>");
                appendBuyLinks(html, goods);
                html.append("</div>");
            }
        } else if (path.endsWith("/detail.html") && query != null && findGoods(query.replace("goodId=", "")) != null) {
            JSONObject goods = findGoods(query.replace("goodId=", ""));
            html.append("<h1>").append(goods.getString("goodName")).append("</h1><p>¥").append(goods.getString("price"))
                    .append(" 原价¥").append(goods.getString("costPrice")).append(" ").append(goods.getString("goodSpec"))
                    .append("</p>");
            if (goods.getBooleanValue("onSale")) {
                appendBuyLinks(html, goods);
            } else {
                html.append("<p>商品已下架</p>");
            }
        } else if (path.endsWith("/activity.html")) {
            html.append("<h1>海淘狂欢节</h1>");
        } else {
            status = 404;
            html.append("页面不存在");
        }
        byte[] body = html.append("</body></html>").toString().getBytes(MockServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void appendBuyLinks(StringBuilder html, JSONObject goods) throws UnsupportedEncodingException {
        String info = goodInfo(goods).toJSONString();
        html.append(" <a href=\"").append(link("addgoodtocard", "goodInfo", info)).append("\">加入购物车</a>")
                .append(" <a href=\"").append(link("buynow", "goodInfo", info)).append("\">立即购买</a>");
    }

    private static String link(String type, String name, String value) throws UnsupportedEncodingException {
        return "ppsh://haitao://" + type + "?" + name + "==" + URLEncoder.encode(value, "UTF-8");
    }

    private static JSONObject goodInfo(JSONObject goods) {
        JSONObject info = new JSONObject(true);
        info.put("goodId", goods.getLongValue("dmId"));
        info.put("goodName", goods.getString("goodName"));
        info.put("goodPrice", goods.getDoubleValue("price"));
        info.put("mainPicture", goods.getString("mainPicture"));
        return info;
    }

    private JSONObject findGoods(String id) {
        for (Object item : seed.getJSONArray("goods")) {
            if (((JSONObject) item).getString("dmId").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    // ---- 商品 ----

    /** GET ?goodsId=1,2,3：其中仍在售的商品（ReqGoodIdObj 列表），购物车里其余的已失效 */
    JSONObject queryFailure(Call call) {
        JSONArray available = new JSONArray();
        for (String id : (call.has("goodsId") ? call.param("goodsId") : "").split(",")) {
            JSONObject goods = findGoods(id.trim());
            if (goods != null && goods.getBooleanValue("onSale")) {
                JSONObject item = new JSONObject(true);
                item.put("goodId", goods.getLongValue("dmId"));
                available.add(item);
            }
        }
        return MockServer.ok(available);
    }

    /** GET：猜你喜欢，在售商品中想买的人最多的 5 件（ResLikeGoodsListObj） */
    JSONObject findShelvesTop5List(Call call) {
        List<JSONObject> onSale = new ArrayList<>();
        for (Object item : seed.getJSONArray("goods")) {
            if (((JSONObject) item).getBooleanValue("onSale")) {
                onSale.add((JSONObject) item);
            }
        }
        onSale.sort((a, b) -> Integer.compare(b.getIntValue("goodsNumber"), a.getIntValue("goodsNumber")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < onSale.size() && i < 5; i++) {
            JSONObject goods = (JSONObject) onSale.get(i).clone();
            goods.remove("onSale");
            list.add(goods);
        }
        JSONObject data = new JSONObject(true);
        data.put("goodS", list);
        return MockServer.ok(data);
    }

    // ---- 订单 ----

    /** POST（JSON）receivingInfoId, goodsMaps（商品 dmId -> 数量）, note：下单，收货人须有身份证号；答 {dmId} */
    JSONObject subOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject goodsMaps = call.has("goodsMaps") ? JSON.parseObject(call.param("goodsMaps")) : new JSONObject();
        if (goodsMaps.isEmpty()) {
            return MockServer.fail(3, "请求参数错误");
        }
        for (String id : goodsMaps.keySet()) {
            JSONObject goods = findGoods(id);
            if (goods == null || !goods.getBooleanValue("onSale")) {
                return MockServer.fail(163, "商品已下架");
            }
            if (goodsMaps.getIntValue(id) <= 0) {
                return MockServer.fail(3, "请求参数错误");
            }
        }
        JSONObject address = findAddress(call, call.param("receivingInfoId"));
        if (address == null) {
            return MockServer.fail(160, "收货地址不存在");
        }
        if (address.getString("pno") == null || address.getString("pno").trim().isEmpty()) {
            return MockServer.fail(161, "因相关政策要求, 跨境购物需要提供身份证信息");
        }
        JSONObject order = newOrder(account, goodsMaps, address, call.param("note"), System.currentTimeMillis());
        JSONObject data = new JSONObject(true);
        data.put("dmId", order.getLongValue("dmId"));
        return MockServer.ok(data);
    }

    /** 收货地址由登记了 v1.0/user/getReceivingInfo/ 的地址簿答出：以同一 token 取我的地址，按 dmId 找 */
    private JSONObject findAddress(Call call, String addressId) {
        Handler addressBook = prefixRoutes.get("v1.0/user/getReceivingInfo/");
        if (addressBook == null || addressId == null) {
            return null;
        }
        Call list = new Call();
        list.path = "v1.0/user/getReceivingInfo/1";
        list.method = "GET";
        list.token = call.token;
        list.tail = new String[]{"1"};
        JSONArray addresses = addressBook.handle(list).getJSONArray("data");
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            if (addressId.equals(addresses.getJSONObject(i).getString("dmId"))) {
                return addresses.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject newOrder(Account buyer, JSONObject goodsMaps, JSONObject address, String note, long crtime) {
        long dmId = 900001;
        for (long id : state.orders.keySet()) {
            dmId = Math.max(dmId, id + 1);
        }
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        JSONArray lines = new JSONArray();
        for (String id : goodsMaps.keySet()) {
            JSONObject goods = findGoods(id);
            int number = goodsMaps.getIntValue(id);
            JSONObject line = new JSONObject(true);
            line.put("goodName", goods.getString("goodName"));
            line.put("goodSpec", goods.getString("goodSpec"));
            line.put("goodPrice", goods.getDoubleValue("price"));
            line.put("goodNumber", number);
            line.put("mainPicture", goods.getString("mainPicture"));
            lines.add(line);
            total = total.add(goods.getBigDecimal("price").multiply(BigDecimal.valueOf(number)));
            count += number;
        }
        JSONObject order = new JSONObject(true);
        order.put("dmId", dmId);
        order.put("orderType", ORDER_TYPE_HT);
        order.put("crtime", crtime);
        order.put("orderStatus", UNPAID);
        order.put("payType", 0);
        JSONObject user = new JSONObject(true);
        user.put("dmId", buyer.dmId);
        order.put("user", user);
        JSONObject seller = new JSONObject(true);
        seller.put("nickname", "惠民海淘");
        order.put("seller", seller);
        order.put("goodsNum", count);
        order.put("countMoney", total.setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.put("orderPrice", order.getDoubleValue("countMoney"));
        order.put("paymentPrice", order.getDoubleValue("countMoney"));
        order.put("consignee", address.getString("name"));
        order.put("mphoneNo", address.getString("phone"));
        order.put("detailAddr", address.getString("address"));
        order.put("houseNumber", address.getString("houseNumber"));
        order.put("noteMan", note == null ? "" : note);
        order.put("htOrderGoodsList", lines);
        order.put("htLog", new JSONArray());
        state.orders.put(dmId, order);
        log(order, "订单已提交", "等待付款");
        return order;
    }

    /** 我的海淘订单；不存在或不是他的为 null */
    private JSONObject myOrder(Account account, String orderId) {
        JSONObject order = orderId == null || !orderId.matches("\\d+") ? null : state.orders.get(Long.parseLong(orderId));
        return order == null || order.getIntValue("orderType") != ORDER_TYPE_HT
                || order.getJSONObject("user").getLongValue("dmId") != account.dmId ? null : order;
    }

    /** HtOrderView 的形状：状态取 orderStatus（钱包付款把它改成 5 待发货），付款方式取 payType */
    private static JSONObject view(JSONObject order) {
        JSONObject view = new JSONObject(true);
        for (String field : new String[]{"dmId", "crtime", "goodsNum", "countMoney", "consignee", "mphoneNo",
                "detailAddr", "houseNumber", "noteMan", "express", "expressCode", "htOrderGoodsList"}) {
            view.put(field, order.get(field));
        }
        view.put("status", order.getIntValue("orderStatus"));
        view.put("paymentWay", order.getIntValue("payType"));
        view.put("payMoney", order.getDoubleValue("paymentPrice"));
        view.put("deductionPrice", 0);
        return view;
    }

    private static void log(JSONObject order, String title, String note) {
        JSONObject entry = new JSONObject(true);
        entry.put("time", System.currentTimeMillis());
        entry.put("title", title);
        entry.put("note", note);
        order.getJSONArray("htLog").add(0, entry);
    }

    /** 种子订单的状态：发货的带上快递 */
    private void setStatus(JSONObject order, int status, String express, String expressCode) {
        if (status == SENT || status == DONE) {
            order.put("express", express);
            order.put("expressCode", expressCode);
            log(order, "商家已发货", express + " " + expressCode);
            message(order.getJSONObject("user").getLongValue("dmId"), order, 1, 0, "您的订单已发货: " + express + " " + expressCode);
        }
        if (status == DONE) {
            log(order, "交易完成", "已确认收货");
        }
        order.put("orderStatus", status);
    }

    private void message(long userId, JSONObject order, int messageState, long sourceId, String content) {
        JSONObject message = new JSONObject(true);
        message.put("content", content);
        message.put("createTime", System.currentTimeMillis());
        message.put("state", messageState);
        message.put("orderId", order.getString("dmId"));
        message.put("sourceId", sourceId);
        messages.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, message);
    }

    /** GET v1.0/htOrder/calculateHtOrderPrice/{订单 dmId}：待付款订单的金额（ResCalcOrderCouponPriceObj），海淘没有补贴规则 */
    JSONObject calculateHtOrderPrice(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail.length > 0 ? call.tail[0] : null);
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (order.getIntValue("orderStatus") != UNPAID) {
            return MockServer.fail(145, "订单已支付");
        }
        JSONObject price = new JSONObject(true);
        price.put("dmId", order.getLongValue("dmId"));
        price.put("goodsCount", order.getIntValue("goodsNum"));
        price.put("orderPrice", order.getDoubleValue("orderPrice"));
        price.put("paymentPrice", order.getDoubleValue("paymentPrice"));
        price.put("rule", new JSONArray());
        return MockServer.ok(price);
    }

    /** GET ?pageIndex=&orderStatus=（无为全部）：我的海淘订单，新的在前，每页 10 条 */
    JSONObject getHtOrderList(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Integer status = call.has("orderStatus") && !"-1".equals(call.param("orderStatus"))
                ? Integer.valueOf(call.param("orderStatus")) : null;
        int page = call.has("pageIndex") ? Integer.parseInt(call.param("pageIndex")) : 1;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : state.orders.values()) {
            if (myOrder(account, order.getString("dmId")) != null
                    && (status == null || order.getIntValue("orderStatus") == status)) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("crtime"), a.getLongValue("crtime")));
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < mine.size() && list.size() < PAGE_SIZE; i++) {
            list.add(view(mine.get(i)));
        }
        return MockServer.ok(list);
    }

    /** GET v1.0/htOrder/getHtOrderInfo/{订单 dmId} */
    JSONObject getHtOrderInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail.length > 0 ? call.tail[0] : null);
        return order == null ? MockServer.fail(3, "请求参数错误") : MockServer.ok(view(order));
    }

    /** GET v1.0/htOrder/getOrderstatusList/{订单 dmId}：状态日志（OrderStatusLog），最新在前 */
    JSONObject getOrderstatusList(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.tail.length > 0 ? call.tail[0] : null);
        return order == null ? MockServer.fail(3, "请求参数错误") : MockServer.ok(order.getJSONArray("htLog"));
    }

    /** POST htOrderId：取消待付款的订单 */
    JSONObject cancelHtOrder(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("htOrderId"));
        if (order == null || order.getIntValue("orderStatus") != UNPAID) {
            return MockServer.fail(126, "订单状态已改变，不能取消");
        }
        order.put("orderStatus", CLOSED);
        log(order, "订单已关闭", "买家取消订单");
        return ok("订单已取消");
    }

    /** POST htOrderId：确认收到已发货的订单 */
    JSONObject userConfirmReceipt(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("htOrderId"));
        if (order == null || order.getIntValue("orderStatus") != SENT) {
            return MockServer.fail(126, "订单状态已改变，不能确认收货");
        }
        order.put("orderStatus", DONE);
        log(order, "交易完成", "已确认收货");
        return ok("确认收货成功");
    }

    /**
     * POST htOrderId, choice, reason。choice 0：未发货，退款即退回钱包并关闭订单；已发货时 1：已收到货，
     * 须寄回（消息 state 2 带退货地址）；2：没收到货，退款中。
     */
    JSONObject applyRefund(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("htOrderId"));
        String choice = call.param("choice");
        if (order == null || choice == null || !choice.matches("[012]") || !call.has("reason")) {
            return MockServer.fail(3, "请求参数错误");
        }
        int status = order.getIntValue("orderStatus");
        if (("0".equals(choice) && status != PAID) || (!"0".equals(choice) && status != SENT)) {
            return MockServer.fail(126, "当前状态不允许退款");
        }
        applyRefund(account, order, Integer.parseInt(choice), call.param("reason"));
        return ok("0".equals(choice) ? "退款成功" : "退款申请已提交");
    }

    private void applyRefund(Account account, JSONObject order, int choice, String reason) {
        JSONObject apply = new JSONObject(true);
        long applyId = nextApplyId++;
        apply.put("orderId", order.getString("dmId"));
        apply.put("choice", choice);
        apply.put("reason", reason);
        applies.put(applyId, apply);
        if (choice == 0) {
            // 未发货：付的钱退回余额
            account.money = BigDecimal.valueOf(account.money).add(BigDecimal.valueOf(order.getDoubleValue("paymentPrice")))
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
            state.addBill(account, BILL_REFUND, "退款", order.getDoubleValue("paymentPrice"), order.getString("dmId"));
            order.put("orderStatus", REFUNDED);
            log(order, "退款成功", reason);
            message(account.dmId, order, 1, applyId, "订单" + order.getString("dmId") + "退款成功，款项已退回钱包");
        } else {
            order.put("orderStatus", REFUNDING);
            log(order, "申请退款", reason);
            if (choice == 1) {
                message(account.dmId, order, 2, applyId, "退款申请已通过，请将商品寄回并填写物流信息");
            } else {
                message(account.dmId, order, 1, applyId, "退款申请已提交，等待商家处理");
            }
        }
    }

    /** GET ?orderApplyId=：退货的收件人（RefundInfo） */
    JSONObject getOrderApplyById(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject apply = call.has("orderApplyId") && call.param("orderApplyId").matches("\\d+")
                ? applies.get(Long.parseLong(call.param("orderApplyId"))) : null;
        if (apply == null || myOrder(account, apply.getString("orderId")) == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject info = new JSONObject(true);
        info.put("orderId", apply.getString("orderId"));
        info.putAll(seed.getJSONObject("shop"));
        return MockServer.ok(info);
    }

    /** POST htOrderId, express, expressCode, deliverTime：买家寄回商品 */
    JSONObject customerDelivery(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("htOrderId"));
        if (order == null || order.getIntValue("orderStatus") != REFUNDING || !call.has("express") || !call.has("expressCode")) {
            return MockServer.fail(3, "请求参数错误");
        }
        order.put("returnExpress", call.param("express"));
        order.put("returnExpressCode", call.param("expressCode"));
        log(order, "买家已寄回商品", call.param("express") + " " + call.param("expressCode"));
        message(account.dmId, order, 1, 0, "商品已寄回（" + call.param("express") + " " + call.param("expressCode") + "），等待商家退款");
        return ok("退货申请成功");
    }

    /** GET ?nowPage=：我的消息（ResHTMessageObj），最新在前，每页 10 条 */
    JSONObject getMessageByUserId(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        List<JSONObject> mine = messages.getOrDefault(account.dmId, new ArrayList<>());
        int page = call.has("nowPage") ? Integer.parseInt(call.param("nowPage")) : 1;
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < mine.size() && list.size() < PAGE_SIZE; i++) {
            list.add(mine.get(i));
        }
        return MockServer.ok(list);
    }

    private static JSONObject ok(String msg) {
        JSONObject answer = MockServer.ok(null);
        answer.put("msg", msg);
        return answer;
    }
}
