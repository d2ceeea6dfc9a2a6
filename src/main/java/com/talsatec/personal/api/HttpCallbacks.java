package com.talsatec.personal.api;

import com.talsatec.personal.model.response.ResObj;

/**
 * HttpRequester 的回调
 */
public class HttpCallbacks {

    public interface RequestCallback {

        /**
         * 服务器有响应（code 可能不为 0）
         *
         * @param api          请求的相对路径
         * @param resObj       解析后的结果，data 已按 UrlRegistry 转成对应类型
         * @param isJSONObject data 是否为 JSON 对象（否则为列表或简单值）
         */
        void onRequestSuccess(String api, ResObj resObj, boolean isJSONObject);

        /**
         * 请求失败：-1 未知错误，-2 未连接网络，-3 超时，-4 解析错误，-5 连接不到服务器，-6 其它 HTTP 错误
         */
        void onRequestError(String api, int code, String msg);
    }
}
