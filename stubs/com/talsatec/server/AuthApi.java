// Stand-in for the app's server (which cannot be had): the v1.3/auth paths of MockServer — SMS codes, register,
// login, reset password, logout, and WeChat login/bind (the WeChat stand-in's auth code maps to a unionid).
package com.talsatec.server;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.ServerState.Account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class AuthApi {

    private final ServerState state;

    AuthApi(ServerState state) {
        this.state = state;
    }

    /** GET ?phone=&userType= */
    JSONObject getRegisterCode(Call call) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return MockServer.fail(4, "手机号码格式错误");
        }
        if (state.findByPhone(phone) != null) {
            return MockServer.fail(5, "手机号码已被注册");
        }
        state.issueSmsCode("register", phone);
        return MockServer.ok(null);
    }

    /** POST phone, authCode, pwd(SHA-256), userType, [unionIdKey], 设备字段 */
    JSONObject register(Call call) {
        String phone = call.param("phone");
        String pwd = call.param("pwd");
        if (!isPhone(phone)) {
            return MockServer.fail(4, "手机号码格式错误");
        }
        if (state.findByPhone(phone) != null) {
            return MockServer.fail(5, "手机号码已被注册");
        }
        if (!isPwdHash(pwd)) {
            return MockServer.fail(9, "用户密码格式错误");
        }
        if (!state.useSmsCode("register", phone, call.param("authCode"))) {
            return MockServer.fail(7, "用户验证码不正确");
        }
        int userType = call.has("userType") ? Integer.parseInt(call.param("userType")) : 1;
        Account account = state.addAccount(phone, pwd.toLowerCase(), userType);
        String unionId = call.has("unionIdKey") ? state.unionIdKeys.remove(call.param("unionIdKey")) : null;
        if (unionId != null) {
            state.unionIds.put(unionId, account.dmId);
        }
        return MockServer.ok(state.loginUser(account, state.newToken(account)));
    }

    /** POST phone, pwd(SHA-256), userType, 设备字段 */
    JSONObject login(Call call) {
        Account account = state.findByPhone(call.param("phone"));
        if (account == null) {
            return MockServer.fail(110, "账户不存在");
        }
        if (!account.pwd.equalsIgnoreCase(String.valueOf(call.param("pwd")))) {
            return MockServer.fail(33, "密码不正确或用户不存在");
        }
        JSONObject typeError = checkUserType(account, call);
        if (typeError != null) {
            return typeError;
        }
        return MockServer.ok(state.loginUser(account, state.newToken(account)));
    }

    /** GET ?phone=&userType= */
    JSONObject getResetPwdCode(Call call) {
        String phone = call.param("phone");
        if (!isPhone(phone)) {
            return MockServer.fail(4, "手机号码格式错误");
        }
        if (state.findByPhone(phone) == null) {
            return MockServer.fail(110, "账户不存在");
        }
        state.issueSmsCode("reset", phone);
        return MockServer.ok(null);
    }

    /** POST phone, authCode, pwd(SHA-256), userType（不带 token） */
    JSONObject resetPwd(Call call) {
        String phone = call.param("phone");
        Account account = state.findByPhone(phone);
        if (account == null) {
            return MockServer.fail(110, "账户不存在");
        }
        if (!isPwdHash(call.param("pwd"))) {
            return MockServer.fail(9, "用户密码格式错误");
        }
        if (!state.useSmsCode("reset", phone, call.param("authCode"))) {
            return MockServer.fail(7, "用户验证码不正确");
        }
        account.pwd = call.param("pwd").toLowerCase();
        return MockServer.ok(null);
    }

    /** GET，结束请求头里的 token；token 已经无效时也算退出成功 */
    JSONObject logout(Call call) {
        if (call.token != null) {
            state.tokens.remove(call.token);
        }
        return MockServer.ok(null);
    }

    /**
     * POST code + 设备字段（ReqWechatLoginObj）。已绑定：wxFlag "Y" 的登录用户和新 token；
     * 未绑定：wxFlag "N" 和一个 key，应用拿 key 去 appAuthWxUser 或 register 绑定。
     */
    JSONObject findAppUnionIdUser(Call call) {
        if (!call.has("code")) {
            return MockServer.fail(3, "请求参数错误");
        }
        String unionId = unionIdOf(call.param("code"));
        Long dmId = state.unionIds.get(unionId);
        Account account = dmId == null ? null : state.accounts.get(dmId);
        JSONObject loginUser;
        if (account != null) {
            loginUser = state.loginUser(account, state.newToken(account));
            loginUser.put("wxFlag", "Y");
        } else {
            String key = state.randomHex(12);
            state.unionIdKeys.put(key, unionId);
            loginUser = new JSONObject(true);
            loginUser.put("login", false);
            loginUser.put("wxFlag", "N");
            loginUser.put("key", key);
        }
        return MockServer.ok(loginUser);
    }

    /** POST phone, pwd(SHA-256), unionIdKey + 设备字段（ReqWechatBindObj）：核对手机号和密码后绑定微信 */
    JSONObject appAuthWxUser(Call call) {
        String unionId = call.has("unionIdKey") ? state.unionIdKeys.get(call.param("unionIdKey")) : null;
        if (unionId == null) {
            return MockServer.fail(3, "请求参数错误");
        }
        Account account = state.findByPhone(call.param("phone"));
        if (account == null) {
            return MockServer.fail(110, "账户不存在");
        }
        if (!account.pwd.equalsIgnoreCase(String.valueOf(call.param("pwd")))) {
            return MockServer.fail(33, "密码不正确或用户不存在");
        }
        JSONObject typeError = checkUserType(account, call);
        if (typeError != null) {
            return typeError;
        }
        state.unionIdKeys.remove(call.param("unionIdKey"));
        state.unionIds.put(unionId, account.dmId);
        JSONObject loginUser = state.loginUser(account, state.newToken(account));
        loginUser.put("wxFlag", "Y");
        return MockServer.ok(loginUser);
    }

    /** 个人版登录商家账号答 100038（FragmentLogin 提示去下载商家版） */
    private static JSONObject checkUserType(Account account, Call call) {
        int accountType = account.profile.getIntValue("userType");
        int wanted = call.has("userType") ? Integer.parseInt(call.param("userType")) : 1;
        if (accountType == 2 && wanted != 2) {
            return MockServer.fail(100038, "商家账号不能登录个人版应用");
        }
        if (accountType != 2 && wanted == 2) {
            return MockServer.fail(152, "请登录个人版本应用");
        }
        return null;
    }

    /** 微信授权码 -> unionid，同一个码总是同一个 unionid */
    static String unionIdOf(String code) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(MockServer.UTF8));
            StringBuilder hex = new StringBuilder("o");
            for (int i = 0; i < 14; i++) {
                hex.append(String.format("%02x", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    static boolean isPwdHash(String pwd) {
        return pwd != null && pwd.matches("^[0-9a-fA-F]{64}$");
    }
}
