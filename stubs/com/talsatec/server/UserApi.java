// Stand-in for the app's server (which cannot be had): the v1.0/user paths of MockServer — complete the profile
// after register, read and update my profile, change the password, and look up another user.
package com.talsatec.server;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.ServerState.Account;

class UserApi {

    private final ServerState state;

    UserApi(ServerState state) {
        this.state = state;
    }

    /** POST [headImg], signat, nickName, sex, [invitationCode]：注册第二步 */
    JSONObject perfectPersonInfo(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (account.profile.getIntValue("steps") != 1) {
            return MockServer.fail(111, "重复完善信息");
        }
        if (call.has("invitationCode")) {
            Account invitor = findByInviteCode(call.param("invitationCode"));
            if (invitor == null || invitor == account) {
                return MockServer.fail(124, "邀请码错误");
            }
            account.profile.put("vistUserCode", invitor.profile.getString("vistCode"));
        }
        copyProfileFields(call, account);
        account.profile.put("steps", 2);
        return MockServer.ok(state.user(account));
    }

    /** GET：我的资料（model.User / model.MyUser 都从这里解析） */
    JSONObject getMyUser(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        return MockServer.ok(state.user(account));
    }

    /**
     * POST 只带要改的字段：headImg, nickName, account, sex, signat, province_id, city_id, county_id,
     * company, contactPhone。答改后的用户。
     */
    JSONObject updatePersonal(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (call.has("account")) {
            String name = call.param("account");
            for (Account other : state.accounts.values()) {
                if (other != account && name.equals(other.profile.getString("account"))) {
                    return MockServer.fail(100, "账号重复已经存在");
                }
            }
            if (account.profile.getIntValue("accountChanges") > 0) {
                return MockServer.fail(98, "账号已经修改过");
            }
            account.profile.put("account", name);
            account.profile.put("accountChanges", account.profile.getIntValue("accountChanges") + 1);
        }
        copyProfileFields(call, account);
        if (call.has("province_id")) {
            account.profile.put("provinceId", Long.parseLong(call.param("province_id")));
        }
        if (call.has("city_id")) {
            account.profile.put("cityId", Long.parseLong(call.param("city_id")));
        }
        if (call.has("county_id")) {
            account.profile.put("countyId", Long.parseLong(call.param("county_id")));
        }
        if (call.has("company")) {
            account.profile.put("theCompany", call.param("company"));
        }
        if (call.has("contactPhone")) {
            account.profile.put("contactWay", call.param("contactPhone"));
        }
        return MockServer.ok(state.user(account));
    }

    /** POST oldPw, newPw（都是 SHA-256） */
    JSONObject alterPassword(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (!account.pwd.equalsIgnoreCase(String.valueOf(call.param("oldPw")))) {
            return MockServer.fail(128, "旧密码错误");
        }
        if (!AuthApi.isPwdHash(call.param("newPw"))) {
            return MockServer.fail(9, "用户密码格式错误");
        }
        account.pwd = call.param("newPw").toLowerCase();
        return MockServer.ok(null);
    }

    /** GET v1.0/user/getUser/{dmId 或手机号（二维码里是手机号）}：答 {user} */
    JSONObject getUser(Call call) {
        String id = call.tail.length > 0 ? call.tail[0] : "";
        Account account = null;
        if (id.matches("^\\d{1,18}$")) {
            account = state.accounts.get(Long.parseLong(id));
        }
        if (account == null) {
            account = state.findByPhone(id);
        }
        if (account == null) {
            return MockServer.fail(117, "账户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("user", state.publicUser(account));
        return MockServer.ok(data);
    }

    private Account findByInviteCode(String code) {
        for (Account account : state.accounts.values()) {
            if (code.equalsIgnoreCase(account.profile.getString("vistCode")) || code.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** 头像、昵称、性别、签名：传了就改 */
    private static void copyProfileFields(Call call, Account account) {
        if (call.has("headImg")) {
            account.profile.put("headimg", call.param("headImg"));
        }
        if (call.has("nickName")) {
            account.profile.put("nickname", call.param("nickName"));
        }
        if (call.has("sex")) {
            account.profile.put("sex", Integer.parseInt(call.param("sex")));
        }
        if (call.param("signat") != null) {
            account.profile.put("signat", call.param("signat"));
        }
    }
}
