package com.talsatec.personal.http;

/**
 * 请求回调：url 为请求的相对路径，result 为服务器的原始应答（失败时为 null）
 */
public interface ILoadView {
    void loadData(String url, String result);
}
