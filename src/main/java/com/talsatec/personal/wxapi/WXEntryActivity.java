/*
 * Receives WeChat SDK callbacks for share and login requests, reports the outcome to the user and
 * then closes. onCreate, and later onNewIntent, pass the launching intent to the SDK, which calls
 * back onResp. A share result produces a toast. A successful login stores the returned auth code
 * in CacheManager under "wechat_login_code_cache" for other code to read.
 */
package com.talsatec.personal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsatec.personal.R;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_pay_result);
		// Without an app id no API object is created, so wxApi stays null and onNewIntent skips
		// handling; onResp then never runs and the activity stays open.
		if(!TextUtils.isEmpty(WechatGlobals.appId)) {
			wxApi = WXAPIFactory.createWXAPI(this, WechatGlobals.appId, true);
			wxApi.registerApp(WechatGlobals.appId);
			wxApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(wxApi != null && intent != null) {
			wxApi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					MessageHelper.getInstance().showToast(this, "分享拒绝!");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					MessageHelper.getInstance().showToast(this, "分享取消!");
					break;
				case BaseResp.ErrCode.ERR_OK:
					MessageHelper.getInstance().showToast(this, "分享成功!");
					break;
			}
		} else if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp, which is the type
			// that carries the login code.
			SendAuth.Resp newResp = (SendAuth.Resp) resp;
			switch (newResp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					MessageHelper.getInstance().showToast(this, "拒绝登录");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					MessageHelper.getInstance().showToast(this, "取消登录");
					break;
				case BaseResp.ErrCode.ERR_OK:
					CacheManager.sharedInstance().put("wechat_login_code_cache", newResp.code);
					break;
			}
		}
		// Runs for every response type and error code, including ones no case matches, so in those
		// cases the screen closes without a message.
		finish();

	}

}
