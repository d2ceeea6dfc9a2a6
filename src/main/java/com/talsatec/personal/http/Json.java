package com.talsatec.personal.http;

import org.json.JSONObject;

/**
 * 应答 {code, msg, data} 的读取
 */
public class Json {

    /**
     * 应答中的 data 对象，没有时为空对象
     */
    public static JSONObject extractData(Object response) {
        try {
            JSONObject data = new JSONObject(String.valueOf(response)).optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
