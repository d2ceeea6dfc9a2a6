/*
 * Lets the user write text for a coupon passed in the "coupon" extra and publish the two together
 * as one post. onCreate fills in the coupon's amount, name, expiry and type icon, and the right
 * toolbar action "发表" sends the text with the coupon id as request type 100. A successful reply
 * returns the new post as RESULT_OK under the "UserDynamic" extra and closes the screen; any other
 * code shows the mapped message.
 */
package com.talsatec.personal.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.ui.coupon.CouponViewHelper;
import com.talsatec.personal.ui.customeview.LimitTextSizeEdit;

public class ActivityPublishDynamicCoupon extends ActivityBase {
	private TextView moneyText;
	private TextView nameText;
	private TextView timeText;
	private View couponTypeView;
	private LimitTextSizeEdit limitEdit;
	private Coupon coupon; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_publish_dynamic_coupon_layout);
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		moneyText = (TextView) findViewById(R.id.coupon_money);
		limitEdit = (LimitTextSizeEdit) findViewById(R.id.limitEdit);
		nameText = (TextView) findViewById(R.id.coupon_name);
		timeText = (TextView) findViewById(R.id.couponTime);
		couponTypeView = findViewById(R.id.couponType);
		fillCouponInfo();
		setToolBarRightMenu("发表", new OnRightMenuClickListener() {
			@Override
			public void onRightMenuClick() {
				publishDynamic();
			}
		});
	}
	private void fillCouponInfo() {
		// With no coupon extra, the views keep their layout defaults.
		if (coupon != null) {
			moneyText.setText(coupon.getMeasure());
			nameText.setText(coupon.getName());
			timeText.setText("有效期：" + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));
			CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), couponTypeView);
		}
	}
	
	/**
	 * 上传优惠券动态
	 */
	private void publishDynamic() {
		String content = limitEdit.getLimitEditText();
		// Empty text is refused with a toast, and nothing is sent.
		if (StringUtils.isEmpty(content)) {
			MessageHelper.getInstance().showToast(this, getString(R.string.please_input_content));
		} else {
			// The loading dialog stays until onNetworkResponse dismisses it.
			showLoadingDialog("发布中...");
			HttpUtils.getHttpUtils().uploadCouponDynamic(content, coupon.getDmId(), 100, this);
		}
	}
	
	@Override
	public void onNetworkResponse(int requestType, NetworkResponse2 response) {
		super.onNetworkResponse(requestType, response);
		int code = response.getCode();
		dismissLoading();
		if (code == 0) {
			switch (requestType) {
			case 100:
				//发布成功 结束当前界面
				UserDynamic userDynamic = response.getObject(UserDynamic.class);
				// The caller reads the new post from the result intent under this key.
				setResult(RESULT_OK, new Intent().putExtra("UserDynamic", userDynamic));
				finish();
				break;
			default:break;
			}
		} else {
			MessageHelper.getInstance().showToast(this, Constants.messages.get(code));
		}
		
	}
}
