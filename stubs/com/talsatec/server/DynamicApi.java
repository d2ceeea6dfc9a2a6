// Stand-in for the app's server (which cannot be had): the v1.0/dynamic paths of MockServer — posts (text, photos by
// their OSS keys, a seller's coupon), the friends' feed (my posts and those of whom I follow), one user's posts,
// praises, comments and replies, and deleting one's own post or comment. Answers are model.UserDynamic / Comments.
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DynamicApi {

    static final int PAGE_SIZE = 10;

    private final ServerState state;
    /** 动态 dmId -> 动态（dmId, userId, content, imgs, publish, absObj, crtime），按发布先后 */
    private final Map<Long, JSONObject> posts = new LinkedHashMap<>();
    /** 动态 dmId -> 点赞的用户 dmId */
    private final Map<Long, Set<Long>> praises = new LinkedHashMap<>();
    /** 评论与回复（dmId, dynamicId, userId, replyUserId, content, crtime），按先后 */
    private final List<JSONObject> comments = new ArrayList<>();
    private long nextId = 1;

    DynamicApi(ServerState state) {
        this.state = state;
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        routes.put("v1.0/dynamic/uploadDynamic", this::uploadDynamic);
        prefixRoutes.put("v1.0/dynamic/getDynamicCircle/", this::getDynamicCircle);
        prefixRoutes.put("v1.0/dynamic/queryDynamic/", this::queryDynamic);
        routes.put("v1.0/dynamic/praise", this::praise);
        routes.put("v1.0/dynamic/removePraise", this::removePraise);
        routes.put("v1.0/dynamic/removeDynamic", this::removeDynamic);
        prefixRoutes.put("v1.0/dynamic/getComment/", this::getComment);
        routes.put("v1.0/dynamic/comment", this::comment);
        routes.put("v1.0/dynamic/reply", this::reply);
        routes.put("v1.0/dynamic/removeComment", this::removeComment);
    }

    /** POST content, publishType（0 文字，1 图片，3 优惠券）, [img 逗号分隔的 OSS key], [absObj 券 dmId]：答新动态 */
    JSONObject uploadDynamic(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        int publish = call.has("publishType") ? Integer.parseInt(call.param("publishType")) : 0;
        if (!call.has("content") && !call.has("img") && publish != 3) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject post = new JSONObject(true);
        post.put("dmId", nextId++);
        post.put("userId", account.dmId);
        post.put("content", call.has("content") ? call.param("content") : "");
        JSONArray imgs = new JSONArray();
        if (call.has("img")) {
            String bucketUrl = state.seed.getJSONObject("aliOos").getString("bucketOneUrl");
            for (String key : call.param("img").split(",")) {
                imgs.add(bucketUrl + key);
            }
        }
        post.put("imgs", imgs.isEmpty() ? null : imgs);
        post.put("publish", publish);
        post.put("absObj", call.param("absObj"));
        post.put("crtime", System.currentTimeMillis());
        posts.put(post.getLongValue("dmId"), post);
        return MockServer.ok(view(post, account));
    }

    /** GET getDynamicCircle/{页}：我和我关注的人的动态，新的在前 */
    JSONObject getDynamicCircle(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Set<Long> authors = new LinkedHashSet<>(state.follows.getOrDefault(account.dmId, Collections.<Long>emptySet()));
        authors.add(account.dmId);
        return MockServer.ok(page(authors, account, call.tail.length > 0 ? call.tail[0] : "1"));
    }

    /** GET queryDynamic/{用户 dmId}/{页}：这个用户的动态，新的在前 */
    JSONObject queryDynamic(Call call) {
        if (call.tail.length < 1 || !call.tail[0].matches("\\d+")) {
            return MockServer.fail(3, "请求参数错误");
        }
        Set<Long> authors = Collections.singleton(Long.parseLong(call.tail[0]));
        return MockServer.ok(page(authors, state.byToken(call.token), call.tail.length > 1 ? call.tail[1] : "1"));
    }

    /** POST dynamicID：点赞，每人一次 */
    JSONObject praise(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject post = posts.get(id(call, "dynamicID"));
        if (post == null) {
            return MockServer.fail(3, "动态不存在");
        }
        if (!praisesOf(post).add(account.dmId)) {
            return MockServer.fail(3, "已经赞过了");
        }
        return MockServer.ok(null);
    }

    /** POST dynamicID：取消点赞 */
    JSONObject removePraise(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject post = posts.get(id(call, "dynamicID"));
        if (post == null || !praisesOf(post).remove(account.dmId)) {
            return MockServer.fail(3, "没有赞过");
        }
        return MockServer.ok(null);
    }

    /** POST dynamicID：删除自己的动态及其评论 */
    JSONObject removeDynamic(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject post = posts.get(id(call, "dynamicID"));
        if (post == null || post.getLongValue("userId") != account.dmId) {
            return MockServer.fail(3, "只能删除自己的动态");
        }
        posts.remove(post.getLongValue("dmId"));
        praises.remove(post.getLongValue("dmId"));
        comments.removeIf(comment -> comment.getLongValue("dynamicId") == post.getLongValue("dmId"));
        return MockServer.ok(null);
    }

    /** GET getComment/{动态 dmId}/{页}：评论与回复，新的在前 */
    JSONObject getComment(Call call) {
        long dynamicId = call.tail.length > 0 && call.tail[0].matches("\\d+") ? Long.parseLong(call.tail[0]) : 0;
        int page = call.tail.length > 1 ? Integer.parseInt(call.tail[1]) : 1;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getLongValue("dynamicId") == dynamicId) {
                all.add(0, commentView(comment));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return MockServer.ok(list);
    }

    /** POST uid（评论者，即我）, content, dynamicID：答新评论 */
    JSONObject comment(Call call) {
        return addComment(call, null);
    }

    /** POST uid（被回复的人）, content, dynamicID, replyID：答新回复 */
    JSONObject reply(Call call) {
        for (JSONObject comment : comments) {
            if (comment.getLongValue("dmId") == id(call, "replyID")) {
                return addComment(call, comment.getLongValue("userId"));
            }
        }
        return MockServer.fail(3, "评论不存在");
    }

    /** POST commentID：只能删除自己的评论 */
    JSONObject removeComment(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        for (JSONObject comment : comments) {
            if (comment.getLongValue("dmId") == id(call, "commentID")) {
                if (comment.getLongValue("userId") != account.dmId) {
                    return MockServer.fail(3, "只能删除自己的评论");
                }
                comments.remove(comment);
                return MockServer.ok(null);
            }
        }
        return MockServer.fail(3, "评论不存在");
    }

    private JSONObject addComment(Call call, Long replyUserId) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject post = posts.get(id(call, "dynamicID"));
        if (post == null) {
            return MockServer.fail(3, "动态不存在");
        }
        if (!call.has("content")) {
            return MockServer.fail(3, "请求参数错误");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("dmId", nextId++);
        comment.put("dynamicId", post.getLongValue("dmId"));
        comment.put("userId", account.dmId);
        comment.put("replyUserId", replyUserId);
        comment.put("content", call.param("content"));
        comment.put("crtime", System.currentTimeMillis());
        comments.add(comment);
        return MockServer.ok(commentView(comment));
    }

    private static long id(Call call, String name) {
        return call.has(name) && call.param(name).matches("\\d+") ? Long.parseLong(call.param(name)) : 0;
    }

    private Set<Long> praisesOf(JSONObject post) {
        return praises.computeIfAbsent(post.getLongValue("dmId"), k -> new LinkedHashSet<>());
    }

    private JSONArray page(Set<Long> authors, Account viewer, String pageText) {
        int page = pageText.matches("\\d+") ? Integer.parseInt(pageText) : 1;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject post : posts.values()) {
            if (authors.contains(post.getLongValue("userId"))) {
                all.add(0, view(post, viewer));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** model.UserDynamic：作者、赞过的人、最近的评论、赞数与评论数、我是否赞过；优惠券动态带上那张券 */
    private JSONObject view(JSONObject post, Account viewer) {
        JSONObject view = new JSONObject(true);
        view.putAll(post);
        view.put("user", userOf(post.getLongValue("userId")));
        Set<Long> praised = praisesOf(post);
        JSONArray praiseUsers = new JSONArray();
        for (Long userId : praised) {
            praiseUsers.add(userOf(userId));
        }
        view.put("praises", wrap(praiseUsers));
        JSONArray postComments = new JSONArray();
        for (JSONObject comment : comments) {
            if (comment.getLongValue("dynamicId") == post.getLongValue("dmId")) {
                postComments.add(commentView(comment));
            }
        }
        view.put("comments", wrap(postComments));
        JSONObject count = new JSONObject(true);
        count.put("praiseCount", praised.size());
        count.put("commentCount", postComments.size());
        view.put("dynamicCount", count);
        view.put("isPraise", viewer != null && praised.contains(viewer.dmId));
        if (post.getIntValue("publish") == 3 && post.getString("absObj") != null && post.getString("absObj").matches("\\d+")) {
            for (Object entry : state.seed.getJSONArray("stores")) {
                for (Object coupon : ((JSONObject) entry).getJSONArray("coupons")) {
                    if (((JSONObject) coupon).getString("dmId").equals(post.getString("absObj"))) {
                        view.put("coupon", coupon);
                    }
                }
            }
        }
        return view;
    }

    private JSONObject commentView(JSONObject comment) {
        JSONObject view = new JSONObject(true);
        view.put("dmId", comment.getLongValue("dmId"));
        view.put("content", comment.getString("content"));
        view.put("status", 1);
        view.put("crtime", comment.getLongValue("crtime"));
        JSONObject author = userOf(comment.getLongValue("userId"));
        JSONObject puser = new JSONObject(true);
        puser.put("dmId", author.getLongValue("dmId"));
        puser.put("nickname", author.getString("nickname"));
        puser.put("headimg", author.getString("headimg"));
        puser.put("userType", author.getIntValue("userType"));
        view.put("puser", puser);
        if (comment.get("replyUserId") != null) {
            JSONObject buser = new JSONObject(true);
            buser.put("nickname", userOf(comment.getLongValue("replyUserId")).getString("nickname"));
            view.put("buser", buser);
        }
        return view;
    }

    private JSONObject userOf(long dmId) {
        Account account = state.accounts.get(dmId);
        JSONObject user = account == null ? new JSONObject() : state.publicUser(account);
        user.remove("coupons");
        return user;
    }

    private static JSONObject wrap(JSONArray list) {
        JSONObject wrapper = new JSONObject(true);
        wrapper.put("list", list);
        return wrapper;
    }
}
