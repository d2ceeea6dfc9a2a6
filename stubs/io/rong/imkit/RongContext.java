// Stand-in for RongCloud IMKit's RongContext (not served by Maven Central): holds the signed-in chat user.
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

public class RongContext {

    private static final RongContext instance = new RongContext();

    private UserInfo currentUserInfo;

    public static RongContext getInstance() {
        return instance;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }
}
