package com.zenbevio.secure.request;

/**
 * ret_codes of the pay service that the pages handle themselves.
 */
public enum ErrorCode {
    NOT_SUPPORT_BANKCARD("1008"),
    CODE_PAY_SIGN_INVALID("1001"),
    NETWORK_CONN_TIMEOUT("1009"),
    TRADER_APP_ID_ILLEGAL("1010"),
    SIGN_CARD_UNSUPPORT("1011");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
