package com.talsatec.personal.model.eventbus;

/**
 * 店铺名称或头像更新了。
 */
public class UpdateStoreInfoEvent {
    private String nickName;
    private String headImg;

    public UpdateStoreInfoEvent(String nickName, String headImg) {
        this.nickName = nickName;
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
