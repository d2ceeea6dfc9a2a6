package com.zenbevio.secure.model;

import java.util.List;

/**
 * 用户的验证方式与绑定的卡
 */
public class UserInfo {
    public String verifyType = "";
    public List<PageConfig> cardList;
}
