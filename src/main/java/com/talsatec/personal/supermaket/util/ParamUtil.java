package com.talsatec.personal.supermaket.util;

import com.talsatec.personal.util.JUtils;

/**
 * 应答检查
 */
public class ParamUtil {

    /**
     * 原始应答的 code 是否为成功
     */
    public static boolean isRequestSuccess(Object response) {
        return response != null && JUtils.RequestAPICode200(response.toString());
    }
}
