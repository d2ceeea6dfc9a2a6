// Stand-in for the app's server (which cannot be had): a small working replacement on the JDK's HttpServer,
// listening on 127.0.0.1 only. State lives in ServerState (seeded from seed.json); each path group has its handler
// (AuthApi, UserApi, ConfigApi, StoreApi, OrderApi). Answers are {code, msg, data} as NetworkResponse2 and HttpRequester parse them.
package com.talsatec.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MockServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** 成功 */
    static final int CODE_OK = 0;
    /** 与 HttpUtils.relogin / ResObj.CODE_INVALID_TOKEN 相同：没有 token 或 token 无效，回到登录 */
    static final int CODE_INVALID_TOKEN = 110001;

    /** 缺图时的纯色占位图（PNG） */
    static final byte[] PLACEHOLDER = placeholder();

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xF5C6A5));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    interface Handler {
        JSONObject handle(Call call);
    }

    /** 一次请求：路径（去掉开头的 "/"）、查询参数与表单/JSON 参数、token 头、前缀路由剩下的路径段 */
    static final class Call {
        String path;
        String method;
        String token;
        String[] tail = new String[0];
        final Map<String, String> params = new HashMap<>();

        String param(String name) {
            String value = params.get(name);
            return value == null ? null : value.trim();
        }

        boolean has(String name) {
            String value = param(name);
            return value != null && !value.isEmpty();
        }
    }

    private final HttpServer server;
    private final ServerState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private OrderApi orderApi;
    private BankPayApi bankPayApi;
    private MyOrderApi myOrderApi;

    private MockServer(HttpServer server, ServerState state) {
        this.server = server;
        this.state = state;
        state.baseUrl = url();
        AuthApi auth = new AuthApi(state);
        routes.put("v1.3/auth/getRegisterCode", auth::getRegisterCode);
        routes.put("v1.3/auth/register", auth::register);
        routes.put("v1.3/auth/login", auth::login);
        routes.put("v1.3/auth/getResetPwdCode", auth::getResetPwdCode);
        routes.put("v1.3/auth/resetPwd", auth::resetPwd);
        routes.put("v1.3/auth/logout", auth::logout);
        routes.put("v1.3/auth/findAppUnionIdUser", auth::findAppUnionIdUser);
        routes.put("v1.3/auth/appAuthWxUser", auth::appAuthWxUser);
        UserApi user = new UserApi(state);
        routes.put("v1.0/user/perfectPersonInfo", user::perfectPersonInfo);
        routes.put("v1.0/user/getMyUser", user::getMyUser);
        routes.put("v1.0/user/updatePersonal", user::updatePersonal);
        routes.put("v1.0/user/alterPassword", user::alterPassword);
        prefixRoutes.put("v1.0/user/getUser/", user::getUser);
        ConfigApi config = new ConfigApi(state);
        routes.put("v1.0/config/getStartAndroidImg", config::getStartAndroidImg);
        routes.put("v1.0/config/getServerTime", config::getServerTime);
        routes.put("v1.0/config/rtoken", config::rtoken);
        prefixRoutes.put("v1.0/config/getShareMessage/", config::getShareMessage);
        new HomeApi(state).register(routes, prefixRoutes);
        new StoreApi(state).addRoutes(routes, prefixRoutes);
        (bankPayApi = new BankPayApi(state)).addRoutes(routes, prefixRoutes);
        new SuperMarketApi(state).addRoutes(routes, server);
        new ZenbevioApi(state).addRoutes(routes, prefixRoutes, server);
        (orderApi = new OrderApi(state)).addRoutes(routes, prefixRoutes);
        (myOrderApi = new MyOrderApi(state)).addRoutes(routes, prefixRoutes);
        new WalletApi(state).addRoutes(routes, prefixRoutes);
        new AuthenApi(state).addRoutes(routes, prefixRoutes);
        new VipApi(state).addRoutes(routes, prefixRoutes);
        new SocialApi(state).addRoutes(routes, prefixRoutes);
        new WebPages(state).addTo(server);
        new HtApi(state).addRoutes(routes, prefixRoutes, server);
        new DynamicApi(state).addRoutes(routes, prefixRoutes);
    }

    /** 在 127.0.0.1 的 port 端口启动（0 为任一空闲端口） */
    public static MockServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MockServer mockServer = new MockServer(httpServer, new ServerState(ServerState.loadSeed()));
        httpServer.createContext("/", mockServer::serve);
        httpServer.start();
        return mockServer;
    }

    /** 基础地址，例如 "http://127.0.0.1:8080/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** 发给该手机号、还没用掉的验证码（purpose 为 register 或 reset）：测试里代替收短信 */
    public String smsCode(String purpose, String phone) {
        synchronized (state) {
            return state.smsCodes.get(purpose + ":" + phone);
        }
    }

    /** 测试里代替钱包页：给该手机号的账号设支付密码（应用发来的 SHA-256 形状）与余额 */
    public void setWallet(String phone, String payPwdSha256, double money) {
        synchronized (state) {
            ServerState.Account account = state.findByPhone(phone);
            account.payPwd = payPwdSha256;
            // 余额按种类由账单算出：差额记一笔分润收入（或一笔消费），余额与账单一致
            double diff = money - account.money;
            if (diff != 0) {
                state.addBill(account, diff > 0 ? WalletApi.KIND_PROFIT : OrderApi.BILL_PAY, diff > 0 ? "分润" : "消费",
                        Math.abs(diff), "");
            }
            account.money = money;
        }
    }

    /** 该手机号账号的余额 */
    public double money(String phone) {
        synchronized (state) {
            return state.findByPhone(phone).money;
        }
    }

    /** 测试里代替 POS 机：为这单刷了卡，打出这个交易号（小票号）；POS 付款只有这样才算付了 */
    public void posSlip(long orderId, String slip) {
        synchronized (state) {
            orderApi.posSlips.put(slip, orderId);
        }
    }

    /** 测试里代替银行：银行为这单扣了款；银行卡付款（submitPay）只有这样才算付了 */
    public void bankPays(long orderId) {
        synchronized (state) {
            bankPayApi.bankPaid.add(orderId);
        }
    }

    /** 收到的投诉（供测试核对） */
    public List<Map<String, String>> complaints() {
        synchronized (state) {
            return new ArrayList<>(myOrderApi.complaints);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MockServer mockServer = start(port);
        System.out.println("[MockServer] listening on " + mockServer.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if (path.startsWith("img/")) {
            // 种子里的每个图片地址（img/...，可带 OSS 的 "@150h_150w_0e" 后缀）都答这张纯色占位图
            send(exchange, 200, "image/png", PLACEHOLDER);
            return;
        }
        int status = 200;
        JSONObject answer;
        try {
            Call call = readCall(exchange);
            Handler handler = routes.get(call.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
                    if (call.path.startsWith(entry.getKey())) {
                        call.tail = call.path.substring(entry.getKey().length()).split("/");
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                status = 404;
                answer = fail(404, "接口不存在: " + call.path);
            } else {
                synchronized (state) {
                    answer = handler.handle(call);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = fail(2, "服务器繁忙，请稍后再试");
        }
        // 种子里的图片地址是相对的 "img/..."：答出时拼上本服务器地址
        byte[] body = JSON.toJSONString(answer).replace("\"img/", "\"" + url() + "img/").getBytes(UTF8);
        send(exchange, status, "application/json;charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Call readCall(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        // HttpUtils 的路径以 "/" 开头，拼在以 "/" 结尾的地址后成了 "//v1.0/..."，URI 会把第一段当成 authority
        URI uri = exchange.getRequestURI();
        String path = uri.getScheme() == null && uri.getRawAuthority() != null
                ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath();
        call.path = URLDecoder.decode(path, "UTF-8").replaceAll("/{2,}", "/").replaceAll("^/", "");
        call.token = exchange.getRequestHeaders().getFirst("token");
        putForm(call.params, exchange.getRequestURI().getRawQuery());
        byte[] bytes = readAll(exchange.getRequestBody());
        if (bytes.length > 0) {
            String body = new String(bytes, UTF8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ((contentType != null && contentType.contains("json")) || body.trim().startsWith("{")) {
                JSONObject json = JSON.parseObject(body);
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    if (entry.getValue() != null) {
                        call.params.put(entry.getKey(), entry.getValue() instanceof JSON
                                ? ((JSON) entry.getValue()).toJSONString() : String.valueOf(entry.getValue()));
                    }
                }
            } else {
                putForm(call.params, body);
            }
        }
        return call;
    }

    private static void putForm(Map<String, String> params, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", CODE_OK);
        answer.put("msg", "操作成功");
        answer.put("data", data);
        return answer;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    static JSONObject invalidToken() {
        return fail(CODE_INVALID_TOKEN, "登录凭证过期请重新登录");
    }
}
