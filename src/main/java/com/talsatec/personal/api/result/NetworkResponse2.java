/*
 * Holds one server reply (status code, message, raw data string and page info) and turns its data
 * JSON into typed results with fastjson. The getObject and getObjectList methods each come in two
 * forms: one parses the stored data field and one parses a string passed in. getObjectString pulls
 * a single field out as text.
 */
package com.talsatec.personal.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.model.Page;
import com.talsatec.personal.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络结果数据解析
 */
public class NetworkResponse2 {

    /**
     * Stays -1 until setCode is called, so an unfilled instance never reads as 0.
     */
    private int code = -1;

    /**
     * 返回的msg
     */
    private String msg;

    /**
     * 返回的Data json数据
     */
    private String data;

    /**
     * 分页数据
     */
    private Page page;

    public NetworkResponse2() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Any fastjson exception is caught: the result becomes null and only a blank message is
     * logged, so callers receive null for malformed JSON.
     */
    public <T> T getObject(final Class<T> clazz) {

        T t;

        try {
            t = JSON.parseObject(data, clazz);
        } catch (Exception e) {
            t = null;
            LogUtils.logError("NetworkResult", " ");
        }

        return t;
    }

    /**
     * Same as above but parses the supplied string; the data field is ignored.
     */
    public <T> T getObject(String data , final Class<T> clazz) {

        T t;

        try {
            t = JSON.parseObject(data, clazz);
        } catch (Exception e) {
            t = null;
            LogUtils.logError("NetworkResult", " ");
        }

        return t;
    }

    /**
     * Never returns null: a parse failure or a null parse result becomes an empty ArrayList, so
     * callers cannot tell a failure from an empty array.
     */
    public <T> List<T> getObjectList(final Class<T> clazz) {

        List<T> list;

        LogUtils.logInfo("TAG" , " =========  " + data);

        try {
            list = JSON.parseArray(data, clazz);
        } catch (Exception e) {
            list = null;
        }

        if (null == list) {
            list = new ArrayList<>();
        }

        return list;
    }

    public <T> List<T> getObjectList(String data,final Class<T> clazz) {

        List<T> list;

        try {
            list = JSON.parseArray(data, clazz);
        } catch (Exception e) {
            list = null;
        }

        if (null == list) {
            list = new ArrayList<>();
        }

        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Returns "" when data parses to null or lacks the key, and null only when parsing throws, so
     * callers must handle both values.
     */
    public String getObjectString(String objectName) {
        String result;
        try {
            JSONObject objectData = JSON.parseObject(data);
            if (objectData == null){
                result = "";
            } else {
                if (objectData.containsKey(objectName)) {
                    result = objectData.getString(objectName);
                }else {
                    result = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Unlike the one-argument form, parse errors are not caught here and reach the caller; every
     * branch overwrites the initial "".
     */
    public String getObjectString(String data ,String objectName) {
        String result = "";
        JSONObject objectData = JSON.parseObject(data);
        if (objectData == null){
            result = "";
        } else {
            if (objectData.containsKey(objectName)) {
                result = objectData.getString(objectName);
            }else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Only defers to Object.toString, giving the class name and hash, not the fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
