package com.talsatec.personal.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.supermaket.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应答 {code, msg, data} 的解析
 */
public class JUtils {

    /**
     * 应答的 code 是否为成功（0）
     */
    public static boolean RequestAPICode200(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object != null && object.containsKey("code") && object.getIntValue("code") == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 应答的 data 对象转成 clazz
     */
    @SuppressWarnings("unchecked")
    public static <T> T JsonToBean(String json, Class<T> clazz) {
        String data = JSON.parseObject(json).getString("data");
        if (BaseBean.class.isAssignableFrom(clazz)) {
            return (T) BaseBean.setObject((Class<? extends BaseBean>) clazz, data);
        }
        return JSON.parseObject(data, clazz);
    }

    /**
     * 应答的 data 数组（或 data 中的 list）转成 clazz 的列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> JsonStringToList(String json, Class<T> clazz) {
        Object data = JSON.parseObject(json).get("data");
        if (data instanceof JSONObject) {
            data = ((JSONObject) data).get("list");
        }
        if (data == null) {
            return new ArrayList<>();
        }
        if (BaseBean.class.isAssignableFrom(clazz)) {
            return (List<T>) BaseBean.setObjectList((Class<? extends BaseBean>) clazz,
                    "{\"list\":" + JSON.toJSONString(data) + "}").getModelList();
        }
        return JSON.parseArray(JSON.toJSONString(data), clazz);
    }
}
