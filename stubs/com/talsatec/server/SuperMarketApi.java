// Stand-in for the app's server (which cannot be had): the supermarket (qtz_sm) of MockServer — its H5 home,
// category and goods-list pages (links call the app's JSListner bridge), the nearest storage centre, hot words and
// goods search, goods detail, "guess you like", goods status for the cart, and orders (placed from the cart, listed
// by status, cancelled, received, refunded, with their operation log). Goods, the centre and the seeded orders come
// from seed.json "supermarket". Orders live in ServerState.orders (orderType 4, the supermarket's own delivery type in
// "smOrderType"), so the wallet's pay path (OrderApi) pays them as any order: paid orders get status 5, "accepted".
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SuperMarketApi {

    static final String BASE = "qtz_sm/";
    /** ServerState.orders 中超市订单的 orderType */
    static final int ORDER_TYPE_SM = 4;
    /** 超市订单状态（OrderBean）：0 完成，1 待付款，4 待收货，5 已接单，6 已关闭，7 申请退款 */
    static final int DONE = 0, UNPAID = 1, SENDING = 4, ACCEPTED = 5, CLOSED = 6, REFUNDING = 7;

    private final ServerState state;
    /** seed.json "supermarket"：cczx、storageName、hotWords、categories、goods、orders */
    private final JSONObject seed;
    private boolean seeded;

    SuperMarketApi(ServerState state) {
        this.state = state;
        this.seed = state.seed.getJSONObject("supermarket");
    }

    /** 种子订单：第一次查订单时才记入，那时所有种子账号（含钱包的）都已建好 */
    private void seedOrders() {
        if (seeded) {
            return;
        }
        seeded = true;
        long now = System.currentTimeMillis();
        for (Object item : seed.getJSONArray("orders")) {
            JSONObject entry = (JSONObject) item;
            JSONObject order = newOrder(state.findByPhone(entry.getString("phone")), entry.getJSONObject("goods"),
                    now - entry.getLongValue("days") * StoreApi.DAY);
            order.put("orderStatus", entry.getIntValue("status"));
            if (entry.getIntValue("status") != UNPAID) {
                order.put("payType", 3);
                order.put("payTypeContent", "分润消费");
                order.put("chargeTime", order.getLongValue("crtime") + 60000);
            }
        }
    }

    void addRoutes(Map<String, Handler> routes, HttpServer server) {
        server.createContext("/" + BASE + "ppsh_cs/supermarket/", this::page);
        routes.put(BASE + "supermarket/goodsAPP/getCczxId", this::getCczxId);
        routes.put(BASE + "search/supermarketGoodsHotList", this::hotList);
        routes.put(BASE + "search/supermarketGoodsSearch", this::search);
        routes.put(BASE + "supermarket/goodsAPP/getGoodsDetail", this::goodsDetail);
        routes.put(BASE + "supermarket/goodsAPP/getEnjoyGoodsList", this::enjoyGoods);
        routes.put(BASE + "supermarket/goodsAPP/getGoodsStatus", this::goodsStatus);
        routes.put(BASE + "headOrder/order/getList", this::orderList);
        routes.put(BASE + "headOrder/order/submitOrder", this::submitOrder);
        routes.put(BASE + "headOrder/order/cancelOrder", call -> changeOrder(call, UNPAID, CLOSED, "订单已取消"));
        routes.put(BASE + "headOrder/order/confirmOrder", call -> changeOrder(call, SENDING, DONE, "已确认收货"));
        routes.put(BASE + "headOrder/order/returnOrder", call -> changeOrder(call, SENDING, REFUNDING, "申请退款"));
        routes.put(BASE + "headOrder/order/getOrderOperationList", this::operationList);
    }

    // ---- 页面 ----

    /** index.html（分类入口与热卖）、classifiedHome.html（全部分类）、category.html?categoryId=（该类商品） */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(seed.getString("storageName")).append("</title></head><body>");
        int status = 200;
        synchronized (state) {
            if (path.endsWith("/index.html") || path.endsWith("/classifiedHome.html")) {
                html.append("<a onclick=\"JSListner.search()\">搜索商品</a>");
                for (Object item : seed.getJSONArray("categories")) {
                    JSONObject category = (JSONObject) item;
                    html.append("<div><a onclick=\"JSListner.showCategory('").append(category.getString("name"))
                            .append("','ppsh_cs/supermarket/category.html?categoryId=").append(category.getString("id"))
                            .append("')\">").append(category.getString("name")).append("</a></div>");
                }
                if (path.endsWith("/index.html")) {
                    appendGoods(html, null);
                }
            } else if (path.endsWith("/category.html") && query != null && query.startsWith("categoryId=")) {
                appendGoods(html, query.substring("categoryId=".length()));
            } else {
                status = 404;
                html.append("页面不存在");
            }
        }
        byte[] body = html.append("</body></html>").toString().getBytes(MockServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** 在售商品（某一类或全部），每件带"加入购物车" */
    private void appendGoods(StringBuilder html, String categoryId) {
        for (Object item : seed.getJSONArray("goods")) {
            JSONObject goods = (JSONObject) item;
            if (goods.getIntValue("status") != 1 || (categoryId != null && !categoryId.equals(goods.getString("categoryId")))) {
                continue;
            }
            JSONObject cart = new JSONObject(true);
            for (String key : new String[]{"goodsId", "goodsName", "skuId", "barCode", "price"}) {
                cart.put(key, goods.get(key));
            }
            cart.put("pic", state.baseUrl + goods.getString("pic"));
            html.append("<div>").append(goods.getString("goodsName")).append(" ¥").append(goods.getString("price"))
                    .append(" <a onclick=\"JSListner.addCart('").append(cart.toJSONString().replace("\"", "&quot;"))
                    .append("')\">加入购物车</a></div>");
        }
    }

    // ---- 商品 ----

    /** 离 latitude、longitude 最近的仓储中心（只有一个） */
    JSONObject getCczxId(Call call) {
        return MockServer.ok(seed.getJSONObject("cczx"));
    }

    /** 热门搜索词 {list: [{keyword}]} */
    JSONObject hotList(Call call) {
        JSONArray list = new JSONArray();
        for (Object word : seed.getJSONArray("hotWords")) {
            JSONObject hot = new JSONObject(true);
            hot.put("keyword", word);
            list.add(hot);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return MockServer.ok(data);
    }

    /** GET keyword, pageIndex, pageSize：名称含关键词的在售商品，一页（ListBean：list、pageTail 总数、nowPage、pageCount） */
    JSONObject search(Call call) {
        String keyword = call.param("keyword");
        if (keyword == null || keyword.isEmpty()) {
            return MockServer.fail(3, "请求参数错误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object item : seed.getJSONArray("goods")) {
            JSONObject goods = (JSONObject) item;
            if (goods.getIntValue("status") == 1 && goods.getString("goodsName").contains(keyword)) {
                found.add(product(goods));
            }
        }
        return MockServer.ok(page(found, call));
    }

    /** GET goodsId, cczxId：商品详情（ProductDetailBean），有规格的带 sku */
    JSONObject goodsDetail(Call call) {
        JSONObject goods = findGoods(call.param("goodsId"));
        if (goods == null || !seed.getJSONObject("cczx").getString("cczxID").equals(call.param("cczxId"))) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject detail = new JSONObject(true);
        detail.put("goodsId", goods.getLongValue("goodsId"));
        detail.put("name", goods.getString("goodsName"));
        detail.put("code", goods.getString("barCode"));
        detail.put("pic", goods.getString("pic"));
        detail.put("price", goods.getDoubleValue("price"));
        detail.put("status", goods.getIntValue("status"));
        detail.put("categoryId", goods.getString("categoryId"));
        detail.put("cczxId", seed.getJSONObject("cczx").getLongValue("cczxID"));
        JSONObject spec = new JSONObject(true);
        spec.put("barCode", goods.getString("barCode"));
        spec.put("picUrl", goods.getString("pic"));
        JSONArray specs = new JSONArray();
        specs.add(spec);
        detail.put("specificationGoodsVOS", specs);
        if (goods.containsKey("skuValueStr")) {
            JSONObject sku = new JSONObject(true);
            sku.put("skuId", goods.getLongValue("skuId"));
            sku.put("goodsId", goods.getLongValue("goodsId"));
            sku.put("price", goods.getDoubleValue("price"));
            sku.put("skuValueStr", goods.getString("skuValueStr"));
            sku.put("stockQuantity", goods.getIntValue("stock"));
            detail.put("sku", sku);
        }
        return MockServer.ok(detail);
    }

    /** GET cczxId："猜你喜欢"，在售商品的前四件 */
    JSONObject enjoyGoods(Call call) {
        JSONArray list = new JSONArray();
        for (Object item : seed.getJSONArray("goods")) {
            JSONObject goods = (JSONObject) item;
            if (goods.getIntValue("status") == 1 && list.size() < 4) {
                list.add(product(goods));
            }
        }
        return MockServer.ok(list);
    }

    /** GET skuIds（逗号分隔）, cczxId：各规格的状态 {list: [{skuId, status, isValid, msg}]} */
    JSONObject goodsStatus(Call call) {
        JSONArray list = new JSONArray();
        for (String skuId : call.has("skuIds") ? call.param("skuIds").split(",") : new String[0]) {
            for (Object item : seed.getJSONArray("goods")) {
                JSONObject goods = (JSONObject) item;
                if (skuId.equals(goods.getString("skuId"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("skuId", skuId);
                    row.put("status", goods.getIntValue("status"));
                    row.put("isValid", goods.getIntValue("stock") > 0 ? 1 : 0);
                    row.put("msg", goods.getIntValue("status") == 1 ? "" : "商品已下架");
                    list.add(row);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return MockServer.ok(data);
    }

    // ---- 订单 ----

    /** GET status（无为退货/退款一页）, pageIndex, pageSize：我的超市订单，新的在前 */
    JSONObject orderList(Call call) {
        seedOrders();
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(state.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject order = all.get(i);
            if (!isMine(order, account)) {
                continue;
            }
            int status = order.getIntValue("orderStatus");
            boolean match = call.has("status") ? String.valueOf(status).equals(call.param("status"))
                    : status == REFUNDING || status == 2 || status == 8 || status == 9;
            if (match) {
                found.add(smView(order));
            }
        }
        return MockServer.ok(page(found, call));
    }

    /** POST userId, goods（[{goodsId, skuId, buyCount}]）：下一张待付款订单，总价按在售商品的单价与数量计 {orderId, sellerId} */
    JSONObject submitOrder(Call call) {
        seedOrders();
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject counts = new JSONObject(true);
        try {
            for (Object item : JSONArray.parseArray(call.param("goods"))) {
                JSONObject line = (JSONObject) item;
                JSONObject goods = findGoods(line.getString("goodsId"));
                int number = line.getIntValue("buyCount");
                if (goods == null || goods.getIntValue("status") != 1 || number <= 0) {
                    return MockServer.fail(3, "商品已下架或数量有误");
                }
                counts.put(goods.getString("goodsId"), counts.getIntValue(goods.getString("goodsId")) + number);
            }
        } catch (RuntimeException e) {
            counts.clear();
        }
        if (counts.isEmpty()) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject data = new JSONObject(true);
        JSONObject order = newOrder(account, counts, System.currentTimeMillis());
        data.put("orderId", order.getString("dmId"));
        data.put("sellerId", order.getJSONObject("seller").getString("dmId"));
        return MockServer.ok(data);
    }

    /** POST userId, orderId[, reason]：from 状态的订单改为 to 状态，记一条操作 */
    private JSONObject changeOrder(Call call, int from, int to, String title) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        int status = order == null ? -1 : order.getIntValue("orderStatus");
        // 已接单（5）的订单也可取消
        if (order == null || !(status == from || (from == UNPAID && status == ACCEPTED))) {
            return MockServer.fail(3, "订单状态不允许此操作");
        }
        order.put("orderStatus", to);
        if (to == DONE) {
            order.put("completeTime", System.currentTimeMillis());
        }
        log(order, title, call.has("reason") ? call.param("reason") : "");
        return MockServer.ok(null);
    }

    /** GET orderId：订单的操作记录 [{time, title, note}]，先后为序 */
    JSONObject operationList(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject order = myOrder(account, call.param("orderId"));
        if (order == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        List<JSONObject> logs = order.getJSONArray("smLogs").toJavaList(JSONObject.class);
        if (order.getLongValue("chargeTime") > 0) {
            // 付款（OrderApi 的钱包付款也是）以 chargeTime 记在订单上
            JSONObject paid = new JSONObject(true);
            paid.put("time", order.getLongValue("chargeTime"));
            paid.put("title", "订单已支付");
            paid.put("note", order.getString("payTypeContent"));
            logs.add(paid);
            logs.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        }
        return MockServer.ok(logs);
    }

    // ---- 工具 ----

    private JSONObject newOrder(Account buyer, JSONObject goodsCounts, long crtime) {
        long dmId = 950001;
        for (long id : state.orders.keySet()) {
            dmId = Math.max(dmId, id + 1);
        }
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        JSONArray lines = new JSONArray();
        for (String id : goodsCounts.keySet()) {
            JSONObject goods = findGoods(id);
            int number = goodsCounts.getIntValue(id);
            BigDecimal lineTotal = goods.getBigDecimal("price").multiply(BigDecimal.valueOf(number));
            JSONObject line = new JSONObject(true);
            line.put("goodsName", goods.getString("goodsName"));
            line.put("goodsNum", number);
            line.put("goodsPrice", goods.getDoubleValue("price"));
            line.put("goodsTotalPrice", lineTotal);
            lines.add(line);
            total = total.add(lineTotal);
            count += number;
        }
        JSONObject seller = new JSONObject(true);
        seller.put("dmId", seed.getJSONObject("cczx").getLongValue("supermarketId"));
        seller.put("nickname", seed.getString("storageName"));
        JSONObject order = new JSONObject(true);
        order.put("dmId", dmId);
        order.put("crtime", crtime);
        order.put("orderType", ORDER_TYPE_SM);
        order.put("smOrderType", 1);
        order.put("orderStatus", UNPAID);
        order.put("payType", 0);
        order.put("expectedTime", crtime + 2 * 3600 * 1000L);
        order.put("note", "");
        order.put("receivingName", buyer.profile.getString("nickname"));
        order.put("receivingPhone", buyer.phone);
        order.put("receivingAddress", seed.getString("address"));
        order.put("goodsCount", count);
        order.put("orderGoods", lines);
        order.put("orderPrice", total.doubleValue());
        order.put("couponPrice", 0);
        order.put("mealFee", 0);
        order.put("sendFee", 0);
        order.put("paymentPrice", total.doubleValue());
        order.put("user", state.publicUser(buyer));
        order.put("seller", seller);
        order.put("smLogs", new JSONArray());
        log(order, "订单已提交", "等待付款", crtime);
        state.orders.put(dmId, order);
        return order;
    }

    /** 订单在超市里的样子（OrderBean） */
    private JSONObject smView(JSONObject order) {
        JSONObject view = new JSONObject(true);
        view.put("dmId", order.getString("dmId"));
        view.put("orderStringID", order.getString("dmId"));
        view.put("sellerId", order.getJSONObject("seller").getString("dmId"));
        view.put("storageName", seed.getString("storageName"));
        for (String key : new String[]{"orderStatus", "payType", "orderPrice", "couponPrice", "paymentPrice", "goodsCount",
                "note", "receivingName", "receivingPhone", "receivingAddress", "expectedTime"}) {
            view.put(key, order.get(key));
        }
        view.put("orderType", order.getIntValue("smOrderType"));
        view.put("crtime", String.valueOf(order.getLongValue("crtime")));
        view.put("payTime", order.getLongValue("chargeTime") == 0 ? "" : String.valueOf(order.getLongValue("chargeTime")));
        view.put("completeTime", order.getLongValue("completeTime") == 0 ? "" : String.valueOf(order.getLongValue("completeTime")));
        view.put("supermarketGoods", order.getJSONArray("orderGoods"));
        return view;
    }

    private static void log(JSONObject order, String title, String note) {
        log(order, title, note, System.currentTimeMillis());
    }

    private static void log(JSONObject order, String title, String note, long time) {
        JSONObject row = new JSONObject(true);
        row.put("time", time);
        row.put("title", title);
        row.put("note", note);
        order.getJSONArray("smLogs").add(row);
    }

    private static boolean isMine(JSONObject order, Account account) {
        return order.getIntValue("orderType") == ORDER_TYPE_SM && order.getJSONObject("user").getLongValue("dmId") == account.dmId;
    }

    private JSONObject myOrder(Account account, String orderId) {
        JSONObject order = orderId == null || !orderId.matches("\\d+") ? null : state.orders.get(Long.parseLong(orderId));
        return order == null || !isMine(order, account) ? null : order;
    }

    private JSONObject findGoods(String goodsId) {
        for (Object item : seed.getJSONArray("goods")) {
            if (((JSONObject) item).getString("goodsId").equals(goodsId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** 搜索结果与猜你喜欢的一件（ProductBean） */
    private JSONObject product(JSONObject goods) {
        JSONObject product = new JSONObject(true);
        product.put("dmId", goods.getString("goodsId"));
        product.put("goodsId", goods.getString("goodsId"));
        product.put("goodsName", goods.getString("goodsName"));
        product.put("picURL", goods.getString("pic"));
        product.put("price", goods.getDoubleValue("price"));
        product.put("skuNum", goods.getString("skuId"));
        product.put("status", goods.getIntValue("status"));
        return product;
    }

    /** ListBean 的一页：list、pageTail（总数）、nowPage、pageCount */
    private static JSONObject page(List<JSONObject> all, Call call) {
        int index = call.has("pageIndex") ? Integer.parseInt(call.param("pageIndex")) : 1;
        int size = call.has("pageSize") ? Integer.parseInt(call.param("pageSize")) : 10;
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("pageTail", all.size());
        data.put("nowPage", index);
        data.put("pageCount", (all.size() + size - 1) / size);
        return data;
    }
}
