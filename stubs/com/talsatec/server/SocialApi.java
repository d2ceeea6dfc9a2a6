// Stand-in for the app's server (which cannot be had): the social paths of MockServer — my coupons (claimed through
// StoreApi's pullCoupon) and a coupon's detail as its viewer sees it; follows (ServerState.follows), the users among
// my phone contacts, and searching users by phone, my friends (whom I follow) and my fans (who follow me); my inviter
// (profile vistUserCode = the inviter's vistCode) and my team (whom I invited, and whom they invited, three levels).
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SocialApi {

    static final int PAGE_SIZE = 10;

    private final ServerState state;

    SocialApi(ServerState state) {
        this.state = state;
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        prefixRoutes.put("v1.0/coupon/myCoupon/", this::myCoupon);
        prefixRoutes.put("v1.0/coupon/viewCouponInfo/", this::viewCouponInfo);
        routes.put("v1.0/user/addFollower", this::addFollower);
        routes.put("v1.0/user/removeFollower", this::removeFollower);
        routes.put("v1.0/user/addAddressbook", this::addAddressbook);
        prefixRoutes.put("v1.0/search/phone/", this::searchPhone);
        prefixRoutes.put("v1.0/search/likePhone/", this::likePhone);
        prefixRoutes.put("v1.0/search/searchFriendOrFans/", this::searchFriendOrFans);
        routes.put("v1.1/user/getMyTeam", this::getMyTeam);
        prefixRoutes.put("v1.0/user/getMyTeamTotal", this::getMyTeamTotal);
        prefixRoutes.put("v1.0/user/getByViscode/", this::getByViscode);
        routes.put("v1.0/user/addVistUserCode", this::addVistUserCode);
    }

    /** GET：我的团队每一级的人数 {one, two, three} */
    JSONObject getMyTeam(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        List<List<Account>> levels = team(account);
        JSONObject counts = new JSONObject(true);
        counts.put("one", levels.get(0).size());
        counts.put("two", levels.get(1).size());
        counts.put("three", levels.get(2).size());
        return MockServer.ok(counts);
    }

    /** GET getMyTeamTotal/{页}：model.ClientList，rows 为团队成员（credit 100/200/300 为第几级），新注册的在前 */
    JSONObject getMyTeamTotal(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        List<List<Account>> levels = team(account);
        List<JSONObject> rows = new ArrayList<>();
        long today = System.currentTimeMillis() / StoreApi.DAY;
        int newNum = 0;
        for (int level = 0; level < levels.size(); level++) {
            for (Account member : levels.get(level)) {
                JSONObject row = new JSONObject(true);
                row.put("dmId", member.dmId);
                row.put("ctrime", member.profile.getLongValue("ctrime"));
                row.put("credit", (level + 1) * 100);
                row.put("mphonenum", member.phone);
                row.put("headimg", member.profile.getString("headimg"));
                row.put("nickname", member.profile.getString("nickname"));
                row.put("steps", member.profile.getIntValue("steps"));
                row.put("userType", member.profile.getIntValue("userType"));
                rows.add(row);
                if (member.profile.getLongValue("ctrime") / StoreApi.DAY == today) {
                    newNum++;
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("ctrime"), a.getLongValue("ctrime")));
        String pageText = call.tail.length > 0 && !call.tail[call.tail.length - 1].isEmpty() ? call.tail[call.tail.length - 1] : "1";
        JSONObject list = new JSONObject(true);
        list.put("total", rows.size());
        list.put("newNum", newNum);
        list.put("rows", page(rows, pageText));
        return MockServer.ok(list);
    }

    /** GET getByViscode/{邀请码}：这个邀请码的主人 */
    JSONObject getByViscode(Call call) {
        Account owner = call.tail.length > 0 ? byInviteCode(call.tail[0]) : null;
        if (owner == null) {
            return MockServer.fail(124, "邀请码错误");
        }
        return MockServer.ok(listed(owner, state.byToken(call.token)));
    }

    /** POST code（邀请人的手机号或邀请码）：补填我的邀请人，只能填一次，不能是自己或我邀请的人；答邀请人 */
    JSONObject addVistUserCode(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Account inviter = call.has("code") ? byInviteCode(call.param("code")) : null;
        if (inviter == null || inviter == account) {
            return MockServer.fail(124, "邀请码错误");
        }
        if (account.profile.getString("vistUserCode") != null) {
            return MockServer.fail(3, "已经有邀请人了");
        }
        for (List<Account> level : team(account)) {
            if (level.contains(inviter)) {
                return MockServer.fail(124, "邀请码错误");
            }
        }
        account.profile.put("vistUserCode", inviter.profile.getString("vistCode"));
        return MockServer.ok(listed(inviter, account));
    }

    /** 我邀请的人，他们邀请的人，再下一级 */
    private List<List<Account>> team(Account account) {
        List<List<Account>> levels = new ArrayList<>();
        List<Account> upper = java.util.Collections.singletonList(account);
        for (int level = 0; level < 3; level++) {
            List<Account> members = new ArrayList<>();
            for (Account other : state.accounts.values()) {
                for (Account parent : upper) {
                    if (parent.profile.getString("vistCode") != null
                            && parent.profile.getString("vistCode").equals(other.profile.getString("vistUserCode"))) {
                        members.add(other);
                    }
                }
            }
            levels.add(members);
            upper = members;
        }
        return levels;
    }

    private Account byInviteCode(String code) {
        for (Account other : state.accounts.values()) {
            if (code.equalsIgnoreCase(String.valueOf(other.profile.getString("vistCode"))) || code.equals(other.phone)) {
                return other;
            }
        }
        return null;
    }

    /** POST userID：关注一个用户（不能关注自己） */
    JSONObject addFollower(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Account other = call.has("userID") && call.param("userID").matches("\\d+") ? state.accounts.get(Long.parseLong(call.param("userID"))) : null;
        if (other == null || other == account) {
            return MockServer.fail(117, "账户不存在");
        }
        followsOf(account).add(other.dmId);
        return MockServer.ok(null);
    }

    /** POST userID：取消关注 */
    JSONObject removeFollower(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (call.has("userID") && call.param("userID").matches("\\d+")) {
            followsOf(account).remove(Long.parseLong(call.param("userID")));
        }
        return MockServer.ok(null);
    }

    /** POST addressBook（逗号分隔的手机号）：其中已注册的用户（含手机号与我是否已关注），答 {users} */
    JSONObject addAddressbook(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONArray users = new JSONArray();
        for (String phone : String.valueOf(call.param("addressBook")).split(",")) {
            Account other = state.findByPhone(phone.trim());
            if (other != null && other != account) {
                JSONObject user = listed(other, account);
                user.put("mphonenum", other.phone);
                users.add(user);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("users", users);
        return MockServer.ok(data);
    }

    /** GET search/phone/{手机号}：答 {user}；没有这个用户时失败 */
    JSONObject searchPhone(Call call) {
        Account other = call.tail.length > 0 ? state.findByPhone(call.tail[0]) : null;
        if (other == null) {
            return MockServer.fail(117, "账户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("user", listed(other, state.byToken(call.token)));
        return MockServer.ok(data);
    }

    /** GET search/likePhone/{号码片段}/{页}：手机号含该片段的用户 */
    JSONObject likePhone(Call call) {
        String part = call.tail.length > 0 ? call.tail[0] : "";
        Account viewer = state.byToken(call.token);
        List<JSONObject> found = new ArrayList<>();
        for (Account other : state.accounts.values()) {
            if (!part.isEmpty() && other.phone != null && other.phone.contains(part) && other != viewer) {
                found.add(listed(other, viewer));
            }
        }
        return MockServer.ok(page(found, call.tail.length > 1 ? call.tail[1] : "1"));
    }

    /** GET search/searchFriendOrFans/{关键字}/{页}/{1 我关注的, 2 关注我的}：昵称或手机号含关键字的 */
    JSONObject searchFriendOrFans(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        String keyword = call.tail.length > 0 ? call.tail[0] : "";
        boolean fans = call.tail.length > 2 && "2".equals(call.tail[2]);
        List<JSONObject> found = new ArrayList<>();
        for (Account other : state.accounts.values()) {
            boolean related = fans ? followsOf(other).contains(account.dmId) : followsOf(account).contains(other.dmId);
            if (related && (String.valueOf(other.phone).contains(keyword) || String.valueOf(other.profile.getString("nickname")).contains(keyword))) {
                found.add(listed(other, account));
            }
        }
        return MockServer.ok(page(found, call.tail.length > 1 ? call.tail[1] : "1"));
    }

    Set<Long> followsOf(Account account) {
        return state.follows.computeIfAbsent(account.dmId, k -> new LinkedHashSet<>());
    }

    /** 列表里的用户：公开资料，加上看的人是否已关注他 */
    private JSONObject listed(Account other, Account viewer) {
        JSONObject user = state.publicUser(other);
        user.remove("coupons");
        user.put("isFollower", viewer != null && followsOf(viewer).contains(other.dmId));
        return user;
    }

    private static JSONArray page(List<JSONObject> all, String pageText) {
        int page = pageText.matches("\\d+") ? Integer.parseInt(pageText) : 1;
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** 领到一张券：记一条 model.UserCoupon 形状的领券记录（未使用），券码 12 位数字 */
    static void recordCoupon(ServerState state, Account account, JSONObject coupon) {
        JSONObject record = new JSONObject(true);
        record.put("dmId", state.userCoupons.size() + 1L);
        record.put("couponId", coupon.getLongValue("dmId"));
        record.put("userId", account.dmId);
        record.put("couponCode", String.format("%06d%06d", state.random.nextInt(1000000), state.random.nextInt(1000000)));
        record.put("useStatus", 0);
        record.put("haveTime", System.currentTimeMillis());
        state.userCoupons.add(record);
    }

    /** GET v1.0/coupon/myCoupon/{页}/{0 未使用, 1 已使用, 2 已过期}：我的领券记录，新领的在前，每页 10 条 */
    JSONObject myCoupon(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        int page = call.tail.length > 0 ? Integer.parseInt(call.tail[0]) : 1;
        int status = call.tail.length > 1 ? Integer.parseInt(call.tail[1]) : 0;
        long now = System.currentTimeMillis();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject record : state.userCoupons) {
            JSONObject coupon = findCoupon(record.getLongValue("couponId"));
            boolean used = record.getIntValue("useStatus") == 1;
            boolean expired = !used && coupon.getLongValue("endTime") < now;
            int recordStatus = used ? 1 : expired ? 2 : 0;
            if (record.getLongValue("userId") == account.dmId && recordStatus == status) {
                JSONObject item = new JSONObject(true);
                item.putAll(record);
                item.put("coupon", couponView(coupon, account));
                mine.add(0, item);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < mine.size() && list.size() < PAGE_SIZE; i++) {
            list.add(mine.get(i));
        }
        return MockServer.ok(list);
    }

    /** GET v1.0/coupon/viewCouponInfo/{券 dmId}：model.Coupon，含发券的卖家、是否过期、我领过几张、还能否领 */
    JSONObject viewCouponInfo(Call call) {
        JSONObject coupon = call.tail.length > 0 && call.tail[0].matches("\\d+") ? findCoupon(Long.parseLong(call.tail[0])) : null;
        if (coupon == null) {
            return MockServer.fail(96, "券不存在");
        }
        return MockServer.ok(couponView(coupon, state.byToken(call.token)));
    }

    /** 卖家发的券（seed.json "stores" 的 coupons，StoreApi 领取时改的也是这一份） */
    JSONObject findCoupon(long couponId) {
        for (Object entry : state.seed.getJSONArray("stores")) {
            for (Object item : ((JSONObject) entry).getJSONArray("coupons")) {
                if (((JSONObject) item).getLongValue("dmId") == couponId) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    private JSONObject couponView(JSONObject coupon, Account viewer) {
        JSONObject view = new JSONObject(true);
        view.putAll(coupon);
        Account seller = state.accounts.get(coupon.getLongValue("userId"));
        if (seller != null) {
            JSONObject user = state.publicUser(seller);
            user.remove("coupons");
            view.put("user", user);
        }
        int mine = 0;
        for (JSONObject record : state.userCoupons) {
            if (viewer != null && record.getLongValue("userId") == viewer.dmId
                    && record.getLongValue("couponId") == coupon.getLongValue("dmId")) {
                mine++;
            }
        }
        boolean expired = coupon.getLongValue("endTime") < System.currentTimeMillis();
        // 每人每张限领一次（与 StoreApi.pullCoupon 相同）
        view.put("astrictNum", 1);
        view.put("userPullNum", mine);
        view.put("isFailure", expired);
        view.put("isPull", !expired && mine == 0 && coupon.getIntValue("pullNum") < coupon.getIntValue("creatNum"));
        return view;
    }
}
