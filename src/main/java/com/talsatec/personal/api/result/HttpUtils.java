/*
 * Builds and sends the backend calls shown here through one shared Volley request queue, and turns
 * their outcomes into a NetworkResponse2 passed to a ResponseCallback together with the caller's
 * request code. Each endpoint method joins ServerConfig's current domain with a path template set
 * in the constructor. It adds form or JSON parameters and hands off to executeRequest, which adds
 * platform, version and token headers, pauses image loading and queues the request. When the
 * device is offline, executeRequest answers at once with a locally generated error. Success bodies
 * and 400/401/500 error bodies both go through handleNetworkResult, which parses the JSON, checks
 * for codes that force a new login, and otherwise calls back. The cached token and the queue are
 * shared by all requests, and clearUserToken and relogin reset them.
 */
package com.talsatec.personal.api.result;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talsatec.personal.Application;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.model.DeviceInfo;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityLogin;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Used as a single instance obtained through getHttpUtils. Apart from the path strings, its only
 * per-instance state is the cached userToken; the queue and the instance are static.
 */
public class HttpUtils {

    /**
     * Created on first use by getRequestQueue from the application context, so it is not tied to
     * any activity. It is shared by every request sent from this class.
     */
    private static RequestQueue requestQueue;

    /**
     * Set by getHttpUtils on its first call and returned on every later call.
     */
    private static HttpUtils instance;

    /**
     * In-memory copy of the token kept in internal storage under "tokenID". Both getHeaders
     * overrides reload it from storage whenever it is empty. clearUserToken empties it and deletes
     * the stored copy.
     */
    private String userToken;

    /**
     * The only path field that is public, so code outside this class can build the store-info URL
     * itself. All the other paths are private and only reach the network through the methods
     * below.
     */
    public final String storeInfoPath;
    private final String registerPath;
    private final String perfectPersonInfoPath;
    private final String loginPath;
    private final String resetPwdPath;
    private final String resetPwdCodePath;
    private final String registerCodePath;
    private final String indexUserPath;
    private final String addFollowerPath;
    private final String addAddressbookPath;
    private final String getUserPath;
    private final String logoutPath;
    private final String removeFollowerPath;
    private final String personShowPath;
    private final String personSavePath;
    private final String viewCouponPath;
    private final String myCouponPath;
    private final String updatePersonalPath;
    private final String getMyUserPath;
    /**
     * From here on the path fields are not final, but within this class only the constructor
     * assigns them, so they act as constants once construction is done.
     */
    private String uploadDynamicPath;
    private String dynamicCirclePath;
    private String queryDynamicPath;
    private String removeDynamicPath;
    private String praisePath;
    private String commentPath;
    private String removePraisePath;
    private String searchUserPath;
    private String topSearchTagPath;
    private String alterPasswordPath;
    private String searchPhonePath;
    private String likePhonePath;
    private String searchFriendOrFansPath;
    private String rtokenPath;
    private String shareMessagePath;
    private String pullCouponPath;
    private String serverTimePath;
    private String getCommentPath;
    private String removeCommentPath;
    private String replyPath;
    private String startImgPath;
    private String goodsCategoryPath;
    private String goodsListPath;
    private String receivingInfoPath;
    private String getUserV1Path;
    private String removeReceivingPath;
    private String addOrUpdateReceivingPath;
    private String subOrderPath;
    private String usableCouponPath;
    private String calculateOrderPricePath;
    private String orderListPath;
    private String paymentPath;
    private String orderLogPath;
    private String cancelOrderPath;
    private String confirmOrderPath;
    private String applyRefundPath;
    private String aliPayPath;
    private String wxPayPath;
    private String zxPayPath;
    private String unionpayPath;
    private String orderGoodsListPath;
    private String sendPayPwdCodePath;
    private String setPayPwdPath;
    private String queryPaymentStatusPath;
    private String bankListPath;
    private String bindingBankPath;
    private String delBindingBankPath;
    private String moneyLogsPath;
    private String walletShowPath;
    private String goldLogsPath;
    private String advertDatePath;
    private String indexDatePath;
    private String sellerStorePath;
    private String searchSellerPath;
    private String nextCategoryPath;
    private String myTeamPath;
    private String myTeamInfoPath;
    private String addVisitUserCodePath;
    private String byViscodePath;
    private String configBankListPath;
    private String regionPath;

    /**
     * A template with one %s placeholder. getUsersInfo fills it with the user id through
     * String.format.
     */
    private final String getUsersPath;
    
    private String userWalletPath;

    /**
     * 对账单
     */
    private String reconciliationsByGroupPath;

    /**
     * 收益单
     */
    private String consumptionFlowsByGroupPath;
    /**
     * 消费单
     */
    private String runFlowsByGroupPath;
    /**
     * 返利单
     */
    private String reimburseFlowsByGroupPath;
    /**
     * 还款单
     */
    private String cashBackFlowsByGroupPath;
    /**
     * 收款单
     */
    private String consumeFlowsByGroupPath;
    /**
     * 海淘补贴月单
     */
    private String htSubsidyFlowsByGroupPath;

    /**
     * 对账单列表
     */
    private String reconciliationsPath;

    /**
     * 流水列表（提现申请）
     */
    private String extractApplyPath;

    /**
     * 收益列表（服务奖）
     */
    private String runFlowsPath;

    /**
     * 消费列表（返利）
     */
    private String reimburseFlowsPath;

    /**
     * 返利列表
     */
    private String consumptionFlowsPath;

    /**
     * 还款列表
     */
    private String cashBackFlowsPath;

    /**
     * 收款列表
     */
    private String consumeFlowsPath;
    /**
     * 海淘补贴日单
     */
    private String htSubsidyFlowsPath;

    /**
     * 查询资金流水类型
     */
    private String queryTypesPath;


