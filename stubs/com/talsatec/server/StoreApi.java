// Stand-in for the app's server (which cannot be had): the store paths of MockServer — store info, goods
// categories and goods, reviews (weekly rating, labels, list), favourite stores and claiming a seller's coupon.
// The sellers of seed.json "stores" become accounts (userType 2) so the user paths answer for them too; their goods
// include the home list's goods of the same seller.
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class StoreApi {

    static final long DAY = 24 * 3600 * 1000L;
    static final int PAGE_SIZE = 10;

    private final ServerState state;
    /** seed.json "stores"：每项有 user、store、classify、goods、appraisals、coupons */
    private final JSONArray stores;
    /** 用户 dmId -> (店铺 dmId -> 收藏时间)，按收藏先后 */
    private final Map<Long, Map<Long, Long>> favorites = new HashMap<>();

    StoreApi(ServerState state) {
        this.state = state;
        this.stores = state.seed.getJSONArray("stores");
        long now = System.currentTimeMillis();
        for (int i = 0; i < stores.size(); i++) {
            JSONObject entry = stores.getJSONObject(i);
            Account seller = new Account();
            seller.dmId = entry.getJSONObject("user").getLongValue("dmId");
            seller.phone = entry.getJSONObject("user").getString("mphonenum");
            seller.pwd = "";
            seller.profile.putAll(entry.getJSONObject("user"));
            seller.profile.put("userType", 2);
            seller.profile.put("steps", 2);
            // 首页列出的该卖家的商品也在店铺里卖：搜索、促销与店铺用同一份商品
            for (Object goods : state.seed.getJSONObject("home").getJSONArray("goods")) {
                if (((JSONObject) goods).getLongValue("sellerId") == seller.dmId) {
                    entry.getJSONArray("goods").add(goods);
                }
            }
            JSONArray coupons = entry.getJSONArray("coupons");
            for (int c = 0; c < coupons.size(); c++) {
                JSONObject coupon = coupons.getJSONObject(c);
                coupon.put("userId", seller.dmId);
                coupon.put("startTime", now);
                coupon.put("endTime", now + coupon.getLongValue("days") * DAY);
                coupon.put("pullNum", 0);
                coupon.put("publishStatus", 2);
            }
            // 卖家资料里的优惠券与领取共用同一份对象，领取后 getUser 答出的已领数量随之变化
            seller.profile.put("coupons", coupons);
            state.accounts.put(seller.dmId, seller);
        }
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        prefixRoutes.put("v1.0/store/getStoreInfo/", this::getStoreInfo);
        routes.put("v1.0/goods/classify/getFirstClassify", this::getFirstClassify);
        routes.put("v1.0/goods/classify/getSecondClassify", this::getSecondClassify);
        routes.put("v1.1/goods/queryGoodsList", this::queryGoodsList);
        routes.put("v1.0/apppraisal/weekStartLevel", this::weekStartLevel);
        routes.put("v1.0/apppraisal/appriaseLabel", this::appriaseLabel);
        prefixRoutes.put("v1.0/apppraisal/getAppraisalList/", this::getAppraisalList);
        prefixRoutes.put("v1.1/user/saveFavoriteShops/", this::saveFavoriteShops);
        prefixRoutes.put("v1.1/user/deleteFavoriteShops/", this::deleteFavoriteShops);
        routes.put("v1.1/user/favoriteShopsList", this::favoriteShopsList);
        routes.put("v1.0/coupon/pullCoupon", this::pullCoupon);
    }

    /** 按卖家（用户）dmId 或店铺 dmId 找店铺 */
    private JSONObject findStore(String id) {
        for (int i = 0; id != null && i < stores.size(); i++) {
            JSONObject entry = stores.getJSONObject(i);
            if (id.equals(entry.getJSONObject("user").getString("dmId"))
                    || id.equals(entry.getJSONObject("store").getString("dmId"))) {
                return entry;
            }
        }
        return null;
    }

    private static String tail(Call call, int index) {
        return call.tail.length > index ? call.tail[index] : null;
    }

    /** GET v1.0/store/getStoreInfo/{卖家 dmId}：model.StoreInfo 与 ResGetStoreInfoObj 的字段，is_not 为我是否收藏了 */
    JSONObject getStoreInfo(Call call) {
        JSONObject entry = findStore(tail(call, 0));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        JSONObject info = new JSONObject(true);
        info.putAll(entry.getJSONObject("store"));
        info.put("userId", entry.getJSONObject("user").getLongValue("dmId"));
        info.put("serviceTime", entry.getJSONObject("user").getString("serviceTime"));
        info.put("rating", Math.round(rating(entry, Long.MAX_VALUE)));
        Account account = state.byToken(call.token);
        boolean favorite = account != null && favoritesOf(account).containsKey(info.getLongValue("dmId"));
        info.put("is_not", favorite ? 1 : 0);
        return MockServer.ok(info);
    }

    /** GET ?userShopId=：一级分类 */
    JSONObject getFirstClassify(Call call) {
        JSONObject entry = findStore(call.param("userShopId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        JSONArray list = new JSONArray();
        for (Object item : entry.getJSONArray("classify")) {
            list.add(category((JSONObject) item));
        }
        return MockServer.ok(list);
    }

    /** GET ?firstClassId=&userShopId=：该一级分类下的二级分类 */
    JSONObject getSecondClassify(Call call) {
        JSONObject entry = findStore(call.param("userShopId"));
        JSONObject first = entry == null ? null : findCategory(entry, call.param("firstClassId"));
        if (first == null) {
            return MockServer.fail(133, "商品分类不存在");
        }
        JSONArray list = new JSONArray();
        for (Object item : first.getJSONArray("children")) {
            list.add(category((JSONObject) item));
        }
        return MockServer.ok(list);
    }

    /** GET ?goodsCategoryId=&pageIndex=&userShopId=：分类（含其二级分类）下的商品，每页 10 件 */
    JSONObject queryGoodsList(Call call) {
        JSONObject entry = findStore(call.param("userShopId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        Set<Long> categoryIds = new HashSet<>();
        for (Object item : entry.getJSONArray("classify")) {
            JSONObject first = (JSONObject) item;
            boolean wanted = first.getString("dmId").equals(call.param("goodsCategoryId"));
            if (wanted) {
                categoryIds.add(first.getLongValue("dmId"));
            }
            for (Object child : first.getJSONArray("children")) {
                if (wanted || ((JSONObject) child).getString("dmId").equals(call.param("goodsCategoryId"))) {
                    categoryIds.add(((JSONObject) child).getLongValue("dmId"));
                }
            }
        }
        JSONArray matched = new JSONArray();
        for (Object item : entry.getJSONArray("goods")) {
            if (categoryIds.contains(((JSONObject) item).getLongValue("goodsCategoryId"))) {
                matched.add(item);
            }
        }
        return MockServer.ok(page(matched, call.has("pageIndex") ? Integer.parseInt(call.param("pageIndex")) : 1));
    }

    /** GET ?sellerId=：近四周每周结束时的店铺评分（从早到晚），最后一项为现在的评分 */
    JSONObject weekStartLevel(Call call) {
        JSONObject entry = findStore(call.param("sellerId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        long now = System.currentTimeMillis();
        JSONArray weeks = new JSONArray();
        for (int week = 3; week >= 0; week--) {
            JSONObject level = new JSONObject(true);
            level.put("orderLevel", rating(entry, now - week * 7 * DAY));
            weeks.add(level);
        }
        return MockServer.ok(weeks);
    }

    /** GET ?sellerId=：评价标签及各自被选次数 */
    JSONObject appriaseLabel(Call call) {
        JSONObject entry = findStore(call.param("sellerId"));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object item : entry.getJSONArray("appraisals")) {
            String label = ((JSONObject) item).getString("label");
            if (label != null && !label.isEmpty()) {
                counts.merge(label, 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JSONObject tag = new JSONObject(true);
            tag.put("label", count.getKey());
            tag.put("count", count.getValue());
            list.add(tag);
        }
        return MockServer.ok(list);
    }

    /** GET v1.0/apppraisal/getAppraisalList/{sellerId}/{page}：评价（ResCommentInfoObj），新的在前，每页 10 条 */
    JSONObject getAppraisalList(Call call) {
        JSONObject entry = findStore(tail(call, 0));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (Object item : entry.getJSONArray("appraisals")) {
            JSONObject appraisal = (JSONObject) item;
            long time = now - appraisal.getLongValue("daysAgo") * DAY;
            JSONArray msgs = new JSONArray();
            msgs.add(message(appraisal.getString("userName"), appraisal.getString("message"), time));
            if (appraisal.containsKey("reply")) {
                msgs.add(message(entry.getJSONObject("user").getString("nickname"), appraisal.getString("reply"), time + 3600000L));
            }
            JSONObject comment = new JSONObject(true);
            comment.put("appraisalMsgs", msgs);
            comment.put("crtime", time);
            comment.put("orderId", appraisal.getString("orderId"));
            comment.put("orderLabel", appraisal.getString("label"));
            comment.put("orderLevel", appraisal.getDoubleValue("level"));
            comment.put("sellerId", entry.getJSONObject("user").getString("dmId"));
            comment.put("usertag", appraisal.getString("label"));
            list.add(comment);
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("crtime"), ((JSONObject) a).getLongValue("crtime")));
        String page = tail(call, 1);
        return MockServer.ok(page(list, page == null ? 1 : Integer.parseInt(page)));
    }

    /** POST v1.1/user/saveFavoriteShops/{店铺 dmId}：收藏 */
    JSONObject saveFavoriteShops(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject entry = findStore(tail(call, 0));
        if (entry == null) {
            return MockServer.fail(135, "商家没有开通店铺");
        }
        favoritesOf(account).putIfAbsent(entry.getJSONObject("store").getLongValue("dmId"), System.currentTimeMillis());
        return MockServer.ok(null);
    }

    /** GET v1.1/user/deleteFavoriteShops/{店铺 dmId}：取消收藏 */
    JSONObject deleteFavoriteShops(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject entry = findStore(tail(call, 0));
        if (entry != null) {
            favoritesOf(account).remove(entry.getJSONObject("store").getLongValue("dmId"));
        }
        return MockServer.ok(null);
    }

    /** GET：我收藏的店铺（ResGetFavorListObj：dmId 为卖家 dmId，店铺打开时用它），后收藏的在前 */
    JSONObject favoriteShopsList(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> favorite : favoritesOf(account).entrySet()) {
            JSONObject entry = findStore(String.valueOf(favorite.getKey()));
            JSONObject item = new JSONObject(true);
            item.put("dmId", entry.getJSONObject("user").getLongValue("dmId"));
            item.put("nickname", entry.getJSONObject("user").getString("nickname"));
            item.put("headimg", entry.getJSONObject("user").getString("headimg"));
            item.put("rating", rating(entry, Long.MAX_VALUE));
            item.put("date", favorite.getValue());
            list.add(0, item);
        }
        return MockServer.ok(list);
    }

    /** POST cid, source：领取卖家的优惠券，每人每张一次，领完为止 */
    JSONObject pullCoupon(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject coupon = null;
        for (int i = 0; i < stores.size() && coupon == null; i++) {
            for (Object item : stores.getJSONObject(i).getJSONArray("coupons")) {
                if (((JSONObject) item).getString("dmId").equals(call.param("cid"))) {
                    coupon = (JSONObject) item;
                }
            }
        }
        if (coupon == null) {
            return MockServer.fail(96, "券不存在");
        }
        if (coupon.getLongValue("endTime") < System.currentTimeMillis()) {
            return MockServer.fail(23, "优惠券已经过期");
        }
        Set<Long> pulled = state.pulledCoupons.computeIfAbsent(account.dmId, k -> new HashSet<>());
        if (pulled.contains(coupon.getLongValue("dmId"))) {
            return MockServer.fail(16, "优惠券重复领取");
        }
        if (coupon.getIntValue("pullNum") >= coupon.getIntValue("creatNum")) {
            return MockServer.fail(14, "优惠券已经领取完毕");
        }
        pulled.add(coupon.getLongValue("dmId"));
        SocialApi.recordCoupon(state, account, coupon);
        coupon.put("pullNum", coupon.getIntValue("pullNum") + 1);
        return MockServer.ok(null);
    }

    private Map<Long, Long> favoritesOf(Account account) {
        return favorites.computeIfAbsent(account.dmId, k -> new LinkedHashMap<>());
    }

    /** 截至 time 的评价的平均分，没有评价时为 0 */
    private static double rating(JSONObject entry, long time) {
        long now = System.currentTimeMillis();
        double sum = 0;
        int count = 0;
        for (Object item : entry.getJSONArray("appraisals")) {
            JSONObject appraisal = (JSONObject) item;
            if (now - appraisal.getLongValue("daysAgo") * DAY <= time) {
                sum += appraisal.getDoubleValue("level");
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    private static JSONObject findCategory(JSONObject entry, String id) {
        for (Object item : entry.getJSONArray("classify")) {
            if (((JSONObject) item).getString("dmId").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject category(JSONObject item) {
        JSONObject category = new JSONObject(true);
        category.put("dmId", item.getLongValue("dmId"));
        category.put("name", item.getString("name"));
        return category;
    }

    private static JSONObject message(String userName, String text, long time) {
        JSONObject msg = new JSONObject(true);
        msg.put("userName", userName);
        msg.put("imgs", "");
        msg.put("message", text);
        msg.put("msgDate", time);
        return msg;
    }

    private static JSONArray page(JSONArray all, int page) {
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }
}
