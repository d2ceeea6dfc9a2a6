package com.talsatec.personal.common;

/**
 * Where the app's jump links point: the home page's 惠民海淘 category stores the cross-border
 * page's parameter here.
 */
public class SkipConfig {
    public static String haitaoSkipParam;
}