    /**
     * Only fills in the relative path templates; none of them contains the host. Each request
     * method adds the host from ServerConfig.sharedInstance().currServDomainName() at call time,
     * so a domain switch affects later calls without rebuilding this object. Templates with %s, %d
     * or %f are filled by String.format, and those ending in "/" get ids appended by
     * concatenation. The others take a query string or form parameters.
     */
    private HttpUtils() {
        //************************ 用户登录，注册，完善信息 **********************//
        storeInfoPath = "/v1.0/store/getStoreInfo";
        // 注册
        registerPath = "/v1.3/auth/register";
        // 完善信息
        perfectPersonInfoPath = "/v1.0/user/perfectPersonInfo";
        // 用户登录
        loginPath = "/v1.3/auth/login";
        // 忘记密码 - 修改密码
        resetPwdPath = "/v1.3/auth/resetPwd";
        // 忘记密码 - 获取验证码
        resetPwdCodePath = "/v1.3/auth/getResetPwdCode";
        // 用户注册获取验证码
        registerCodePath = "/v1.3/auth/getRegisterCode";


        //************************ 获取主界面数据，关注用户，取消关注 **********************//
        // 获取主界面数据
        indexUserPath = "/v1.1/user/getIndexUser/%s/%d/%f/%f";
        // 关注用户
        addFollowerPath = "/v1.0/user/addFollower";
        // 上传通讯录入参
        addAddressbookPath = "/v1.0/user/addAddressbook";
        // 获取用户信息
        getUserPath = "/v1.0/user/getUser/%s";
        // 用户 登出
        logoutPath = "/v1.3/auth/logout";
        // 取消关注
        removeFollowerPath = "/v1.0/user/removeFollower";
        // 获取个人认证信息
        personShowPath = "/v1.0/approve/person/show";
        // 保存个人认证信息
        personSavePath = "/v1.0/approve/person/save";

        //************************ 优惠券 **********************//
        // 获取简单优惠券
        viewCouponPath = "/v1.0/coupon/viewCouponInfo";
        // 个人优惠券列表
        myCouponPath = "/v1.0/coupon/myCoupon";

        // 个人完善公司信息
        updatePersonalPath = "/v1.0/user/updatePersonal";
        // 获取个人用户信息
        getMyUserPath = "/v1.0/user/getMyUser";

        //************************ 动态 **********************//
        // 发布动态
        uploadDynamicPath = "/v1.0/dynamic/uploadDynamic";
        // 动态主界面
        dynamicCirclePath = "/v1.0/dynamic/getDynamicCircle";
        // 动态内容详细界面
        queryDynamicPath = "/v1.0/dynamic/queryDynamic";
        // 删除动态
        removeDynamicPath = "/v1.0/dynamic/removeDynamic";
        // 赞用户动态
        praisePath = "/v1.0/dynamic/praise";
        // 评论用户动态
        commentPath = "/v1.0/dynamic/comment";
        // 取消赞用户动态
        removePraisePath = "/v1.0/dynamic/removePraise";
        //搜索 卖家筛选
        searchUserPath = "/v1.0/search/searchUser";
        //查询标签
        topSearchTagPath = "/v1.0/search/topSearchTag";

        // Despite the names, the resetPwd method posts to this path, while resetPwdPath is used by
        // findPwd.
        alterPasswordPath = "/v1.0/user/alterPassword";
        // searchUserByExactPhoneNum fills %s with the phone number exactly as given, without URL
        // encoding.
        searchPhonePath = "/v1.0/search/phone/%s";
        // Filled with the URL-encoded phone fragment and the page index. For example, "138" and
        // page 2 give "/v1.0/search/likePhone/138/2".
        likePhonePath = "/v1.0/search/likePhone/%s/%d";
        // The third placeholder chooses the list: searchFriends passes 1 and searchFans passes 2.
        // For example, keyword "ab" on page 3 for fans gives ".../searchFriendOrFans/ab/3/2".
        searchFriendOrFansPath = "/v1.0/search/searchFriendOrFans/%s/%d/%d";
        rtokenPath = "/v1.0/config/rtoken";
        shareMessagePath = "/v1.0/config/getShareMessage";
        pullCouponPath = "/v1.0/coupon/pullCoupon";
        // Read by getServerTime, which always sends request code 10.
        serverTimePath = "/v1.0/config/getServerTime";


        // 获取用户对当前动态的所有评论
        getCommentPath = "/v1.0/dynamic/getComment/";// + dynamicId+page
        // 删除某条评论
        removeCommentPath = "/v1.0/dynamic/removeComment";
        // 回复一条评论
        replyPath = "/v1.0/dynamic/reply";

        // getSplashImagePath adds a "?type=" query to this path rather than a path segment.
        startImgPath = "/v1.0/config/getStartAndroidImg";

        // This path already ends with "/1/"; getGoodsCategory appends the userId and another "/1".
        // For example, userId 42 gives "/v1.0/goods/category/getCategoryList/1/42/1".
        goodsCategoryPath = "/v1.0/goods/category/getCategoryList/1/";
        // 查询商品列表
        goodsListPath = "/v1.0/goods/getGoodsList/";
        // 获取用户常用地址列表
        receivingInfoPath = "/v1.0/user/getReceivingInfo/1";
        // 用户信息v1.1
        getUserV1Path = "/v1.1/user/getUser/%d";
        // 删除购物地址
        removeReceivingPath = "/v1.0/user/removeReceivingInfo";
        // 添加/修改购物地址
        addOrUpdateReceivingPath = "/v1.0/user/addOrUpdateReceivingInfo";
        // 下单
        subOrderPath = "/v1.0/order/subOrder";
        // 获得可用优惠券
        usableCouponPath = "/v1.0/order/getUsableCoupon/";
        // 计算总额
        calculateOrderPricePath = "/v1.0/order/calculateOrderPrice";
        // 用户订单 列表
        orderListPath = "/v1.0/order/getOrderList/";
        // 用户余额进行支付
        paymentPath = "/v1.0/wallet/payment";
        // 获取订单日志
        orderLogPath = "/v1.0/order/getOrderLog/";
        // 取消未支付的订单
        cancelOrderPath = "/v1.0/order/cancelOrder";
        // 用户确认收货
        confirmOrderPath = "/v1.0/order/confirmOrder";
        // 申请退款
        applyRefundPath = "/v1.0/order/applyRefund";
        // 获取支付宝支付的参数
        aliPayPath = "/v1.0/aliPay/pushOrder";
        // 获取微信支付的参数
        wxPayPath = "/v1.0/wxPay/pushOrder";
        // 获取代理微信支付参数
        zxPayPath = "/v1.0/zxPay/pushOrder";
        // 获取银联支付参数
        unionpayPath = "/v1.0/unionpay/pushOrderInfo";
        // 根据订单id获取商品列表
        orderGoodsListPath = "/v1.0/order/getOrderGoodsList/";
        // 获取支付密码验证码
        sendPayPwdCodePath = "/v1.0/wallet/sendPayPwdCode";
        // 设置支付密码信息
        setPayPwdPath = "/v1.0/wallet/setPayPwd";
        // 查询订单支付状态
        queryPaymentStatusPath = "/v1.0/payment/queryOrderPaymentStatus/";
        // 个人银行卡列表
        bankListPath = "/v1.0/wallet/getBankList";
        // 添加银行卡
        bindingBankPath = "/v1.0/wallet/bindingBank";
        // 删除银行卡
        delBindingBankPath = "/v1.0/wallet/delBindingBank";
        // 我的资金流水
        moneyLogsPath = "/v1.0/wallet/findMoneyLogs/";
        // 获取消费共享月流水
        walletShowPath = "/v1.0/wallet/findWalletShowByMonthCount/";
        // 查询用户金币日志
        goldLogsPath = "/v1.0/wallet/findGoldLogs/";
        // 根据地区ID获取广告值
        advertDatePath = "/v1.0/config/getAdvertDate/";
        // 根据地区id获取主界面分类列表
        indexDatePath = "/v1.0/config/getIndexDate/";
        // 根据卖家Id获取店铺信息
        sellerStorePath = "/v1.1/user/getSellerStore/";
        // 搜索入驻卖家信息
        searchSellerPath = "/v1.0/search/searchSellerByIndex";
        // 通过地区id获取子集列表
        nextCategoryPath = "/v1.0/config/getNextCategory/";
        // 获取我的好友级别统计
        myTeamPath = "/v1.1/user/getMyTeam/";
        // 获取我的团队
        myTeamInfoPath = "/v1.0/user/getMyTeamInfo/";
        // 通过邀请码添加订阅关系
        addVisitUserCodePath = "/v1.0/user/addVistUserCode";
        // 通过邀请码获取用户信息
        byViscodePath = "/v1.0/user/getByViscode/";
        // 得到支持的银行
        configBankListPath = "/v1.0/config/getBankList";
        // 得到城市列表
        regionPath = "/v1.0/config/getRegionForAndroid";
        // 修改为获取用户信息接口
        getUsersPath = "/v1.0/user/getUsers/%s";

        // 获得用户钱包
        userWalletPath = "/v1.0/userwallet/getUserWalletByUserId";

        // 对账单 按月份 以分组方式返回
        reconciliationsByGroupPath = "/v1.0/userwallet/listReconciliationsByGroup";

        // 收益单 月单 分组
        consumptionFlowsByGroupPath = "/v1.0/userwallet/listUserConsumptionFlowsByGroup";
        // 消费单 月单 分组
        runFlowsByGroupPath = "/v1.0/userwallet/listRunFlowsByGroup";
        // 返利单 月单 分组
        reimburseFlowsByGroupPath = "/v1.0/userwallet/listReimburseFlowsByGroup";
        // 还款单 月单 分组
        cashBackFlowsByGroupPath = "/v1.0/userwallet/listCashBackFlowsByGroup";
        // 收款单 月单 分组
        consumeFlowsByGroupPath = "/v1.0/userwallet/listConsumeFlowsByGroup";
        // 海淘补贴单 月单 分组
        htSubsidyFlowsByGroupPath = "/v1.0/userwallet/listHtSubsidyFlowsByGroup";

        //对账单日单
        reconciliationsPath = "/v1.0/userwallet/listReconciliations";

        // 流水记录 日单 提现
        extractApplyPath = "/v1.0/userwallet/listExtractApply";

        // 收益记录 日单 服务奖
        runFlowsPath = "/v1.0/userwallet/listRunFlows";

        // 消费记录 日单 返利
        reimburseFlowsPath = "/v1.0/userwallet/listReimburseFlows";

        // 返利记录 日单 返利
        consumptionFlowsPath = "/v1.0/userwallet/listUserConsumptionFlows";

        // 还款记录 日单 返利
        cashBackFlowsPath = "/v1.0/userwallet/listCashBackFlows";

        // 收款记录 日单 返利
        consumeFlowsPath = "/v1.0/userwallet/listConsumeFlows";

        // 海淘补贴记录 日单 补贴
        htSubsidyFlowsPath = "/v1.0/userwallet/listHtSubsidyFlows";

        // 查询资金流水类型
        queryTypesPath = "/v1.0/userwallet/getQueryTypes";
    }

