package com.talsatec.personal.thirdparty.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;
import com.talsatec.personal.util.TimeUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 优惠券消息在会话界面中的展示模板，随 CouponMessage 一起向融云注册；点击进入领取界面
 */
@ProviderTag(messageContent = CouponMessage.class)
public class CouponMessageTemplate extends IContainerItemProvider.MessageProvider<CouponMessage> {

    public CouponMessageTemplate() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.item_coupon_message, group, false);
    }

    @Override
    public void bindView(View view, int position, CouponMessage content, Message message) {
        CouponInfo coupon = content.getRecord() == null ? null : content.getRecord().getCoupon();
        if (coupon != null) {
            ((TextView) view.findViewById(R.id.couponNameView)).setText(coupon.getName());
            ((TextView) view.findViewById(R.id.couponTimeView)).setText("有效期: " + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public Spannable getContentSummary(CouponMessage content) {
        CouponInfo coupon = content.getRecord() == null ? null : content.getRecord().getCoupon();
        return new SpannableString("[优惠券]" + (coupon == null ? "" : coupon.getName()));
    }

    @Override
    public void onItemClick(View view, int position, CouponMessage content, Message message) {
        if (content.getRecord() != null && content.getRecord().getCoupon() != null) {
            Intent intent = new Intent(view.getContext(), ActivityPullCouponDetail.class);
            intent.putExtra("couponId", content.getRecord().getCoupon().getDmId());
            view.getContext().startActivity(intent);
        }
    }
}
