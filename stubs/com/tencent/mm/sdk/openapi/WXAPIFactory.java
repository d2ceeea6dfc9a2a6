// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served by Maven Central): WeChat is never installed; calls are recorded, and only an intent a test builds carries an answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    /** 答复所用的Intent附加字段：命令类型、错误码、错误信息、登录code */
    public static final String EXTRA_TYPE = "standin.wx.type";
    public static final String EXTRA_ERR_CODE = "standin.wx.errCode";
    public static final String EXTRA_ERR_STR = "standin.wx.errStr";
    public static final String EXTRA_CODE = "standin.wx.code";

    /** 记录：最后注册的appId，发出的请求 */
    public static String registeredAppId;
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            /**
             * 记录请求；微信未安装，请求发不出去
             */
            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return false;
            }

            /**
             * 只有带EXTRA_TYPE的Intent才有答复，否则不回调
             */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_CODE);
                    resp = authResp;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
