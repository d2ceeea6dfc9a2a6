// Stand-in for the app's server (which cannot be had): the v1.0/config paths of MockServer — start image key,
// server time, the chat (RongCloud stand-in) token and share texts, from seed.json and the request.
package com.talsatec.server;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.ServerState.Account;

class ConfigApi {

    private final ServerState state;

    ConfigApi(ServerState state) {
        this.state = state;
    }

    /** GET ?type=：答 {type, keyValue}，keyValue 为启动图地址（种子里为空则不下载；相对路径拼本服务器地址） */
    JSONObject getStartAndroidImg(Call call) {
        String type = call.has("type") ? call.param("type") : "1";
        String image = state.seed.getJSONObject("startImages").getString(type);
        JSONObject data = new JSONObject(true);
        data.put("type", type);
        data.put("keyValue", image == null || image.isEmpty() ? "" : state.baseUrl + image.replaceAll("^/+", ""));
        return MockServer.ok(data);
    }

    /** GET：服务器当前时间（毫秒） */
    JSONObject getServerTime(Call call) {
        return MockServer.ok(System.currentTimeMillis());
    }

    /** GET：聊天 token（model.RongCloud），每个用户一个 */
    JSONObject rtoken(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (account.rtoken == null) {
            account.rtoken = account.dmId + ":" + state.randomHex(12);
        }
        JSONObject rongCloud = new JSONObject(true);
        rongCloud.put("rkey", state.seed.getJSONObject("rong").getString("rkey"));
        rongCloud.put("rtoken", account.rtoken);
        return MockServer.ok(rongCloud);
    }

    /** GET v1.0/config/getShareMessage/{page}/{type}：答 {shareMes: model.ShareContent} */
    JSONObject getShareMessage(Call call) {
        if (call.tail.length < 2) {
            return MockServer.fail(3, "请求参数错误");
        }
        String page = call.tail[0];
        String type = call.tail[1];
        JSONObject messages = state.seed.getJSONObject("shareMessages");
        JSONObject message = messages.containsKey(type) ? messages.getJSONObject(type) : messages.getJSONObject("default");
        JSONObject shareMes = new JSONObject(true);
        shareMes.put("title", message.getString("title"));
        shareMes.put("context", message.getString("context"));
        shareMes.put("url", state.baseUrl + "share/" + type + "/" + page);
        shareMes.put("img", message.getString("img"));
        return MockServer.ok(wrap("shareMes", shareMes));
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject data = new JSONObject(true);
        data.put(key, value);
        return data;
    }
}
