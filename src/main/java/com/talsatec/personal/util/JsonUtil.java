/*
 * Converts between JSON text and objects with fastjson, giving null rather than throwing on empty
 * or unparsable input; also wraps org.json.
 */
package com.talsatec.personal.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static <T> T json2Object(String json) {

		try {
			return json2Object(json, null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取json中的实体的值
	 */
	public static <T> T json2Object(String json, Class<T> entityClass) {
		T entity = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				if (entityClass != null) {
					entity = JSON.parseObject(json, entityClass);
				} else {
					// Without a class the parsed value is cast unchecked, so a wrong T surfaces as
					// a ClassCastException where the caller uses it.
					entity = (T) JSON.parse(json);
				}
			} catch (Exception e) {
			}
		}
		return entity;
	}

	public static String object2Json(Object obj) {

		if (obj == null) {
			// This empty text round-trips to null through json2Object.
			return "";
		}

		String json = JSON.toJSONString(obj);
		return json;
	}

	/**
	 * 把 JSON 文本转成 org.json 对象，文本无效时返回空对象
	 */
	public static JSONObject string2JSON(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}
}
