// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk, not served by Maven Central): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