    /**
     * Returns the shared instance and creates it on the first call. VolleyLog.TAG is set in the
     * same step, so Volley's own log lines use this class's tag from the first request onward.
     */
    public static HttpUtils getHttpUtils() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                VolleyLog.TAG = "HttpUtils";
                instance = new HttpUtils();
            }
        }
        return instance;
    }

    /**
     * Builds the queue lazily from Application.instance. Both executeRequest and cancel reach the
     * queue through this method, so it exists as soon as anything is sent or cancelled.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Application.instance);
        }
        return requestQueue;
    }

    /**
     * @param method       请求方式
     * @param url          请求路径
     * @param paramsMap    参数
     * @param callback     回调对象
     * @param requestCode  请求码，定位不同类型的请求
     */
    @Deprecated
    private void sendHttpRequest(int method, String url, Map paramsMap, int requestCode, ResponseCallback callback) {
        // Always uses the tag "http", a form/string request (requestType 0) and the token header.
        // Because relogin calls cancelAll("http"), requests sent through here are dropped when a
        // new login is forced.
        executeRequest("http", method, url, paramsMap, requestCode, callback, 0, true);
    }

    private void sendRequest(String tag, final int method, String url, final Map params, final int requestCode, final ResponseCallback callback) {
        // Same as sendHttpRequest, but the caller picks the tag. cancel(tag) can then drop the
        // caller's requests as a group, and relogin's cancelAll("http") does not reach them unless
        // the tag is "http".
        executeRequest(tag, method, url, params, requestCode, callback, 0, true);
    }

    /**
     * @param requestType 0 为普通字符串请求，其他值为 Json 请求
     * @param useToken    是否在请求头中携带 token
     */
    private void executeRequest(String tag, final int method, final String url, final Map params, final int requestCode, final ResponseCallback callback, int requestType, final boolean useToken) {
        // Only the StringRequest branch uses this listener; the JSON branch builds its own
        // listener below. The raw body string goes unchanged to handleNetworkResult.
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("HttpUtils", "   请求成功，请求结果为： " + response);
                handleNetworkResult(url, params, response, requestCode, callback);
            }
        };
        // Both request types share this error listener. The image loader is resumed first because
        // executeRequest paused it before queueing, and no success callback will follow to resume
        // it.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 出错时同样恢复下载图片
                ImageLoader.getInstance().resume();
                // The failure is reported before any decoding, so it is recorded even if the
                // mapping below fails.
                CrashReporter.postNetworkError(url, params, volleyError);
                LogUtils.e("HttpUtils", "请求 " + url + " 出错： " + volleyError.getMessage());

                // A missing networkResponse means no HTTP status was received. The error is then
                // classified by its exact class, since getClass().equals matches no subclasses:
                // TimeoutError maps to code -3, NoConnectionError to -5, and anything else to -1.
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        LogUtils.e("HttpUtils", "网络超时……");
                        if (callback != null) {
                            // The generated JSON is parsed back into NetworkResponse2, so the
                            // callback receives the same type and shape as a real server reply.
                            NetworkResponse2 timeOutResponse = JSON.parseObject(generateTimeOutError(), NetworkResponse2.class);
                            callback.onNetworkResponse(requestCode, timeOutResponse);
                            return;
                        }
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        NetworkResponse2 unconnectResponse = JSON.parseObject(generateConnectionError(), NetworkResponse2.class);
                        callback.onNetworkResponse(requestCode, unconnectResponse);
                        return;
                    }
                    NetworkResponse2 unknowErrorResponse = JSON.parseObject(generateUnknowError(), NetworkResponse2.class);
                    callback.onNetworkResponse(requestCode, unknowErrorResponse);
                    LogUtils.e("HttpUtils", "无法解析的错误： volleyError = " + volleyError.getClass().getName() + "  ; volleyError.networkResponse = " + volleyError.networkResponse);
                } else {
                    // A status was received. Its value decides whether the server body is trusted
                    // to carry the usual JSON envelope.
                    int statusCode = volleyError.networkResponse.statusCode;
                    // These three statuses go through the normal result path. A 401 whose body
                    // carries one of the forced-login codes therefore triggers relogin, just as a
                    // 200 would.
                    if (statusCode == 400 || statusCode == 401 || statusCode == 500) {
                        // 交给统一的结果处理解析错误响应
                        handleNetworkResult(url, params, volleyError.networkResponse, requestCode, callback);

                    } else {
                        // Every other status overwrites the shared Constants.messages entry for
                        // -6, so that entry always holds the text of the most recent such status.
                        // A 404, for example, leaves text ending in 404.
                        Constants.messages.put(-6, "请求错误，错误码为：" + statusCode);
                        // The status number goes into the message text; the code the callback sees
                        // is always -6.
                        NetworkResponse2 unknowErrorResponse = JSON.parseObject(generateError(-6, "请求错误，错误码为：" + statusCode), NetworkResponse2.class);
                        callback.onNetworkResponse(requestCode, unknowErrorResponse);
                        LogUtils.e("HttpUtils", "无法解析的错误： volleyError = " + volleyError.getClass().getName() + "  ; volleyError.networkResponse = " + statusCode);
                    }
                }
            }
        };
        Request request;
        // requestType 0 sends parameters as form fields through getParams. Any other value sends
        // them as a JSON body through JsonObjectRequest.
        if (requestType == 0) {
            request = new StringRequest(method, url, listener, errorListener) {
                @Override
                protected Map getParams() throws AuthFailureError {
                    // Volley reads getParams only for POST and PUT bodies. For the GET calls in
                    // this class, values must already be in the URL, and a passed map, even an
                    // empty one, has no effect. A null map falls back to Volley's default.
                    return params != null ? params : super.getParams();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new header map is built for every request, so version and SDK values are
                    // read at send time. The numbers are sent as strings.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("platform", "Android");
                    headers.put("versionName", AppUtils.getVersionName());
                    headers.put("versionCode", "" + AppUtils.getVersionCode());
                    headers.put("sdkVersion", "" + Build.VERSION.SDK_INT);
                    // The token is reloaded even when useToken is false, so an unauthenticated
                    // call still fills the cache for later calls.
                    if (StringUtils.isEmpty(userToken)) {
                        userToken = StorageUtils.getStringFromInternalStorage("tokenID");
                        LogUtils.e("tokenID", "本地获取的 tokenID " + (StringUtils.isEmpty(userToken) ? "为空" : "已读取"));
                    }
                    if (useToken) {
                        LogUtils.e("tokenID", "传到服务器的 tokenID " + (StringUtils.isEmpty(userToken) ? "为空" : "已设置"));
                        // The header is left out when the token is empty, rather than sent blank.
                        if (!TextUtils.isEmpty(userToken)) {
                            headers.put("token", userToken);
                        }
                    }
                    return headers;
                }
            };
        } else {
            // The parameter map becomes an org.json object. Values that are themselves
            // JSONObjects, such as submitOrder's goodsMaps, stay nested objects in the body, and
            // strings stay strings.
            JSONObject jsonParam = new JSONObject(params);
            request = new JsonObjectRequest(method, url, jsonParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.i("HttpUtils", "   请求成功，请求结果为： " + response);
                    // The JSON reply is turned back into a string, so handleNetworkResult gets the
                    // same kind of input from both branches.
                    handleNetworkResult(url, params, response.toString(), requestCode, callback);
                }
            }, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("platform", "Android");
                    headers.put("versionName", AppUtils.getVersionName());
                    headers.put("versionCode", "" + AppUtils.getVersionCode());
                    headers.put("sdkVersion", "" + Build.VERSION.SDK_INT);
                    // The JSON branch adds Accept and Content-Type headers on top of the common
                    // ones. Its token handling matches the string branch but tests emptiness with
                    // StringUtils instead of TextUtils.
                    headers.put("Accept", "application/json; text/html");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    if (StringUtils.isEmpty(userToken)) {
                        userToken = StorageUtils.getStringFromInternalStorage("tokenID");
                        LogUtils.e("tokenID", "本地获取的 tokenID " + (StringUtils.isEmpty(userToken) ? "为空" : "已读取"));
                    }
                    if (useToken) {
                        LogUtils.e("tokenID", "传到服务器的 tokenID " + (StringUtils.isEmpty(userToken) ? "为空" : "已设置"));
                        if (!StringUtils.isEmpty(userToken)) {
                            headers.put("token", userToken);
                        }
                    }
                    return headers;
                }
            };
        }
        // The timeout is 30 seconds with 0 retries and a backoff multiplier of 1.0, so each
        // request gets exactly one attempt. Running out of time ends in a TimeoutError, which maps
        // to code -3.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // The tag is what cancel and relogin match against when they drop requests.
        request.setTag(tag);
        // When there is no network, the request is built and then discarded, and the callback
        // receives code -2 at once on the calling thread, before executeRequest returns. If the
        // callback is null, nothing happens at all. In this case the image loader is not paused.
        if (!NetworkUtil.isNetworkAvaliable()) {
            if (callback != null) {
                NetworkResponse2 disconnectnetworkResponse = JSON.parseObject(generateDisconnectedError(), NetworkResponse2.class);
                callback.onNetworkResponse(requestCode, disconnectnetworkResponse);
            }
        } else {
            // 请求网络前，停止加载图片
            ImageLoader.getInstance().pause();
            getRequestQueue().add(request);
        }
    }

    /**
     * 移除请求
     */
    public void cancel(Object tag) {
        // Cancels every queued or running request in the shared queue whose tag equals the given
        // tag. Volley delivers no listener callback for a cancelled request.
        getRequestQueue().cancelAll(tag);
    }

    /**
     * 清除用户登录凭据
     */
    public void clearUserToken() {
        // Both copies are cleared. If only the field were emptied, the next getHeaders would
        // reload the old token from storage, because it reloads whenever the field is empty.
        userToken = "";
        StorageUtils.deleteFileFromInternalStorage("tokenID");
    }

    /**
     * 统一处理网络响应结果，把结果转换成网络请求结果对象
     */
    private <T> void handleNetworkResult(String url, Map<String, Object> params, T t, int requestCode, ResponseCallback callback) {
        // 开始处理请求结果
        String jsonString;
        // A NetworkResponse arrives here only from the 400/401/500 branch of the error listener.
        // Its bytes are decoded with the platform default charset, which is UTF-8 on Android.
        if (t instanceof NetworkResponse) { // 错误的网络响应结果
            NetworkResponse response = (NetworkResponse) t;
            jsonString = new String(response.data);
            recordResult(url, params, response.statusCode, jsonString);
        } else {    // 正常的网络响应结果
            jsonString = (String) t;
            // An empty success body is replaced with the unknown-error JSON (code -1), so the
            // callback still receives a parsed object. It is recorded with status -1 instead of
            // 200.
            if (StringUtils.isEmpty(jsonString)) {
                jsonString = generateUnknowError();
                recordResult(url, params, -1, jsonString);
            } else {
                recordResult(url, params, 200, jsonString);
            }
        }

        // With a null callback, parsing and the relogin check are both skipped, so a forced-login
        // code in such a reply does nothing.
        if (callback != null) {

            NetworkResponse2 parsedNetworkResponse;
            try {
                // Any exception from fastjson, such as a non-JSON HTML error page, is caught and
                // replaced by the parse-error result with code -4.
                parsedNetworkResponse = JSON.parseObject(jsonString, NetworkResponse2.class);
            } catch (Exception e) {
                LogUtils.e("HttpUtils", "parseNetworkResult() " + e.getMessage());
                parsedNetworkResponse = JSON.parseObject(generateResultParseError(), NetworkResponse2.class);
            }
            LogUtils.i("HttpUtils", parsedNetworkResponse + "  " + callback);
            // When relogin has fired, the callback is not called and the image loader is not
            // resumed here; the app is already moving to the login screen.
            boolean isRelogined = relogin(parsedNetworkResponse);
            if (!isRelogined) {
                callback.onNetworkResponse(requestCode, parsedNetworkResponse);
                // 回调完成后 恢复下载图片
                ImageLoader.getInstance().resume();
            }
        }
    }

    /**
     * 需要重新登录时，跳转到登录界面
     */
    public boolean relogin(NetworkResponse2 response) {
        // Public so other code can run the same forced-login check on a response it parsed itself.
        // It returns false for null or for any code other than the three listed.
        boolean isRelogined = false;
        if (response != null) {
            final int statusCode = response.getCode();
            // 需要重新登录的状态码
            boolean extraStatusCode = (statusCode == 110002 || statusCode == 110001 || statusCode == 100027);
            // On a match it cancels only requests tagged "http", clears the cached and stored
            // token, clears login info, closes open activities and starts the login activity, in
            // that order.
            if (extraStatusCode) {

                // 取消所有网络请求
                requestQueue.cancelAll("http");
                // 清楚用户登录信息
                clearUserToken();
                ActivityBase.clearLoginInfo();

                // 关闭所有已经打开的Activity
                ActivityBase.closeAllOpenedActivity();

                // 重新登录
                Intent intent = new Intent(Application.instance.getApplicationContext(), ActivityLogin.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity. CLEAR_TOP keeps an existing
                // login activity from being stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 准备重新登录
                intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.LOGIN);

                Application.instance.getApplicationContext().startActivity(intent);

                isRelogined = true;
            }
        }
        return isRelogined;
    }

    /**
     * 生成响应错误结果，对标网络返回格式
     * statusCode 错误响应码
     * errorMsg 错误信息
     */
    public String generateError(int statusCode, String errorMsg) {
        // The message goes into both data and msg, and fastjson then serializes the object, so
        // callers can parse it back exactly like a server reply. For example, generateError(-6,
        // text) yields JSON with code -6.
        NetworkResponse2 result = new NetworkResponse2();
        result.setCode(statusCode);
        result.setData(errorMsg);
        result.setMsg(errorMsg);
        return JSON.toJSONString(result);
    }

    /**
     * The locally produced codes are all negative: -1 unknown or empty reply, -2 no network, -3
     * timeout, -4 unparsable reply, -5 no connection to the server, and -6 built directly in the
     * error listener for other HTTP statuses.
     */
    public String generateUnknowError() {
        return generateError(-1, "未知错误");
    }

    public String generateTimeOutError() {
        return generateError(-3, "请求超时");
    }

    public String generateConnectionError() {
        return generateError(-5, "连接不到服务器");
    }

    public String generateDisconnectedError() {
        return generateError(-2, "未连接网络");
    }

    public String generateResultParseError() {
        return generateError(-4, "请求结果解析错误");
    }

    /**
     * 记录网络响应结果，目前为空实现
     */
    private void recordResult(String url, Map params, int statusCode, String messageBody) {
    }
    /******************* 以下方法为具体的请求方法，完成所有请求数据的处理 ******************/

    /**
     * 注册方法
     */
    public void register(String tag, String phone, String unionIdKey, String authCode, String pwd, int userType, ResponseCallback callback) {
        // Sends a form POST with the fixed request code 1, so callbacks identify a registration
        // reply by 1.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("authCode", authCode);
        // The password is passed through StringUtils.encodeToSHA256 before it is sent. login,
        // findPwd, resetPwd and orderPayment do the same.
        params.put("pwd", StringUtils.encodeToSHA256(pwd));
        // unionIdKey is optional and is only sent when non-empty.
        if (!TextUtils.isEmpty(unionIdKey)) {
            params.put("unionIdKey", unionIdKey);
        }
        // Each device field is added only when non-empty, so an unknown value leaves the key out
        // instead of sending an empty string.
        DeviceInfo deviceInfo = NetworkUtil.getDeviceInfo();
        if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            params.put("clientName", deviceInfo.getDeviceName());
        }
        if (!TextUtils.isEmpty(deviceInfo.getOSVersion())) {
            params.put("clientOS", deviceInfo.getOSVersion());
        }
        if (!TextUtils.isEmpty(deviceInfo.getNetworkType())) {
            params.put("clientNet", deviceInfo.getNetworkType());
        }
        if (!TextUtils.isEmpty(deviceInfo.getMAC())) {
            params.put("macAddress", deviceInfo.getMAC());
        }

        if (!TextUtils.isEmpty(AppUtils.getVersionStr())) {
            params.put("version", AppUtils.getVersionStr());
        }
        // userType comes from the caller here, while getRegisterAuthCode always asks for
        // userType=1.
        params.put("userType", "" + userType);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + registerPath, params, 1, callback);
    }

    /**
     * 完善个人信息
     */
    public void completePersonAccountInfo(String imageUrl, String nickName, int sex, String inviteCode,
                                          String signature, int requestCode, HttpUtils.ResponseCallback callback) {
        // headImg and invitationCode are sent only when non-empty. signat, nickName and sex are
        // always put into the map.
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("headImg", imageUrl);
        }
        params.put("signat", signature);
        params.put("nickName", nickName);
        params.put("sex", "" + sex);
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invitationCode", inviteCode);
        }

        // Goes through sendHttpRequest, so the request is tagged "http" and the caller chooses the
        // request code.
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + perfectPersonInfoPath, params, requestCode, callback);
    }

    /**
     * 注册页面获取验证码
     */
    public void getRegisterAuthCode(String tag, String phone, HttpUtils.ResponseCallback callback) {
        // The phone is concatenated into the query without URL encoding, and userType is fixed at
        // 1. Request code 3 is always used.
        final String url = ServerConfig.sharedInstance().currServDomainName() + registerCodePath + "?phone=" + phone + "&userType=1";
        sendRequest(tag, Request.Method.GET, url, null, 3, callback);
    }

    /**
     * 用户登录
     */
    public void login(String tag, String phone, String pwd, int userType, HttpUtils.ResponseCallback callback) {
        // Builds the same device fields as register but without authCode or unionIdKey. The fixed
        // request code is 2.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", StringUtils.encodeToSHA256(pwd));
        DeviceInfo deviceInfo = NetworkUtil.getDeviceInfo();
        if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            params.put("clientName", deviceInfo.getDeviceName());
        }
        if (!TextUtils.isEmpty(deviceInfo.getOSVersion())) {
            params.put("clientOS", deviceInfo.getOSVersion());
        }
        if (!TextUtils.isEmpty(deviceInfo.getNetworkType())) {
            params.put("clientNet", deviceInfo.getNetworkType());
        }
        if (!TextUtils.isEmpty(deviceInfo.getMAC())) {
            params.put("macAddress", deviceInfo.getMAC());
        }
        if (!TextUtils.isEmpty(AppUtils.getVersionStr())) {
            params.put("version", AppUtils.getVersionStr());
        }
        params.put("userType", "" + userType);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + loginPath, params, 2, callback);

    }

    /**
     * 忘记密码 - 获取验证码
     */
    public void findPwdAuthCode(String phone, int requestCode, HttpUtils.ResponseCallback callback) {
        // Same query shape as getRegisterAuthCode but a different path, and the request code comes
        // from the caller.
        final String url = ServerConfig.sharedInstance().currServDomainName() + resetPwdCodePath + "?phone=" + phone + "&userType=1";
        sendHttpRequest(Request.Method.GET, url, null, requestCode, callback);
    }

    /**
     * 忘记密码 - 修改密码
     */
    public void findPwd(String phone, String authCode, String newPwd, int requestCode, HttpUtils.ResponseCallback callback) {
        // userType is fixed at "1" for this reset.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("authCode", authCode);
        params.put("pwd", StringUtils.encodeToSHA256(newPwd));
        params.put("userType", "1");
        // Calls executeRequest directly with useToken false, so no token header is sent. This is
        // the only call in this class that turns the token off. It is still tagged "http".
        executeRequest("http", Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + resetPwdPath, params, requestCode, callback, 0, false);
    }

    /**
     * 获取主界面用户数据
     */
    public void getMainPageData(long areaId, int pageIndex, double lat, double lon, int requestCode, HttpUtils.ResponseCallback callback) {
        // The template is "%s/%d/%f/%f". For example, areaId 5, page 2, lat 39.9, lon 116.4 give
        // ".../getIndexUser/5/2/39.900000/116.400000", because %f always writes six decimals.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + String.format(indexUserPath, areaId, pageIndex, lat, lon), null, requestCode, callback);
    }

    /**
     * 关注用户
     */
    public void followFriend(String userId, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", userId);
        // Posts the target id under the key "userID". removeFollower uses the same key against its
        // own path.
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + addFollowerPath, param, requestCode, callback);
    }

    /**
     * 取消关注用户
     */
    public void removeFollower(String userId, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", userId);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + removeFollowerPath, param, requestCode, callback);
    }

    /**
     * 上传通讯录
     */
    public void addContactsList(String addressBook, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("addressBook", addressBook);
        // The address book is sent as one form field holding whatever string the caller built.
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + addAddressbookPath, param, requestCode, callback);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String userId, int requestCode, HttpUtils.ResponseCallback callback) {
        // userId fills the %s in getUserPath. getUsersInfo does the same with getUsersPath.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + String.format(getUserPath, userId), null, requestCode, callback);
    }

    /**
     * 获取个人信息接口
     */
    public void getPersonAuthInfo(final String tag, HttpUtils.ResponseCallback callback) {
        // Uses the fixed request code 30 and the caller's tag instead of "http".
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + personShowPath, null, 30, callback);
    }

    /**
     * 保存个人认证信息
     */
    public void uploadPersonAuthInfo(String persno, String pnoImg, String name, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("persno", persno);
        params.put("pnoImg", pnoImg);
        params.put("name", name);
        // The three fields are posted exactly as given, with no empty checks.
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + personSavePath, params, requestCode, callback);
    }

    /**
     * 获取其他用户的信息
     */
    public void getUsersInfo(String userId, int requestCode, HttpUtils.ResponseCallback callback) {
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + String.format(getUsersPath, userId), null, requestCode, callback);
    }

    /**
     * 退出登录
     */
    public void logout(int requestCode, HttpUtils.ResponseCallback callback) {
        // Only sends the logout request; it does not clear the cached or stored token itself.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + logoutPath, null, requestCode, callback);
    }

    /**
     * 获取优惠券详情
     */
    public void getCouponDetail(long couponId, int requestCode, HttpUtils.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The id becomes a path segment after "/". The empty map is ignored for a GET.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + viewCouponPath + "/" + Long.toString(couponId), params, requestCode, callback);
    }

    /**
     * 获取我的优惠券列表
     */
    public void getUserCouponList(int pageIndex, int requestCode, int couponState, HttpUtils.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Path order is pageIndex, then couponState (0 unused, 1 used, 2 expired). Example: page 2,
        // state 1 gives ".../myCoupon/2/1".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + myCouponPath + "/" + pageIndex + "/" + couponState, params, requestCode, callback);
    }

    /**
     * 发布用户动态
     */
    public void uploadDynamic(String content, List<String> images, int publishType, int requestCode, HttpUtils.ResponseCallback callback) {
        // Image URLs are joined into one comma-separated "img" field, and the trailing comma is
        // removed. For example, ["a","b"] becomes "a,b". A null or empty list leaves out "img"
        // entirely.
        Map<String, String> params = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        params.put("content", content);
        params.put("publishType", "" + publishType);
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                sb.append(images.get(i)).append(",");
            }
            // After the loop the last character is always a comma, so deleting from its index to
            // the end leaves exactly the joined list.
            sb.delete(sb.lastIndexOf(","), sb.length());
            params.put("img", sb.toString());
        }
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + uploadDynamicPath, params, requestCode, callback);
    }

    /**
     * 分享优惠券到动态
     */
    public void uploadCouponDynamic(String content, long couponId, int requestCode, HttpUtils.ResponseCallback callback) {
        // Shares the endpoint with uploadDynamic but fixes publishType at "3" and sends the coupon
        // id under "absObj".
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("absObj", "" + couponId);
        params.put("publishType", "3");
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + uploadDynamicPath, params, requestCode, callback);
    }

    /**
     * 获取最新的动态内容列表
     */
    public void getDynamicCircle(int page, int requestCode, HttpUtils.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The page number is appended as a path segment, and the empty map is ignored for a GET.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + dynamicCirclePath + "/" + page, params, requestCode, callback);
    }

    /**
     * 获取动态内容详情
     */
    public void queryDynamicCircle(long dynamicId, int page, int requestCode, HttpUtils.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // dynamicId comes first, then page. For example, 12 and 1 give ".../queryDynamic/12/1".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + queryDynamicPath + "/" + dynamicId + "/" + page, params, requestCode, callback);
    }

    /**
     * 浏览动态时，有点赞功能
     */
    public void praiseDynamic(long dynamicId, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Ids are turned into strings by concatenation, and the key is "dynamicID" with that exact
        // capitalization, as in removePraise and removeDynamic.
        params.put("dynamicID", "" + dynamicId);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + praisePath, params, requestCode, callback);
    }

    /**
     * 动态评论
     */
    public void commentDynamic(long uid, String content, long dynamicID, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("content", content);
        params.put("dynamicID", "" + dynamicID);
        // Sends uid, content and dynamicID as form fields. reply sends the same three plus
        // replyID.
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + commentPath, params, requestCode, callback);
    }

    /**
     * 更改用户头像
     */
    public void updateHeadImage(String headImg, int requestCode, HttpUtils.ResponseCallback callback) {
        // Always passes flag 0, so this call always sends. A sex of -1 and ids of 0 mean those
        // fields are left out.
        updateUserInfo(0, headImg, null, null, -1, null, 0, 0, 0, requestCode, callback);
    }

    /**
     * 更改用户昵称
     */
    public void updateNickname(int flag, String nickName, int requestCode, HttpUtils.ResponseCallback callback) {
        // The caller's flag is passed through. Any value other than 0 builds nothing and sends
        // nothing, and no callback follows. updateAccount, updateSex and updateSignature follow
        // the same rule.
        updateUserInfo(flag, null, nickName, null, -1, null, 0, 0, 0, requestCode, callback);
    }

    /**
     * 更改用户账号
     */
    public void updateAccount(int flag, String account, int requestCode, HttpUtils.ResponseCallback callback) {
        updateUserInfo(flag, null, null, account, -1, null, 0, 0, 0, requestCode, callback);
    }

    /**
     * 更改用户性别
     */
    public void updateSex(int flag, int sex, int requestCode, HttpUtils.ResponseCallback callback) {
        updateUserInfo(flag, null, null, null, sex, null, 0, 0, 0, requestCode, callback);
    }

    /**
     * 更改用户签名
     */
    public void updateSignature(int flag, String signature, int requestCode, HttpUtils.ResponseCallback callback) {
        updateUserInfo(flag, null, null, null, -1, signature, 0, 0, 0, requestCode, callback);
    }

    /**
     * 更改用户公司
     */
    public void updateCompany(String company, int requestCode, HttpUtils.ResponseCallback callback) {
        // Posts straight to updatePersonalPath with only "company" and no flag check.
        Map<String, String> params = new HashMap<>();
        params.put("company", company);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + updatePersonalPath, params, requestCode, callback);
    }

    /**
     * Sends only the fields that carry a value, so the server receives just what changed. Strings
     * must be non-empty, sex must be 0 or 1, and ids must be positive.
     */
    public void updateUserInfo(int flag, String headImg, String nickName, String account, int sex, String signature,
                               long provinceId, long cityId, long countyId, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headImg)) {
            params.put("headImg", headImg);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(account)) {
            params.put("account", account);
        }
        // -1 is the "unchanged" marker the wrapper methods pass. Any value other than 0 or 1 is
        // left out.
        if (sex == 0 || sex == 1) {
            params.put("sex", "" + sex);
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put("signat", signature);
        }
        // A zero or negative id is treated as not given.
        if (provinceId > 0) {
            params.put("province_id", "" + provinceId);
        }
        if (cityId > 0) {
            params.put("city_id", "" + cityId);
        }
        if (countyId > 0) {
            params.put("county_id", "" + countyId);
        }
        // When flag is not 0, the method returns without any request or callback.
        if (flag == 0) {
            sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + updatePersonalPath, params, requestCode, callback);
        }
    }

    /**
     * 获取个人用户信息
     */
    public void getMyUserInfo(int requestCode, HttpUtils.ResponseCallback callback) {
        // GET with no parameters, tagged "http".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + getMyUserPath, null, requestCode, callback);
    }

    /**
     * 搜索卖家获取列表数据
     */
    public void searchSellers(String search, int pageIndex, double lat, double lon, int requestCode, HttpUtils.ResponseCallback callback) {
        try {
            // Every Java platform must support UTF-8, so this encoding does not throw in practice.
            search = URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // searchMark is fixed at 2. lat and lon are concatenated with Double.toString, so 39.9
        // appears as "39.9", not in the six-decimal %f form used by getMainPageData.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + searchUserPath + "?nickName=" + search + "&pageIndex=" + pageIndex + "&searchMark=2&lat=" + lat + "&lon=" + lon, null, requestCode, callback);
    }

    /**
     * 根据输入的手机号码精准搜索用户
     */
    public void searchUserByExactPhoneNum(String phoneNum, int requestCode, HttpUtils.ResponseCallback callback) {
        // Formatting is applied to the domain plus the path, and the phone is put in without
        // encoding.
        sendHttpRequest(Request.Method.GET, String.format(ServerConfig.sharedInstance().currServDomainName() + searchPhonePath, phoneNum), null, requestCode, callback);
    }

    /**
     * 根据输入的手机号码模糊搜索用户 有分页
     */
    public void searchUserByFuzzyPhoneNum(String phoneNum, int pageIndex, int requestCode, HttpUtils.ResponseCallback callback) {
        try {
            // The phone fragment is encoded before it fills %s, so characters such as '+' survive
            // in the path.
            sendHttpRequest(Request.Method.GET, String.format(ServerConfig.sharedInstance().currServDomainName() + likePhonePath, URLEncoder.encode(phoneNum, "UTF-8"), pageIndex), null, requestCode, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取附近热搜
     */
    public void getTopNearbySearch(int requestCode, HttpUtils.ResponseCallback callback) {
        // GET with no parameters, tagged "http".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + topSearchTagPath, null, requestCode, callback);
    }

    /**
     * 搜索朋友
     */
    public void searchFriends(String keyword, int pageIndex, int requestCode, HttpUtils.ResponseCallback callback) {
        try {
            // The keyword is encoded once, so a space arrives as "+".
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The last argument, 1, selects friends in searchFriendOrFansPath.
        sendHttpRequest(Request.Method.GET, String.format(ServerConfig.sharedInstance().currServDomainName() + searchFriendOrFansPath, keyword, pageIndex, 1), null, requestCode, callback);
    }

    /**
     * 搜索粉丝
     */
    public void searchFans(String keyword, int pageIndex, int requestCode, HttpUtils.ResponseCallback callback) {
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The last argument, 2, selects fans in the same template that searchFriends uses.
        sendHttpRequest(Request.Method.GET, String.format(ServerConfig.sharedInstance().currServDomainName() + searchFriendOrFansPath, keyword, pageIndex, 2), null, requestCode, callback);
    }

    /**
     * 修改密码
     */
    public void resetPwd(String oldPwd, String newPwd, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Both passwords are hashed, and the keys are "oldPw" and "newPw", not "pwd".
        params.put("oldPw", StringUtils.encodeToSHA256(oldPwd));
        params.put("newPw", StringUtils.encodeToSHA256(newPwd));
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + alterPasswordPath, params, requestCode, callback);
    }

    /**
     * 取消赞浏览动态
     */
    public void removePraise(long dynamicID, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamicID", "" + dynamicID);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + removePraisePath, params, requestCode, callback);
    }

    /**
     * 获取用户对当前动态的所有评论
     */
    public void getCommentList(long dynamicID, int page, int requestCode, HttpUtils.ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // getCommentPath already ends with "/", so the id is appended directly. For example, 12
        // and page 3 give ".../getComment/12/3".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + getCommentPath + dynamicID + "/" + page, params, requestCode, callback);
    }

    /**
     * 回复一条评论
     */
    public void reply(long uid, String content, long dynamicID, long replyID, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("content", content);
        params.put("dynamicID", "" + dynamicID);
        // replyID is the only field that sets this apart from commentDynamic.
        params.put("replyID", "" + replyID);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + replyPath, params, requestCode, callback);
    }

    /**
     * 获取rtoken
     */
    public void getRongToken(int requestCode, HttpUtils.ResponseCallback callback) {
        // GET with no parameters, tagged "http".
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + rtokenPath, null, requestCode, callback);
    }

    /**
     * 修改电话
     */
    public void updatePhone(int flag, String contactPhone, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contactPhone", contactPhone);
        // Same flag rule as updateUserInfo: any flag other than 0 sends nothing. updateContactWay
        // below has an identical body.
        if (flag == 0) {
            sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + updatePersonalPath, params, requestCode, callback);
        }
    }

    /**
     * 修改联系方式
     */
    public void updateContactWay(int flag, String contactPhone, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contactPhone", contactPhone);
        if (flag == 0) {
            sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + updatePersonalPath, params, requestCode, callback);
        }
    }

    /**
     * 获取分享消息内容
     */
    public void getShareContent(int requestCode, String type, int page, HttpUtils.ResponseCallback callback) {
        // page comes before type in the path, and type is not encoded. For example, page 1 and
        // type "a" give ".../getShareMessage/1/a".
        String url = ServerConfig.sharedInstance().currServDomainName() + shareMessagePath + "/" + page + "/" + type;
        sendHttpRequest(Request.Method.GET, url, null, requestCode, callback);
    }

    /**
     * 领取优惠券
     */
    public void pullCoupon(long couponID, int source, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The coupon id is sent under "cid" along with the source number.
        params.put("cid", "" + couponID);
        params.put("source", "" + source);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + pullCouponPath, params, requestCode, callback);
    }

    /**
     * 获取服务器时间
     */
    public void getServerTime(String tag, HttpUtils.ResponseCallback callback) {
        // Uses the fixed request code 10 and the caller's tag.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + serverTimePath, null, 10, callback);
    }

    /**
     * 删除评论
     */
    public void removeComment(long commentID, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The comment id is sent under "commentID".
        params.put("commentID", "" + commentID);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + removeCommentPath, params, requestCode, callback);
    }

    /**
     * 删除动态
     */
    public void removeDynamic(long dynamicID, int requestCode, HttpUtils.ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same dynamicID key as praiseDynamic, sent to the remove path.
        params.put("dynamicID", "" + dynamicID);
        sendHttpRequest(Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + removeDynamicPath, params, requestCode, callback);
    }

    /**
     * 获取启动页的默认图片
     */
    public void getSplashImagePath(int requestCode, int type, HttpUtils.ResponseCallback callback) {
        // type is sent as a query parameter, not a path segment.
        sendHttpRequest(Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + startImgPath + "?type=" + type, null, requestCode, callback);
    }
    /******************* 以下方法为具体的请求方法，完成所有请求数据的处理 ******************/

    /**
     * 获取商品分类
     */
    public void getGoodsCategory(String tag, long userId, ResponseCallback callback) {
        // Uses the fixed request code 6. See goodsCategoryPath for the full URL shape.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + goodsCategoryPath + userId + "/1", null,
                6, callback);
    }

    /**
     * 获取商品列表
     */
    public void getGoodsList(String tag, long categoryId, int pageIndex, ResponseCallback callback) {
        // categoryId comes first, then pageIndex. The fixed request code is 8.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + goodsListPath + categoryId + "/" + pageIndex, null,
                8, callback);
    }

    /**
     * 获取商品店铺信息
     */
    public void getStoreInfoByUserId(String tag, long userId, ResponseCallback callback) {
        // storeInfoPath has no trailing "/", so one is added before the userId. The request code
        // is 1002.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + storeInfoPath + "/" + userId,
                null, 1002, callback);
    }

    /**
     * 获取我的常用地址
     */
    public void getReceivingInfo(String tag, ResponseCallback callback) {
        // receivingInfoPath already ends in "/1", so nothing is appended. The request code is
        // 1003.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + receivingInfoPath,
                null, 1003, callback);
    }

    /**
     * 获取商品销售者个人信息
     */
    public void getMainPageUserData(String tag, long userId, ResponseCallback callback) {
        // The long userId fills the %d in getUserV1Path. The request code is 1001.
        sendRequest(tag, Request.Method.GET, String.format(ServerConfig.sharedInstance().currServDomainName() + getUserV1Path, userId),
                null, 1001, callback);
    }

    /**
     * 删除购物收货地址
     */
    public void deleteShippingAddress(String tag, long dmId, ResponseCallback callback) {
        // The address id is sent under "dmId", and the request code is 1004.
        Map<String, String> params = new HashMap<>();
        params.put("dmId", "" + dmId);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + removeReceivingPath, params,
                1004, callback);
    }

    /**
     * 添加/修改 购物收货地址
     */
    public void addOrUpdateAddress(String tag, long dmId, int sex, String phoneNumber, String name, String address, String houseNumber,
                                   double lon, double lat, String pno, int isDefault, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A dmId of 0 is left out of the request.
        if (dmId != 0) {
            params.put("dmId", "" + dmId);
        }
        // -1 is the "not given" marker for both sex and isDefault; 0 and 1 are sent.
        if (sex != -1) {
            params.put("sex", "" + sex);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("phone", phoneNumber);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(houseNumber)) {
            params.put("houseNumber", houseNumber);
        }
        if (isDefault != -1) {
            params.put("isDefault", "" + isDefault);
        }
        // A coordinate of exactly 0 is treated as not given. The keys are the dotted names
        // "loc.lon" and "loc.lat", sent as they are.
        if (lon != 0) {
            params.put("loc.lon", "" + lon);
        }
        if (lat != 0) {
            params.put("loc.lat", "" + lat);
        }
        if (!TextUtils.isEmpty(pno)) {
            params.put("pno", pno);
        }
        // The fixed request code is 1005, and the caller's tag is kept.
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + addOrUpdateReceivingPath, params,
                1005, callback);
    }

    /**
     * 下单(买卖家都可以下单)
     * 使用Json参数
     */
    public void submitOrder(String tag, long receivingInfoId, Map goodsMaps, int orderType, long makeTime, String note,
                            long userShopId, long couponId, ResponseCallback callback) {
        // The JSON body mixes one nested object, goodsMaps, with stringified numbers.
        // receivingInfoId is left out when 0 and note when empty, but userShopId and couponId are
        // always sent, even when 0.
        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("goodsMaps", new JSONObject(goodsMaps));
        if (0 != receivingInfoId) {
            jsonParam.put("receivingInfoId", "" + receivingInfoId);
        }
        jsonParam.put("orderType", "" + orderType);
        jsonParam.put("makeTime", "" + makeTime);
        if (!TextUtils.isEmpty(note)) {
            jsonParam.put("note", "" + note);
        }
        jsonParam.put("userShopId", "" + userShopId);
        jsonParam.put("couponId", "" + couponId);
        // requestType 1 selects the JsonObjectRequest branch with JSON headers. The fixed request
        // code is 1006.
        executeRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + subOrderPath, jsonParam,
                1006, callback, 1, true);
    }

    /**
     * 客服下单（必须是客服，不能是共享人）
     * 使用Json参数
     */
    public void submitCsOrder(String tag, long receivingInfoId, Map goodsMaps, int orderType, long makeTime, String note,
                              ResponseCallback callback) {
        // Same body as submitOrder without userShopId and couponId. It posts to the same path with
        // the same request code, 1006.
        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("goodsMaps", new JSONObject(goodsMaps));
        if (0 != receivingInfoId) {
            jsonParam.put("receivingInfoId", "" + receivingInfoId);
        }
        jsonParam.put("orderType", "" + orderType);
        jsonParam.put("makeTime", "" + makeTime);
        if (!TextUtils.isEmpty(note)) {
            jsonParam.put("note", "" + note);
        }
        executeRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + subOrderPath, jsonParam,
                1006, callback, 1, true);
    }

    /**
     * 获得订单可以使用的优惠券列表
     */
    public void getOrderCoupon(String tag, long orderId, ResponseCallback callback) {
        // orderId is appended to a path that ends with "/". The request code is 1007.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + usableCouponPath + orderId,
                null, 1007, callback);
    }

    /**
     * 计算总价（优惠后的结果）
     */
    public void getOrderTotalPrice(String tag, long orderId, long couponId, ResponseCallback callback) {
        // couponId is added only when non-zero. For example, orderId 7 and couponId 3 give
        // "?orderId=7&couponId=3", and couponId 0 gives just "?orderId=7".
        StringBuffer url = new StringBuffer(ServerConfig.sharedInstance().currServDomainName() + calculateOrderPricePath + "?orderId=" + orderId);
        if (0 != couponId) {
            url.append("&couponId=" + couponId);
        }
        sendRequest(tag, Request.Method.GET, url.toString(), null, 1008, callback);
    }

    /**
     * 获取订单列表
     */
    public void getPersonOrderList(String tag, int pageIndex, int orderStatus, int orderType, ResponseCallback callback) {
        // Path order is orderStatus (-1 for all), orderType (1 delivery, 2 pickup), then pageIndex.
        // Example: status -1, type 1, page 2 gives ".../getOrderList/-1/1/2".
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + orderListPath + orderStatus + "/"
                + orderType + "/" + pageIndex, null, 1009, callback);
    }

    /**
     * 余额支付
     */
    public void orderPayment(String tag, long orderId, int paymentMethod, String pwd, ResponseCallback callback) {
        // The payment password is hashed like the login password. The fixed request code is 1010.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("paymentMethod", "" + paymentMethod);
        params.put("pwd", StringUtils.encodeToSHA256(pwd));
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + paymentPath, params,
                1010, callback);
    }

    /**
     * 获取订单日志
     */
    public void getOrderStatusLog(String tag, long orderId, ResponseCallback callback) {
        // orderId is appended to a path that ends with "/". The request code is 1011.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + orderLogPath + orderId,
                null, 1011, callback);
    }

    /**
     * 取消未支付的订单
     */
    public void cancelUnPayOrder(String tag, long orderId, String note, ResponseCallback callback) {
        // The note is put even if it is null or empty. The request code is 1012.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("note", note);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + cancelOrderPath, params,
                1012, callback);
    }

    /**
     * 用户确认收货
     */
    public void confirmOrder(String tag, long orderId, ResponseCallback callback) {
        // Only orderId is sent. The request code is 1013.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + confirmOrderPath, params,
                1013, callback);
    }

    /**
     * 申请退款
     */
    public void applyRefund(String tag, long orderId, String refundNote, ResponseCallback callback) {
        // Sends orderId and refundNote. The request code is 1014.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("refundNote", refundNote);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + applyRefundPath, params,
                1014, callback);
    }

    /**
     * 获取支付宝参数
     */
    public void getAlipayParam(String tag, long orderId, ResponseCallback callback) {
        // All four payment-parameter calls post only orderId to their own path. This one uses
        // request code 1015.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + aliPayPath, params,
                1015, callback);
    }

    /**
     * 获取微信参数
     */
    public void getWechatPayParam(String tag, long orderId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        // Uses request code 1019.
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + wxPayPath, params,
                1019, callback);
    }

    /**
     * 获取代理微信参数
     */
    public void getProxyWechatPayParam(String tag, long orderId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        // Uses request code 1028.
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + zxPayPath, params,
                1028, callback);
    }

    /**
     * 获取银联参数
     */
    public void getUnionpayParam(String tag, long orderId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        // Uses request code 1017.
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + unionpayPath, params,
                1017, callback);
    }

    /**
     * 根据订单id查询商品
     */
    public void getOrderGoodsById(String tag, long orderId, ResponseCallback callback) {
        // orderId is appended to a path that ends with "/". The request code is 1016.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + orderGoodsListPath + orderId,
                null, 1016, callback);
    }

    /**
     * 获取支付密码验证码
     */
    public void getPayPasswordCode(String tag, ResponseCallback callback) {
        // POST with null params, so getParams falls back to Volley's default and no form fields
        // are sent. The request code is 18.
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + sendPayPwdCodePath,
                null, 18, callback);
    }

    /**
     * 设置支付密码
     */
    public void setPayPassword(String tag, String pwd, String authCode, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // "" + pwd turns a null pwd into the text "null". The request code is 19.
        params.put("pwd", "" + pwd);
        params.put("authCode", authCode);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + setPayPwdPath, params,
                19, callback);
    }

    /**
     * 绑定银行卡列表
     */
    public void getCreditCardList(String tag, int pageSize, ResponseCallback callback) {
        // The value appended after "/" is the caller's pageSize. The request code is 20.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + bankListPath + "/" + pageSize,
                null, 20, callback);
    }

    /**
     * 绑定银行卡
     */
    public void bindCreditCard(String tag, String cardNumber, String cardType, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNum", cardNumber);
        // The card type is sent under the key "bankName". The request code is 22.
        params.put("bankName", cardType);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + bindingBankPath, params,
                22, callback);
    }

    /**
     * 删除银行卡
     */
    public void deleteCreditCard(String tag, String id, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The id is sent under "bankId". The request code is 23.
        params.put("bankId", id);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + delBindingBankPath, params,
                23, callback);
    }

    /**
     * 获取消费共享流水
     */
    public void getBillList(String tag, String timeRange, int billType, int pageIndex, ResponseCallback callback) {
        // timeRange is inserted into the path as given, followed by billType and pageIndex.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + moneyLogsPath + timeRange + "/" +
                billType + "/" + pageIndex, null, 27, callback);
    }

    /**
     * 查询消费共享月流水
     */
    public void getBillShareBenefitList(String tag, String monthdate, int billType, int pageIndex, ResponseCallback callback) {
        // monthdate is inserted into the path as given, with no encoding, followed by billType and
        // pageIndex. The request code is 35.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + walletShowPath + monthdate + "/" +
                billType + "/" + pageIndex, null, 35, callback);
    }

    /**
     * 获取金币流水账单
     */
    public void getCoinBill(String tag, int pageIndex, ResponseCallback callback) {
        // pageIndex is appended to a path that ends with "/". The request code is 28.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + goldLogsPath + pageIndex,
                null, 28, callback);
    }

    /**
     * 获取订单支付状态
     */
    public void getOrderPayStatus(String tag, long orderId, ResponseCallback callback) {
        // orderId is appended to a path that ends with "/". The request code is 1018.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + queryPaymentStatusPath + orderId,
                null, 1018, callback);
    }

    /**
     * 根据地区ID获取广告数据
     */
    public void getMainViewFlow(String tag, int cityId, ResponseCallback callback) {
        // cityId is appended directly. The request code is 1020.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + advertDatePath + cityId,
                null, 1020, callback);
    }

    /**
     * 根据地区id获取主界面分类列表
     */
    public void getMainCategoryList(String tag, int cityId, ResponseCallback callback) {
        // Same shape as getMainViewFlow, but with the index-data path and request code 1021.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + indexDatePath + cityId,
                null, 1021, callback);
    }

    /**
     * 根据卖家Id获取店铺信息
     */
    public void getMainSpecialStoreInfo(String tag, int userId, double lat, double lon, ResponseCallback callback) {
        // Path order is userId, lat, lon, using Double.toString form. For example, 9, 39.9 and
        // 116.4 give ".../getSellerStore/9/39.9/116.4".
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + sellerStorePath + userId
                + "/" + lat + "/" + lon, null, 1028, callback);
    }

    /**
     * 搜索入驻卖家信息
     */
    public void getNextCategoryUserList(String tag, int pageIndex, String seach, long tagID, double lon, double lat, ResponseCallback callback) {
        // For example, tagID 4, lon 116.4, lat 39.9 and page 1 give
        // "?tagId=4&lon=116.4&lat=39.9&pageIndex=1".
        StringBuffer url = new StringBuffer(ServerConfig.sharedInstance().currServDomainName() + searchSellerPath + "?tagId=" + tagID
                + "&lon=" + lon + "&lat=" + lat + "&pageIndex=" + pageIndex);
        // The search term is encoded and added as "&search=" only when non-empty; otherwise the
        // parameter is missing.
        if (!TextUtils.isEmpty(seach)) {
            try {
                seach = URLEncoder.encode(seach, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&search=" + seach);
        }
        sendRequest(tag, Request.Method.GET, url.toString(), null, 1022, callback);
    }

    /**
     * 获取分类下一级列表
     */
    public void getNextCategoryList(String tag, long tagId, ResponseCallback callback) {
        // tagId is appended directly. The request code is 1023.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + nextCategoryPath + tagId,
                null, 1023, callback);
    }

    /**
     * 获取我的团队
     */
    public void getMyTeamCount(String tag, ResponseCallback callback) {
        // GET on the bare path with request code 1024.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + myTeamPath,
                null, 1024, callback);
    }

    /**
     * 获取团队列表
     */
    public void getMyTeamUserList(String tag, int level, int pageIndex, ResponseCallback callback) {
        // The team level comes first in the path. It is followed by pageIndex.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + myTeamInfoPath + level + "/" + pageIndex,
                null, 1025, callback);
    }

    /**
     * 通过邀请码添加我的共享人
     */
    public void addVistUserByCode(String tag, String code, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The invitation code is posted under "code". The request code is 1026.
        params.put("code", code);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + addVisitUserCodePath, params,
                1026, callback);
    }

    /**
     * 通过邀请码获取用户信息
     */
    public void getUsrByVistCode(String tag, String code, ResponseCallback callback) {
        // The code is appended to the path without encoding. The request code is 1027.
        sendRequest(tag, Request.Method.GET, ServerConfig.sharedInstance().currServDomainName() + byViscodePath + code,
                null, 1027, callback);
    }

    /**
     * 获得支持的银行卡列表
     */
    public void getSupportedCardTypeList(ResponseCallback callback) {
        // Goes through sendRequestForCallback, so the tag is the callback's class name. The
        // request code is 33.
        sendRequestForCallback(33, ServerConfig.sharedInstance().currServDomainName() + configBankListPath,
                null, callback);
    }

    /**
     * 获得省市县域
     */
    public void getRegionNew(ResponseCallback callback) {
        // Same route as getSupportedCardTypeList, with request code 34.
        sendRequestForCallback(34, ServerConfig.sharedInstance().currServDomainName() + regionPath,
                null, callback);
    }

    /**
     * POST with null params, so no form fields are sent. The request code is 35.
     */
    public void getUserPurseInfo(String tag, ResponseCallback callback) {
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + userWalletPath,
                null, 35, callback);
    }

    /**
     * 根据月份获取月账单
     */
    public void getCheckingMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        // The monthly bill calls all post only "dateQuery". They differ by path and request code:
        // 36 here, then 37, 38, 39, 40, 48 and 50 below.
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + reconciliationsByGroupPath,
                params, 36, callback);
    }

    /**
     * Posts to consumptionFlowsByGroupPath with request code 37.
     */
    public void getConsumptionMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + consumptionFlowsByGroupPath,
                params, 37, callback);
    }

    /**
     * Posts to runFlowsByGroupPath with request code 38.
     */
    public void getProfitMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + runFlowsByGroupPath,
                params, 38, callback);
    }

    /**
     * Posts to reimburseFlowsByGroupPath with request code 39.
     */
    public void getRefundMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + reimburseFlowsByGroupPath,
                params, 39, callback);
    }

    /**
     * Posts to cashBackFlowsByGroupPath with request code 40.
     */
    public void getReturnMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + cashBackFlowsByGroupPath,
                params, 40, callback);
    }

    /**
     * Posts to consumeFlowsByGroupPath with request code 48.
     */
    public void getConRetMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + consumeFlowsByGroupPath,
                params, 48, callback);
    }

    /**
     * Posts to htSubsidyFlowsByGroupPath with request code 50.
     */
    public void getHaitaoSubsidyMonthBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + htSubsidyFlowsByGroupPath,
                params, 50, callback);
    }
    /**
     * 根据月份获取日账单
     */
    public void getCheckingDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        // The daily bill calls add pageIndex and type to dateQuery, both sent as strings. This one
        // uses request code 41.
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + reconciliationsPath,
                params, 41, callback);
    }

    /**
     * Unlike the other daily bills, this one sends only dateQuery, with no paging or type. The
     * request code is 42.
     */
    public void getWithdrawDayBill(String tag, String dateQuery, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + extractApplyPath,
                params, 42, callback);
    }

    /**
     * Posts to runFlowsPath with request code 43.
     */
    public void getProfitDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + runFlowsPath,
                params, 43, callback);
    }

    /**
     * Posts to reimburseFlowsPath with request code 44.
     */
    public void getRefundDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + reimburseFlowsPath,
                params, 44, callback);
    }

    /**
     * Posts to consumptionFlowsPath with request code 45.
     */
    public void getConsumptionDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + consumptionFlowsPath,
                params, 45, callback);
    }

    /**
     * Posts to cashBackFlowsPath with request code 46.
     */
    public void getReturnDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + cashBackFlowsPath,
                params, 46, callback);
    }

    /**
     * Posts to consumeFlowsPath with request code 49.
     */
    public void getConRetDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + consumeFlowsPath,
                params, 49, callback);
    }


    /**
     * Posts to htSubsidyFlowsPath with request code 51.
     */
    public void getHaitaoSubsidyDayBill(String tag, String dateQuery, int pageIndex, int type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dateQuery", dateQuery);
        params.put("pageIndex", pageIndex + "");
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + htSubsidyFlowsPath,
                params, 51, callback);
    }

    /**
     * 查询资金流水类型
     */

    public void getDaySecondBillTypeList(String tag, int type, ResponseCallback callback) {
        // Only the numeric type is posted. The request code is 47.
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        sendRequest(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + queryTypesPath,
                params, 47, callback);
    }

    private void sendRequestForCallback(int requestCode, String uri, Map params, ResponseCallback callback) {
        // Always a GET with a form/string request and the token. The tag is the callback's class
        // name, or "" when the callback is null, so cancel can drop these calls by that name.
        executeRequest(callback != null ? callback.getClass().getName() : "", Request.Method.GET, uri, params, requestCode, callback, 0, true);
    }

    /**
     * Called with the request code chosen by the sending method, or passed in by the caller, and
     * the parsed NetworkResponse2. For queued requests it runs on Volley's delivery thread, which
     * by default is the main thread. When the device is offline, it runs synchronously on the
     * thread that made the call.
     */
    public interface ResponseCallback {
        public void onNetworkResponse(int requestCode, NetworkResponse2 response);
    }

}
