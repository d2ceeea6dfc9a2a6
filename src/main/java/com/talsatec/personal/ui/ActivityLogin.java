package com.talsatec.personal.ui;

/**
 * 登录activity：与ActivityWechatLogin相同，默认打开登录界面，读取SKIP_PAGE
 */
public class ActivityLogin extends ActivityWechatLogin {
}
