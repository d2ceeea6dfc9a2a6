package com.talsatec.personal.supermaket.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市板块的 JSON 读取
 */
public class JsonUtil {

    /**
     * 把 JSON 对象的各个键值读成字符串表
     */
    public static HashMap<String, String> resolvingJsonObject(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    /**
     * data 中 list 数组的各个对象
     */
    public static List<JSONObject> getList(JSONObject data) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
