// Stand-in for the app's server (which cannot be had): the real-name authentication paths of MockServer — read my
// auth, hand one in by hand (name, ID number, two ID photos: waits for review) or from the ID scan and the face
// check (passes at once when the ID number holds, or waits for review when the user asks for it). The auth is kept in
// the account's profile as "userPersion" (model.UserPersonAuthInfo) with "newAuthen" and "authen" 1, so the user
// answers carry it.
package com.talsatec.server;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.util.Map;

class AuthenApi {

    /** applyStatus：0 审核中，1 通过，2 拒绝 */
    static final int STATUS_REVIEW = 0;
    static final int STATUS_PASSED = 1;

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private final ServerState state;

    AuthenApi(ServerState state) {
        this.state = state;
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        routes.put("v1.0/approve/person/show", this::show);
        routes.put("v1.0/approve/person/showAuthen", this::show);
        routes.put("v1.0/approve/person/save", this::save);
        routes.put("v1.0/approve/person/newSave", this::newSave);
    }

    /** GET：ResPersonAuthInfoObj 的形状，isAuthen 为是否已通过；没有提交过时不带 authen */
    JSONObject show(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject authen = account.profile.getJSONObject("userPersion");
        JSONObject data = new JSONObject(true);
        data.put("isAuthen", authen != null && authen.getIntValue("applyStatus") == STATUS_PASSED ? 1 : 0);
        data.put("authen", authen);
        return MockServer.ok(data);
    }

    /** POST persno, pnoImg（正面、反面两张照片的 key，逗号分隔）, name：手工提交，等待审核 */
    JSONObject save(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        String[] images = call.has("pnoImg") ? call.param("pnoImg").split(",") : new String[0];
        if (!call.has("name") || images.length != 2) {
            return MockServer.fail(71, "处理个人认证失败");
        }
        if (!isIdNumber(call.param("persno"))) {
            return MockServer.fail(58, "身份证格式错误");
        }
        if (passed(account)) {
            return MockServer.fail(71, "处理个人认证失败");
        }
        keep(account, call.param("name"), call.param("persno"), STATUS_REVIEW, call.param("pnoImg"));
        return MockServer.ok(null);
    }

    /**
     * POST ReqPersonScanAuthObj：扫描的身份证信息与四张照片（正面、反面、活体、证件头像）的 key；
     * authStatus "0" 为自动认证，身份证号有效即通过；"1" 为转人工审核。身份证号无效时答 82034，应用回到扫描。
     */
    JSONObject newSave(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        String[] images = call.has("pnoImg") ? call.param("pnoImg").split(",") : new String[0];
        if (!call.has("name") || images.length != 4) {
            return MockServer.fail(71, "处理个人认证失败");
        }
        if (!isIdNumber(call.param("pno"))) {
            return MockServer.fail(82034, "身份证信息有误，请重新扫描");
        }
        if (passed(account)) {
            return MockServer.fail(71, "处理个人认证失败");
        }
        int status = "1".equals(call.param("authStatus")) ? STATUS_REVIEW : STATUS_PASSED;
        keep(account, call.param("name"), call.param("pno"), status, call.param("pnoImg"));
        return MockServer.ok(null);
    }

    private static boolean passed(Account account) {
        JSONObject authen = account.profile.getJSONObject("userPersion");
        return authen != null && authen.getIntValue("applyStatus") == STATUS_PASSED;
    }

    private static void keep(Account account, String name, String pno, int status, String images) {
        JSONObject authen = new JSONObject(true);
        authen.put("applyStatus", status);
        authen.put("name", name);
        authen.put("pno", pno);
        authen.put("pnoImg", images);
        account.profile.put("userPersion", authen);
        account.profile.put("newAuthen", 1);
        account.profile.put("authen", 1);
    }

    /** 18 位公民身份号码：前 17 位数字，出生日期有效，末位为 GB 11643 校验码 */
    static boolean isIdNumber(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int month = Integer.parseInt(number.substring(10, 12));
        int day = Integer.parseInt(number.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
