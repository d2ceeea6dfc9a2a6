// Stand-in for the app's server (which cannot be had): the home page, category and search paths of MockServer —
// banners, categories, featured and nearby stores in distance order from the lat/lon the app sends, the seller
// lookup that picks the store page or the seller page, my reported position, and goods/store search by words,
// with hot search tags counted from the searches made. Data from seed.json "home".
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {

    /** getMainPageUserData：卖家已开店铺进店铺主页，未开店铺进卖家主页 */
    static final int CODE_STORE_OPENED = 100082;
    static final int CODE_STORE_NOT_OPENED = 100083;

    private final ServerState state;
    private final JSONObject home;
    /** 搜索词 -> 次数，种子里的热门词打底 */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();

    HomeApi(ServerState state) {
        this.state = state;
        this.home = state.seed.getJSONObject("home");
        for (Map.Entry<String, Object> tag : home.getJSONObject("searchTags").entrySet()) {
            searchCounts.put(tag.getKey(), (Integer) tag.getValue());
        }
        // 首页列出的商家也是服务器上的账号，商家主页按 dmId 查得到
        for (JSONObject store : stores()) {
            ServerState.Account seller = new ServerState.Account();
            seller.dmId = store.getLongValue("dmId");
            seller.phone = "";
            seller.pwd = "";
            seller.profile.putAll(store);
            seller.profile.put("steps", 2);
            JSONObject loc = new JSONObject();
            loc.put("lat", store.getDoubleValue("lat"));
            loc.put("lon", store.getDoubleValue("lon"));
            seller.profile.put("loc", loc);
            state.accounts.put(seller.dmId, seller);
        }
    }

    void register(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        prefixRoutes.put("v1.0/config/getAdvertDate/", this::getAdvertDate);
        prefixRoutes.put("v1.0/config/getIndexDate/", this::getIndexDate);
        prefixRoutes.put("v1.1/user/getSellerStore/", this::getSellerStore);
        prefixRoutes.put("v1.1/user/getIndexUser/", this::getIndexUser);
        prefixRoutes.put("v1.1/user/getUser/", this::getUser);
        routes.put("v1.1/user/updateMyLocation", this::updateMyLocation);
        routes.put("v1.1/search/getShopTypes", this::getShopTypes);
        routes.put("v1.1/search/getGoodsTypes", this::getGoodsTypes);
        routes.put("v1.1/search/searchUserShops", this::searchUserShops);
        routes.put("v1.1/search/searchGoods", this::searchGoods);
        routes.put("v1.0/search/topSearchTag", this::topSearchTag);
    }

    /** 两点间的球面距离（米） */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** GET v1.0/config/getAdvertDate/{cityId}：该城市的轮播图 [ViewFlowInfo]，相对链接拼本服务器地址 */
    JSONObject getAdvertDate(Call call) {
        JSONArray banners = new JSONArray();
        for (JSONObject banner : ofCity(home.getJSONArray("banners"), call)) {
            JSONObject info = new JSONObject(true);
            info.put("imgUrl", banner.getString("imgUrl"));
            String skip = banner.getString("skipMethod");
            info.put("skipMethod", skip.isEmpty() || skip.startsWith("http") ? skip : state.baseUrl + skip);
            banners.add(info);
        }
        return MockServer.ok(banners);
    }

    /** GET v1.0/config/getIndexDate/{cityId}：该城市的首页分类 [MainCatergory] */
    JSONObject getIndexDate(Call call) {
        JSONArray categories = new JSONArray();
        for (JSONObject category : ofCity(home.getJSONArray("categories"), call)) {
            JSONObject item = (JSONObject) category.clone();
            item.remove("cityId");
            categories.add(item);
        }
        return MockServer.ok(categories);
    }

    /** GET v1.1/user/getSellerStore/{userId}/{lon}/{lat}：精选门店 [MainSpecialStore]，门店由近到远，各带几样商品 */
    JSONObject getSellerStore(Call call) {
        double[] at = position(call.tail, 1);
        if (at == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONArray stores = new JSONArray();
        for (JSONObject store : byDistance(stores(), at)) {
            if (!store.getBooleanValue("special")) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("dmId", store.getLongValue("dmId"));
            item.put("nickname", store.getString("nickname"));
            item.put("goodsImg", store.getString("headimg"));
            item.put("dis", distance(at, store));
            item.put("rating", store.getIntValue("rating"));
            item.put("isStore", store.getLongValue("storeId") != 0 ? 1 : 0);
            item.put("coupons", new JSONArray());
            JSONArray storeGoods = new JSONArray();
            for (JSONObject goods : goodsOf(store.getLongValue("dmId"))) {
                JSONObject good = new JSONObject(true);
                good.put("imgs", goods.getString("imgs"));
                good.put("price", goods.getDoubleValue("price"));
                storeGoods.add(good);
            }
            item.put("storeGoods", storeGoods);
            stores.add(item);
        }
        JSONObject special = new JSONObject(true);
        special.put("signImg", "");
        special.put("rgbValue", "#ff6a3c");
        special.put("store", stores);
        JSONArray data = new JSONArray();
        data.add(special);
        return MockServer.ok(data);
    }

    /** GET v1.1/user/getIndexUser/{areaId}/{pageIndex}/{lon}/{lat}：附近商家 [User]，由近到远分页 */
    JSONObject getIndexUser(Call call) {
        double[] at = position(call.tail, 2);
        if (at == null || !call.tail[1].matches("\\d+")) {
            return MockServer.fail(3, "请求参数错误");
        }
        List<JSONObject> stores = byDistance(stores(), at);
        JSONArray users = new JSONArray();
        for (JSONObject store : page(stores, Integer.parseInt(call.tail[1]))) {
            users.add(storeUser(store, at));
        }
        return MockServer.ok(users);
    }

    /** GET v1.1/user/getUser/{dmId}：卖家答 100082（已开店铺）或 100083（未开店铺），其他人答其资料 */
    JSONObject getUser(Call call) {
        String id = call.tail.length > 0 ? call.tail[0] : "";
        JSONObject store = storeById(id);
        if (store != null) {
            return store.getLongValue("storeId") != 0 ? MockServer.fail(CODE_STORE_OPENED, "店铺已开通")
                    : MockServer.fail(CODE_STORE_NOT_OPENED, "店铺未开通");
        }
        Account account = id.matches("\\d{1,18}") ? state.accounts.get(Long.parseLong(id)) : null;
        if (account == null) {
            return MockServer.fail(117, "账户不存在");
        }
        return MockServer.ok(state.publicUser(account));
    }

    /** POST lon, lat：记下登录用户的位置 */
    JSONObject updateMyLocation(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        double[] at = position(new String[]{call.param("lon"), call.param("lat")}, 0);
        if (at == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject loc = new JSONObject(true);
        loc.put("lat", at[0]);
        loc.put("lon", at[1]);
        account.profile.put("loc", loc);
        return MockServer.ok(null);
    }

    /** GET [typeId]：不带 typeId 答首页各分类，带 typeId 答该分类下的店铺类型；{list: [ResFirstCategoryObj]} */
    JSONObject getShopTypes(Call call) {
        JSONArray list = new JSONArray();
        if (!call.has("typeId")) {
            for (JSONObject category : objects(home.getJSONArray("categories"))) {
                if (category.getIntValue("isOpen") == 0 && category.getLongValue("storeId") == 0) {
                    list.add(type(category.getLongValue("categoryId"), category.getString("name")));
                }
            }
        } else {
            for (JSONObject type : objects(home.getJSONArray("shopTypes"))) {
                if (call.param("typeId").equals(type.getString("categoryId"))) {
                    list.add(type(type.getLongValue("dmId"), type.getString("name")));
                }
            }
        }
        return MockServer.ok(wrapList(list));
    }

    /** GET：商品类型 {list: [ResFirstCategoryObj]} */
    JSONObject getGoodsTypes(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject type : objects(home.getJSONArray("goodsTypes"))) {
            list.add(type(type.getLongValue("dmId"), type.getString("name")));
        }
        return MockServer.ok(wrapList(list));
    }

    /**
     * GET pageIndex, lon, lat, [typeId, typeLevel (2：店铺类型，否则分类), qs, sortType (1 最近，2 评分，3 人气)]：
     * 店名或类型名含 qs 的每个词的商家 {list: [User]}
     */
    JSONObject searchUserShops(Call call) {
        double[] at = position(new String[]{call.param("lon"), call.param("lat")}, 0);
        if (at == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        String[] words = words(call);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject store : stores()) {
            JSONObject type = shopType(store.getLongValue("typeId"));
            if (call.has("typeId") && !call.param("typeId").equals("2".equals(call.param("typeLevel"))
                    ? type.getString("dmId") : type.getString("categoryId"))) {
                continue;
            }
            if (matches(words, store.getString("nickname") + " " + type.getString("name"))) {
                found.add(store);
            }
        }
        found = byDistance(found, at);
        if ("2".equals(call.param("sortType"))) {
            found.sort(Comparator.comparingInt((JSONObject s) -> -s.getIntValue("rating")));
        } else if ("3".equals(call.param("sortType"))) {
            found.sort(Comparator.comparingInt((JSONObject s) -> -s.getIntValue("popularity")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject store : page(found, pageIndex(call))) {
            list.add(storeUser(store, at));
        }
        return MockServer.ok(wrapList(list));
    }

    /** GET pageIndex, [typeId, qs, sortType (1 价格最低，2 价格最高，3 销量最高)]：名称含 qs 的每个词的商品 {list: [Goods]} */
    JSONObject searchGoods(Call call) {
        String[] words = words(call);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : objects(home.getJSONArray("goods"))) {
            if ((!call.has("typeId") || call.param("typeId").equals(goods.getString("goodsCategoryId")))
                    && matches(words, goods.getString("goodsName"))) {
                found.add(goods);
            }
        }
        String sort = call.has("sortType") ? call.param("sortType") : "1";
        if ("3".equals(sort)) {
            found.sort(Comparator.comparingInt((JSONObject g) -> -g.getIntValue("sales")));
        } else {
            found.sort(Comparator.comparingDouble((JSONObject g) -> ("2".equals(sort) ? -1 : 1) * g.getDoubleValue("price")));
        }
        JSONArray list = new JSONArray();
        for (JSONObject goods : page(found, pageIndex(call))) {
            JSONObject item = (JSONObject) goods.clone();
            item.remove("sales");
            list.add(item);
        }
        return MockServer.ok(wrapList(list));
    }

    /** GET：搜得最多的词 [HotSearchTag]，最多 8 个 */
    JSONObject topSearchTag(Call call) {
        List<Map.Entry<String, Integer>> counts = new ArrayList<>(searchCounts.entrySet());
        counts.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, Integer> count : counts.subList(0, Math.min(8, counts.size()))) {
            JSONObject tag = new JSONObject(true);
            tag.put("tagName", count.getKey());
            tags.add(tag);
        }
        return MockServer.ok(tags);
    }

    /** 种子里的商家，供其他接口读取 */
    List<JSONObject> stores() {
        return objects(home.getJSONArray("stores"));
    }

    JSONObject storeById(String dmId) {
        for (JSONObject store : stores()) {
            if (store.getString("dmId").equals(dmId)) {
                return store;
            }
        }
        return null;
    }

    /** 商家的 model.User 形状：位置、距离、行业与店铺 */
    private JSONObject storeUser(JSONObject store, double[] at) {
        JSONObject user = new JSONObject(true);
        user.put("dmId", store.getLongValue("dmId"));
        user.put("nickname", store.getString("nickname"));
        user.put("headimg", store.getString("headimg"));
        user.put("userType", store.getIntValue("userType"));
        JSONObject loc = new JSONObject(true);
        loc.put("lat", store.getDoubleValue("lat"));
        loc.put("lon", store.getDoubleValue("lon"));
        user.put("loc", loc);
        user.put("dis", distance(at, store));
        JSONObject type = shopType(store.getLongValue("typeId"));
        JSONObject tag = new JSONObject(true);
        tag.put("name", type.getString("name"));
        JSONObject industry = new JSONObject(true);
        industry.put("name", categoryName(type.getLongValue("categoryId")));
        industry.put("categoryList", new JSONArray(Collections.singletonList(tag)));
        user.put("categorys", new JSONArray(Collections.singletonList(industry)));
        user.put("rebate", store.getDoubleValue("rebate"));
        user.put("coupons", new JSONArray());
        if (store.getLongValue("storeId") != 0) {
            JSONObject sellerStore = new JSONObject(true);
            sellerStore.put("dmId", store.getLongValue("storeId"));
            sellerStore.put("userId", store.getLongValue("dmId"));
            sellerStore.put("name", store.getString("nickname"));
            sellerStore.put("img", store.getString("headimg"));
            sellerStore.put("rating", store.getIntValue("rating"));
            user.put("sellerStore", sellerStore);
        }
        return user;
    }

    private JSONObject shopType(long dmId) {
        for (JSONObject type : objects(home.getJSONArray("shopTypes"))) {
            if (type.getLongValue("dmId") == dmId) {
                return type;
            }
        }
        throw new IllegalStateException("seed: no shop type " + dmId);
    }

    private String categoryName(long categoryId) {
        for (JSONObject category : objects(home.getJSONArray("categories"))) {
            if (category.getLongValue("categoryId") == categoryId) {
                return category.getString("name");
            }
        }
        return "";
    }

    private List<JSONObject> goodsOf(long sellerId) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject item : objects(home.getJSONArray("goods"))) {
            if (item.getLongValue("sellerId") == sellerId) {
                goods.add(item);
            }
        }
        return goods;
    }

    private static double distance(double[] at, JSONObject store) {
        return Math.round(distance(at[0], at[1], store.getDoubleValue("lat"), store.getDoubleValue("lon")));
    }

    private static List<JSONObject> byDistance(List<JSONObject> stores, final double[] at) {
        List<JSONObject> sorted = new ArrayList<>(stores);
        sorted.sort(Comparator.comparingDouble((JSONObject s) -> distance(at, s)));
        return sorted;
    }

    /** 第 pageIndex 页（从 1 起） */
    private List<JSONObject> page(List<JSONObject> items, int pageIndex) {
        int size = home.getIntValue("pageSize");
        int from = Math.max(0, (pageIndex - 1) * size);
        return from >= items.size() ? new ArrayList<JSONObject>() : items.subList(from, Math.min(items.size(), from + size));
    }

    private static int pageIndex(Call call) {
        return call.has("pageIndex") && call.param("pageIndex").matches("\\d+") ? Integer.parseInt(call.param("pageIndex")) : 1;
    }

    /** parts[from] 为经度、parts[from + 1] 为纬度（应用发送的顺序），答 {lat, lon}；不合法时为 null */
    private static double[] position(String[] parts, int from) {
        try {
            double lon = Double.parseDouble(parts[from]);
            double lat = Double.parseDouble(parts[from + 1]);
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** qs 拆成词并计入热门搜索 */
    private String[] words(Call call) {
        if (!call.has("qs")) {
            return new String[0];
        }
        String qs = call.param("qs");
        if (pageIndex(call) == 1) {
            searchCounts.put(qs, searchCounts.getOrDefault(qs, 0) + 1);
        }
        return qs.split("\\s+");
    }

    private static boolean matches(String[] words, String text) {
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static List<JSONObject> ofCity(JSONArray items, Call call) {
        String cityId = call.tail.length > 0 ? call.tail[0] : "";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : objects(items)) {
            if (item.getString("cityId").equals(cityId)) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject type(long dmId, String name) {
        JSONObject type = new JSONObject(true);
        type.put("dmId", dmId);
        type.put("name", name);
        return type;
    }

    private static JSONObject wrapList(JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }
}
