// Stand-in for the app's server (which cannot be had): the in-memory state of MockServer. Users come from
// register and from seed.json "users"; seed.json also holds the config data (start images, share texts, OSS bucket
// names, first user id).
package com.talsatec.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ServerState {

    /** 种子数据：先找工作目录下的源码位置，再找类路径 */
    static final String SEED_FILE = "stubs/com/talsatec/server/seed.json";

    /** 一个账号：登录用的手机号与 SHA-256 密码，profile 是按 model.User 字段名存放的资料 */
    static final class Account {
        long dmId;
        String phone;
        String pwd;
        String rtoken;
        final JSONObject profile = new JSONObject(true);
        /** 支付密码，按应用发来的形状；null 为未设置 */
        String payPwd;
        /** 可提现余额（元）：支付、退款、提现都改它，每笔记一条账单 */
        double money;
        /** 账单：model.Bill 的形状，最新在前 */
        final List<JSONObject> bills = new ArrayList<>();
    }

    final JSONObject seed;
    String baseUrl = "";
    final SecureRandom random = new SecureRandom();
    private long nextUserId;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** token -> dmId */
    final Map<String, Long> tokens = new HashMap<>();
    /** "register:手机号" / "reset:手机号" -> 6 位验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** 微信 unionid -> dmId */
    final Map<String, Long> unionIds = new HashMap<>();
    /** 未绑定时发给应用的 key -> unionid */
    final Map<String, String> unionIdKeys = new HashMap<>();
    /** 订单 dmId -> model.Order 形状的订单：下单写入，订单列表、详情与状态变化读写同一份 */
    final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    /** 用户 dmId -> 领过的优惠券 dmId：领券时写入，下单时按它找可用的券 */
    final Map<Long, java.util.Set<Long>> pulledCoupons = new HashMap<>();
    /** 领券记录（model.UserCoupon 形状，couponId 指卖家的券）：StoreApi 领取时写入，SocialApi 读 */
    final List<JSONObject> userCoupons = new ArrayList<>();
    /** 关注：关注者 dmId -> 被关注的 dmId（按关注先后）；SocialApi 写，DynamicApi 的好友动态读 */
    final Map<Long, java.util.Set<Long>> follows = new HashMap<>();
    private long nextBillId = 1;

    ServerState(JSONObject seed) {
        this.seed = seed;
        this.nextUserId = seed.getLongValue("firstUserId");
        // 种子用户：资料已完善（steps 2），pwd 为 SHA-256
        if (seed.containsKey("users")) {
            for (Object item : seed.getJSONArray("users")) {
                JSONObject seeded = (JSONObject) item;
                Account account = addAccount(seeded.getString("phone"), seeded.getString("pwd"), seeded.getIntValue("userType"));
                account.profile.put("nickname", seeded.getString("nickname"));
                account.profile.put("sex", seeded.getIntValue("sex"));
                account.profile.put("signat", seeded.getString("signat"));
                account.profile.put("steps", 2);
            }
        }
    }

    static JSONObject loadSeed() throws IOException {
        File file = new File(SEED_FILE);
        if (file.isFile()) {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), MockServer.UTF8));
        }
        InputStream in = ServerState.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not found at " + file.getAbsolutePath() + " nor on the class path");
        }
        try {
            return JSON.parseObject(new String(MockServer.readAll(in), MockServer.UTF8));
        } finally {
            in.close();
        }
    }

    Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    Account addAccount(String phone, String pwd, int userType) {
        Account account = new Account();
        account.dmId = nextUserId++;
        account.phone = phone;
        account.pwd = pwd;
        account.profile.put("dmId", account.dmId);
        account.profile.put("account", "");
        account.profile.put("mphonenum", phone);
        account.profile.put("nickname", "");
        account.profile.put("headimg", "");
        account.profile.put("sex", 1);
        account.profile.put("signat", "");
        account.profile.put("userType", userType);
        account.profile.put("authen", 0);
        account.profile.put("ctrime", System.currentTimeMillis());
        // 1：已注册待完善资料（FragmentRegisterSecond），2：资料已完善
        account.profile.put("steps", 1);
        account.profile.put("vistCode", Long.toString(account.dmId, 36).toUpperCase());
        account.profile.put("accountChanges", 0);
        // 0 为已开通：新账号都未开通
        account.profile.put("isVip", 1);
        account.profile.put("isPartner", 1);
        accounts.put(account.dmId, account);
        return account;
    }

    /** token 头对应的账号；没有 token 或 token 已结束时为 null */
    Account byToken(String token) {
        Long dmId = token == null ? null : tokens.get(token);
        return dmId == null ? null : accounts.get(dmId);
    }

    /** 一个账号同时只有一台设备在线：新 token 使这个账号先前的 token 失效 */
    String newToken(Account account) {
        tokens.values().removeIf(dmId -> dmId == account.dmId);
        String token = randomHex(16);
        tokens.put(token, account.dmId);
        return token;
    }

    String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** 发出 6 位验证码；没有短信，验证码打印到标准输出 */
    String issueSmsCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[MockServer] SMS " + purpose + " code for " + phone + ": " + code);
        return code;
    }

    /** 验证码正确时用掉它 */
    boolean useSmsCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** model.User 的形状，不含密码 */
    JSONObject user(Account account) {
        JSONObject user = new JSONObject(true);
        user.putAll(account.profile);
        return user;
    }

    /** 他人看到的资料：不含手机号 */
    JSONObject publicUser(Account account) {
        JSONObject user = user(account);
        user.remove("mphonenum");
        user.remove("vistUserCode");
        return user;
    }

    /** model.LoginUser 的形状：登录用户、新 token 与 OSS 配置 */
    JSONObject loginUser(Account account, String token) {
        JSONObject loginUser = new JSONObject(true);
        loginUser.put("user", user(account));
        loginUser.put("tokenID", token);
        loginUser.put("aliOos", seed.getJSONObject("aliOos"));
        loginUser.put("login", true);
        loginUser.put("userType", account.profile.getIntValue("userType"));
        return loginUser;
    }

    /** 记一笔账单（model.Bill 的形状）：type 小于 20 为收入，20-29 为支出，30-39 为冻结 */
    JSONObject addBill(Account account, int type, String typeMes, double money, String objNum) {
        JSONObject bill = new JSONObject(true);
        long now = System.currentTimeMillis();
        bill.put("dmId", nextBillId++);
        bill.put("userId", account.dmId);
        bill.put("month", new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(now)));
        bill.put("type", type);
        bill.put("typeMes", typeMes);
        bill.put("crtime", now);
        bill.put("money", money);
        bill.put("objNum", objNum);
        account.bills.add(0, bill);
        return bill;
    }
}
