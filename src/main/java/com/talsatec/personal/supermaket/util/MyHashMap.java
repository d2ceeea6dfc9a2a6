package com.talsatec.personal.supermaket.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：toString() 拼成查询串 k=v&k2=v2（值按 UTF-8 编码）
 */
public class MyHashMap<K, V> extends LinkedHashMap<K, V> {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=");
            try {
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
