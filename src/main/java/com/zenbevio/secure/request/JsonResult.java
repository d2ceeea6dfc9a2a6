package com.zenbevio.secure.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {ret_code, ret_msg} answer made on this side (when the service cannot be reached).
 */
class JsonResult {

    static JSONObject of(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret_code", code);
            json.put("ret_msg", msg);
        } catch (JSONException e) {
            // cannot happen for string values
        }
        return json;
    }
}
