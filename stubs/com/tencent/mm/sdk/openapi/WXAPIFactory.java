// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served by Maven Central): WeChat counts as installed; each request is recorded and answered as WeChat does, by starting the app's wxapi entry activity: login with the auth code of this device's WeChat user, pay unpaid (cancelled), other requests (share) done.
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
    /** 本机登录的微信用户：登录答复带的 code（服务器由 code 得出 unionid） */
    public static String userCode = "wx-user-local";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            /**
             * 记录请求，并像微信那样打开应用的 wxapi.WXEntryActivity（支付为 WXPayEntryActivity）送回答复
             */
            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                boolean pay = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX;
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi."
                        + (pay ? "WXPayEntryActivity" : "WXEntryActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                        .putExtra(EXTRA_CODE, req instanceof SendAuth.Req ? userCode : null);
                context.startActivity(answer);
                return true;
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
