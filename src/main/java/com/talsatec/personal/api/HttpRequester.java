package com.talsatec.personal.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talsatec.personal.Application;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.http.CallBackObject;
import com.talsatec.personal.http.ILoadView;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.supermaket.model.BaseBean;
import com.talsatec.personal.supermaket.model.ListBean;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StorageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 新版接口请求类。路径为相对路径（如 "v1.0/config/getPayList"），默认拼在
 * ServerConfig.sharedInstance().currServDomainName() 之后，也可以传入其它服务器地址。
 * 响应 {code, msg, data} 解析成 ResObj，data 按 UrlRegistry 登记的类型转换；
 * 结果在主线程回调给 RequestCallback。请求以本对象为 tag，finish() 取消本对象发出的所有请求。
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";

    /**
     * 与 UrlRegistry 中 TYPE_LIST 的取值一致
     */
    private static final int TYPE_LIST = 2;

    private static RequestQueue requestQueue;

    private static HashMap<String, Object[]> urls;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HttpCallbacks.RequestCallback callback;

    /**
     * 超市板块的回调：原始应答（ILoadView、CallBackObject）或 NetworkResponse2（RequestCallback）
     */
    private ILoadView loadView;
    private CallBackObject callBackObject;
    private RequestCallback requestCallback;

    public interface RequestCallback {
        void onRequestComplete(NetworkResponse2 response);
    }

    public HttpRequester(HttpCallbacks.RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * 超市板块：rawCallback 为 ILoadView、CallBackObject 或 RequestCallback。
     * 只有这一个重载，new HttpRequester(null) 仍选 HttpCallbacks.RequestCallback 的构造。
     */
    public HttpRequester(Object rawCallback) {
        this((HttpCallbacks.RequestCallback) null);
        if (rawCallback instanceof ILoadView) {
            this.loadView = (ILoadView) rawCallback;
        } else if (rawCallback instanceof CallBackObject) {
            this.callBackObject = (CallBackObject) rawCallback;
            callBackObject.before();
        } else if (rawCallback instanceof RequestCallback) {
            this.requestCallback = (RequestCallback) rawCallback;
        }
    }

    /**
     * GET，请求对象的字段作为查询参数
     */
    public void GET(String path, ReqObj reqObj) {
        GET(ServerConfig.sharedInstance().currServDomainName(), path, reqObj);
    }

    public void GET(String baseUrl, String path, ReqObj reqObj) {
        String url = baseUrl + "/" + path;
        String query = buildQuery(toParams(reqObj));
        if (!TextUtils.isEmpty(query)) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send(Request.Method.GET, path, url, null, false, true);
    }

    /**
     * GET，参数依次作为路径段拼在 path 之后，例如 ("v1.0/store/getStoreInfo", true, "12")
     * 请求 v1.0/store/getStoreInfo/12；空的段不拼接。回调中的 api 仍是 path。
     *
     * @param withToken 是否在请求头中携带 token
     */
    public void GET(String path, boolean withToken, String... pathParams) {
        GET(ServerConfig.sharedInstance().currServDomainName(), path, withToken, pathParams);
    }

    public void GET(String baseUrl, String path, boolean withToken, String... pathParams) {
        StringBuilder url = new StringBuilder(baseUrl).append("/").append(path);
        for (String param : pathParams) {
            if (!TextUtils.isEmpty(param)) {
                url.append("/").append(param);
            }
        }
        send(Request.Method.GET, path, url.toString(), null, false, withToken);
    }

    /**
     * POST，请求对象的内容类型为 ContentType.JSON 时以 JSON 提交，否则以表单提交
     */
    public void POST(String path, ReqObj reqObj) {
        POST(ServerConfig.sharedInstance().currServDomainName(), path, reqObj);
    }

    public void POST(String baseUrl, String path, ReqObj reqObj) {
        boolean json = ContentType.JSON.equals(reqObj.getContentType());
        send(Request.Method.POST, path, baseUrl + "/" + path, toParams(reqObj), json, true);
    }

    /**
     * POST 表单，例如超市订单操作
     */
    public void POST(String baseUrl, String path, boolean withToken, Map<String, String> params) {
        send(Request.Method.POST, path, baseUrl + "/" + path, (JSONObject) JSON.toJSON(params), false, withToken);
    }

    /**
     * 取消本对象发出的、还未返回的请求，这些请求不再回调
     */
    public void finish() {
        getRequestQueue().cancelAll(this);
        mainHandler.removeCallbacksAndMessages(this);
    }

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Application.instance);
        }
        return requestQueue;
    }

    private static synchronized Object[] getUrlInfo(String path) {
        if (urls == null) {
            urls = new HashMap<>();
            UrlRegistry.registerUrls(urls);
        }
        return urls.get(path);
    }

    /**
     * 请求对象的字段（contentType 除外），嵌套对象保持为 JSON
     */
    private static JSONObject toParams(ReqObj reqObj) {
        JSONObject params = (JSONObject) JSON.toJSON(reqObj);
        params.remove("contentType");
        return params;
    }

    private static Map<String, String> toFormParams(JSONObject params) {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            Object value = entry.getValue();
            form.put(entry.getKey(), value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value));
        }
        return form;
    }

    private static String buildQuery(JSONObject params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : toFormParams(params).entrySet()) {
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, e);
        }
        return query.toString();
    }

    private void send(int method, final String path, final String url, final JSONObject params,
                      final boolean json, final boolean withToken) {
        if (!NetworkUtil.isNetworkAvaliable()) {
            // 以本对象为 token 投递，finish() 时可一并移除
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    deliverError(path, -2, Constants.messages.get(-2));
                }
            }, this, SystemClock.uptimeMillis());
            return;
        }
        final Map<String, String> formParams = params == null ? null : toFormParams(params);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i(TAG, "请求 " + url + " 成功，结果为： " + response);
                handleResponse(path, response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CrashReporter.postNetworkError(url, formParams, volleyError);
                LogUtils.e(TAG, "请求 " + url + " 出错： " + volleyError.getMessage());
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        deliverError(path, -3, Constants.messages.get(-3));
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        deliverError(path, -5, Constants.messages.get(-5));
                    } else {
                        deliverError(path, -1, Constants.messages.get(-1));
                    }
                } else {
                    int statusCode = volleyError.networkResponse.statusCode;
                    // 与 HttpUtils 一样，400/401/500 的响应体按正常格式解析
                    if (statusCode == 400 || statusCode == 401 || statusCode == 500) {
                        handleResponse(path, new String(volleyError.networkResponse.data, Charset.forName("UTF-8")));
                    } else {
                        deliverError(path, -6, "请求错误，错误码为：" + statusCode);
                    }
                }
            }
        };

        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return formParams != null ? formParams : super.getParams();
            }

            @Override
            public String getBodyContentType() {
                return json ? ContentType.JSON : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (json) {
                    return params.toJSONString().getBytes(Charset.forName("UTF-8"));
                }
                return super.getBody();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("platform", "Android");
                headers.put("versionName", AppUtils.getVersionName());
                headers.put("versionCode", "" + AppUtils.getVersionCode());
                headers.put("sdkVersion", "" + Build.VERSION.SDK_INT);
                if (json) {
                    headers.put("Accept", "application/json; text/html");
                }
                if (withToken) {
                    String token = StorageUtils.getStringFromInternalStorage("tokenID");
                    if (!TextUtils.isEmpty(token)) {
                        headers.put("token", token);
                    }
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // 服务器未声明字符集时按 UTF-8 解码
                String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // 一次请求，30 秒超时，不重试
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        request.setTag(this);
        getRequestQueue().add(request);
    }

    /**
     * 解析 {code, msg, data}。code 为成功时 data 按 UrlRegistry 的登记转换，
     * 未登记或登记类为空时保留原始 JSON 值（JSONObject、JSONArray 或简单值）。
     */
    private void handleResponse(String path, String body) {
        if (deliverRaw(path, body)) {
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            deliverError(path, -4, Constants.messages.get(-4));
            return;
        }
        ResObj resObj = new ResObj();
        resObj.setCode(json.getIntValue("code"));
        resObj.setMsg(json.getString("msg"));
        Object rawData = json.get("data");
        if (resObj.getCode() == ResObj.CODE_SUCCESS) {
            try {
                resObj.setData(parseData(path, rawData));
            } catch (Exception e) {
                LogUtils.e(TAG, e);
                deliverError(path, -4, Constants.messages.get(-4));
                return;
            }
        } else {
            resObj.setData(rawData);
        }
        if (callback != null) {
            callback.onRequestSuccess(path, resObj, rawData instanceof JSONObject);
        }
    }

    private static Object parseData(String path, Object rawData) throws org.json.JSONException {
        Object[] info = getUrlInfo(path);
        if (info == null) {
            // 超市的路径带查询参数
            info = getUrlInfo(path.split("\\?")[0]);
        }
        if (info == null || info[1] == null || rawData == null) {
            return rawData;
        }
        Class<?> clazz = (Class<?>) info[1];
        String text = rawData instanceof String ? (String) rawData : JSON.toJSONString(rawData);
        if (BaseBean.class.isAssignableFrom(clazz)) {
            // 超市板块的模型自己从 JSON 读取字段；列表为 {"list": [...], 分页字段}
            @SuppressWarnings("unchecked")
            Class<? extends BaseBean> beanClass = (Class<? extends BaseBean>) clazz;
            if ((Integer) info[0] == TYPE_LIST) {
                return rawData instanceof JSONArray ? new ListBean<>(text, beanClass, "list") : new ListBean<>(text, beanClass);
            }
            return BaseBean.setObject(beanClass, text);
        }
        if (clazz == String.class) {
            return text;
        }
        if ((Integer) info[0] == TYPE_LIST) {
            return JSONArray.parseArray(text, clazz);
        }
        return JSON.parseObject(text, clazz);
    }

    /**
     * 超市板块的回调拿到原始应答；失败时为 null（RequestCallback 为带错误码的应答）
     */
    private boolean deliverRaw(String path, String body) {
        if (loadView != null) {
            loadView.loadData(path, body);
        } else if (callBackObject != null) {
            callBackObject.callBack(body);
        } else if (requestCallback != null) {
            NetworkResponse2 response = new NetworkResponse2();
            try {
                JSONObject json = JSON.parseObject(body);
                response.setCode(json.getIntValue("code"));
                response.setMsg(json.getString("msg"));
                Object data = json.get("data");
                response.setData(data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data));
            } catch (Exception e) {
                response.setCode(-4);
                response.setMsg(Constants.messages.get(-4));
            }
            requestCallback.onRequestComplete(response);
        } else {
            return false;
        }
        return true;
    }

    private void deliverError(String path, int code, String msg) {
        if (requestCallback != null) {
            NetworkResponse2 response = new NetworkResponse2();
            response.setCode(code);
            response.setMsg(msg);
            requestCallback.onRequestComplete(response);
            return;
        }
        if (deliverRaw(path, null)) {
            return;
        }
        if (callback != null) {
            callback.onRequestError(path, code, msg);
        }
    }
}
