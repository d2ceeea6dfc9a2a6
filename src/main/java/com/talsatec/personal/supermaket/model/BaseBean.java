package com.talsatec.personal.supermaket.model;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超市板块的 JSON 模型基类：子类在 init 中从 JSONObject 读取自己的字段
 */
public abstract class BaseBean implements Serializable {

    protected abstract void init(JSONObject jsonObject) throws JSONException;

    /**
     * 把 json 对象解析成 clazz 的实例，解析失败返回 null
     */
    public static BaseBean setObject(Class<? extends BaseBean> clazz, String json) {
        try {
            BaseBean bean = newBean(clazz);
            bean.init(new JSONObject(json));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把 {"list": [...], 分页字段} 解析成 ListBean，解析失败返回 null
     */
    public static ListBean setObjectList(Class<? extends BaseBean> clazz, String json) {
        try {
            return new ListBean(json, clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 把 JSON 数组解析成 clazz 的实例列表；空串为空列表
     */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseBean> ArrayList<T> toModelList(String json, Class<? extends BaseBean> clazz) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            BaseBean bean = newBean(clazz);
            bean.init(array.getJSONObject(i));
            list.add((T) bean);
        }
        return list;
    }

    private static BaseBean newBean(Class<? extends BaseBean> clazz) {
        try {
            Constructor<? extends BaseBean> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }
}
