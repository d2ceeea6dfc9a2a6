package com.talsatec.personal.http;

/**
 * 请求回调：发出前 before()，返回后以服务器的原始应答（失败时为 null）调用 callBack
 */
public interface CallBackObject {
    void before();

    void callBack(Object object);
}
