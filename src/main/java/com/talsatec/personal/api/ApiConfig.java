package com.talsatec.personal.api;

/**
 * 海淘等模块使用的服务器地址，均取自 ServerConfig（不带结尾的 "/"）。
 * 这些值在本类第一次被使用时读取一次，之后切换环境不会更新它们。
 */
public class ApiConfig {

    public static final String BASE_URL = ServerConfig.sharedInstance().currServDomainName();

    /**
     * 海淘服务器
     */
    public static final String HT_SERVER = BASE_URL;

    public static final String baseUrl = BASE_URL;

    /**
     * 跨境购
     */
    public static final String B_CROSSLINE_SHOPPING = BASE_URL;
}
