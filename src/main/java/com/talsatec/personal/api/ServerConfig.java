package com.talsatec.personal.api;

import android.text.TextUtils;

import com.talsatec.personal.cache.CacheManager;

/**
 * 服务器地址配置。地址是一个设置项，不写在代码里：
 * 启动页保存的自定义地址（缓存 key "curr_server_ip"，形如 "ip:port/" 或域名）优先；
 * 否则取当前环境的系统属性 "server.url"（完整地址，如 http://127.0.0.1:8080/）。
 * 返回的地址不带结尾的 "/"，调用方拼接以 "/" 开头的路径。
 */
public class ServerConfig {

    private static ServerConfig instance;

    /**
     * 当前环境对应的系统属性名
     */
    private String envProperty = "server.url";

    private ServerConfig() {
    }

    public static ServerConfig sharedInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 当前服务器地址，例如 "http://127.0.0.1:8080"
     */
    public String currServDomainName() {
        Object customAddress = CacheManager.sharedInstance().get("curr_server_ip");
        if (customAddress != null && !TextUtils.isEmpty(customAddress.toString().trim())) {
            return trimSlash("http://" + customAddress.toString().trim());
        }
        String url = System.getProperty(envProperty);
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty("server.url", "");
        }
        return trimSlash(url.trim());
    }

    /**
     * 超市的服务器地址：当前服务器下的 qtz_sm
     */
    public String superMarketServer() {
        return currServDomainName() + "/qtz_sm";
    }

    /**
     * 切换到外网生产环境
     */
    public void switchToExternalProductEnv() {
        envProperty = "server.external.url";
        CacheManager.sharedInstance().clear("curr_server_ip");
    }

    /**
     * 切换到内网生产环境
     */
    public void switchToInternalProductEnv() {
        envProperty = "server.internal.url";
        CacheManager.sharedInstance().clear("curr_server_ip");
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
