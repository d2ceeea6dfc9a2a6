/*
 * Shows one coupon's details: the amount or discount, QR code and code text, validity period,
 * rules, notes and the issuing shop's avatar. It opens either with a non-zero couponID extra,
 * which fetches the coupon and binds it in onNetworkResponse, or with a Serializable userCoupon
 * extra, which is bound at once. bindViews runs before either path so bindCouponData has its
 * views. Tapping the avatar saves the shop's id, name and image and sends a request. The error
 * branch for request type 1001 then uses those saved fields to open either the store page or the
 * seller account page.
 */
package com.talsatec.personal.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserCoupon;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.FragmentSellerAccountDetail;
import com.talsatec.personal.ui.customeview.VerticalItemView;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.QRCodeUtils;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.util.ViewBindings;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优惠券详情页面
 */
public class ActivityPersonalCouponDetail extends ActivityCouponBase implements ShareUtils.ShareListener {
    private View topView;
    private View waveView;
    private View leftView;
    private View rightView;
    private ImageView avatarView;
    private ImageView qrCodeView;
    private TextView statusView;
    private TextView nameView;
    private TextView detailView;
    private TextView pwdView;
    private VerticalItemView ruleView;
    private VerticalItemView timeView;
    private VerticalItemView notesView;

    /**
     * Set only from the userCoupon extra; null on the couponID path unless both extras were given.
     */
    private UserCoupon userCoupon;
    /**
     * Filled by the detail fetch, or taken from userCoupon in bindCouponData; sharing uses its id.
     */
    private Coupon coupon;

    /**
     * Saved by the avatar tap and read when the request type 1001 reply arrives.
     */
    private String sellerName;
    private String sellerHeadImg;
    private long sellerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_personal_coupon_detail_layout);
        if (getIntent() == null) {
            MessageHelper.getInstance().showToast(this, "数据错误");
        } else {
            userCoupon = (UserCoupon) getIntent().getSerializableExtra("userCoupon");
            // Zero, the default, selects the userCoupon path.
            long defaultID = getIntent().getLongExtra("couponID", 0);

            // Views are looked up before any binding, including the asynchronous binding started
            // below.
            bindViews();
            if (defaultID != 0) {
                // The reply is handled in onNetworkResponse, whose request type 1 branch stores
                // the Coupon and calls bindCouponData.
                HttpUtils.getHttpUtils().getCouponDetail(defaultID, 1, this);
            } else {
                if (userCoupon != null) {
                    bindCouponData();
                } else {
                    MessageHelper.getInstance().showToast(this, "数据错误");
                }
            }
        }
    }

    /**
     * 绑定优惠券详情数据
     */
    private void bindCouponData() {
        // A coupon already set by the detail fetch is kept; userCoupon's coupon is only a
        // fallback.
        if (coupon == null && userCoupon != null) {
            coupon = userCoupon.getCoupon();
        }

        if (coupon != null) {
            User shop = coupon.getUser();
            if (shop != null) {
                ImageLoader.getInstance().displayImage(shop.getHeadimg(), avatarView, ImageUtils.getDisplayImageOptions());
            }
            
            // userCoupon may not have been passed in on the couponID path, so the code is only
            // shown when it is present.
            if (userCoupon != null) {
                QRCodeUtils.generateQRCodeImage(userCoupon.getCouponCode(), qrCodeView, (int) getResources().getDimension(R.dimen.coupon_qrcode_size));
            }
            
            // Type 2 uses the discount format and every other type the amount format. With a
            // measure of 8 the discount reads 8折 and the amount reads 8.00元.
            if (coupon.getType() == 2) {
                nameView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 2)));
            } else {
                nameView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 1)));
            }

            // statusView is made visible only for coupons flagged by isFailure; otherwise it keeps
            // its layout visibility.
            if (coupon.isFailure()) {
                statusView.setVisibility(View.VISIBLE);
                ViewBindings.setCouponExpiredRotate(this, statusView);
            }

            if (userCoupon != null) {
                pwdView.setText(userCoupon.getCouponCode());
            }

            // Both ends use the same yyyy-MM-dd HH:mm format through formatTime.
            timeView.setContent(formatTime(coupon.getStartTime()) + "至" + formatTime(coupon.getEndTime()));

            ruleView.setContent(coupon.getRulesString());
            
            // A null or empty notes array hides the notes row.
            if (coupon.getNotes() != null && coupon.getNotes().length > 0) {
                notesView.setContent(coupon.getNotes());
            } else {
                notesView.setVisibility(View.GONE);
            }
            
            // Passes the coupon type along with the wave, name, toolbar and header views to
            // CouponViewHelper.
            CouponViewHelper.getInstance().setCouponToolbarBackground(context, coupon.getType(), waveView, nameView, new View[]{toolbar, topView, leftView, rightView});
        } else {
            MessageHelper.getInstance().showToast(this, "数据错误");
        }
    }

    /**
     * Splits the value the same way as the list screen's formatter, but with two big tags instead
     * of three.
     */
    private String formatPriceHtml(float money, int type) {
        String tempStr = money + "";
        String[] moneyArr = tempStr.split("[.]");
        String newMoney;

        if (type == 1) {
            if (moneyArr.length > 1) {
                newMoney = "<big><big>" + moneyArr[0] + "</big></big><small>." + moneyArr[1] + "0元</small>";
            } else {
                newMoney = "<big><big>" + money + "</big></big><small>.00元</small>";
            }
        } else {
            if (moneyArr.length > 1) {
                newMoney = "<big><big>" + moneyArr[0] + ("0".equals(moneyArr[1]) ? "" : "." + moneyArr[1]) + "</big></big><small>折</small>";
            } else {
                newMoney = "<big><big>" + money + "</big></big><small>折</small>";
            }
        }
        return newMoney;
    }
    
    private String formatTime(long time) {
        return TimeUtils.getFormatTime(time, "yyyy-MM-dd HH:mm");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The menu is cleared before setToolBarRightMenu installs it again on every resume.
        toolbar.getMenu().clear();
        // Default title. The type switch below replaces it only when userCoupon carries a coupon,
        // so the couponID path keeps it.
        setToolbarMiddleTitle("我的优惠券");
        LogUtils.d(className, "userCoupon:" + userCoupon);

        if (userCoupon != null && userCoupon.getCoupon() != null) {
            switch (userCoupon.getCoupon().getType()) {
                case 0:
                    setToolbarMiddleTitle("优惠券");
                    break;
                case 1:
                    setToolbarMiddleTitle("免单券");
                    break;
                case 2:
                    setToolbarMiddleTitle("折扣券");
                    break;
                case 3:
                    setToolbarMiddleTitle("礼品券");
                    break;
            }
        }

        setToolbarDividerVisibility(false);
        setToolBarRightMenu(R.menu.menu_fragment_person_account_detail, this);
        // The share menu is installed and then hidden.
        toobarRightMenuVisiable(false);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title container gets a 60 dp left margin and no right margin.
        p.leftMargin = DensityUtils.dp2px(60);
        p.rightMargin = DensityUtils.dp2px(0);
        middleTitleContainer.setLayoutParams(p);
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.headImageView);
        qrCodeView = (ImageView) findViewById(R.id.ivQrCode);
        statusView = (TextView) findViewById(R.id.couponStatus);
        nameView = (TextView) findViewById(R.id.couponName);
        detailView = (TextView) findViewById(R.id.couponDetail);
        pwdView = (TextView) findViewById(R.id.couponPwd);

        topView = findViewById(R.id.topView);
        waveView = findViewById(R.id.waveView);
        leftView = findViewById(R.id.ivLeft);
        rightView = findViewById(R.id.ivRight);

        ruleView = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        timeView = (VerticalItemView) findViewById(R.id.verItemCouponTime);
        notesView = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        // Only the avatar is wired to this activity here; onClick also has a case for
        // btnGetCoupon, which only shows the loading indicator.
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImageView:
                // Needs the shop user from userCoupon, so on the couponID-only path the tap does
                // nothing.
                if (userCoupon == null || userCoupon.getCoupon() == null || userCoupon.getCoupon().getUser() == null) return;
                showLoading();
                this.sellerId = userCoupon.getCoupon().getUser().getDmId();
                this.sellerName = userCoupon.getCoupon().getUser().getNickname();
                this.sellerHeadImg = userCoupon.getCoupon().getUser().getHeadimg();

                // The error branch for request type 1001 in onNetworkResponse reads the sellerId,
                // sellerName and sellerHeadImg saved above.
                HttpUtils.getHttpUtils().getMainPageUserData(className, sellerId, this);
                break;

            case R.id.btnGetCoupon:
                showLoading();
                break;

            default:
                break;
        }
    }


    @Override
    public void onRightMenuClick() {
        if (!ActivityMain.isUserLogin()) {
            ActivityMain.showLoginDialog(this, "");
        } else {
            if (coupon != null) {
                showLoading();
                LogUtils.d(className, "COUPON_SHARE:2");
                ShareUtils.getInstance().startShare(String.valueOf(coupon.getDmId()), 2, this);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareMenu:
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(this, "");
                    return true;
                } else {
                    if (coupon != null) {
                        // Disabled so another tap cannot start a second share while this one is
                        // pending.
                        item.setEnabled(false);
                        showLoading();
                        ShareUtils.getInstance().startShare(String.valueOf(coupon.getDmId()), 2, this);
                    }
                }
                // 继续交给父类处理
            default:
                return super.onMenuItemClick(item);
        }
    }


    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 response) {
        super.onNetworkResponse(requestType, response);
        // Any reply ends the loading started by the avatar tap or a share.
        dismissLoading();
        switch (response.getCode()) {
            case 0:
                switch (requestType) {
                    // Reply to the getCouponDetail call made in onCreate.
                    case 1:
                        Coupon coupon = response.getObject(Coupon.class);
                        if (coupon != null) {
                            this.coupon = coupon;
                            bindCouponData();
                        } else {
                            MessageHelper.getInstance().showToast(this, "优惠券信息获取失败");
                        }
                        break;
                    default:

                        break;
                }
                break;

            default:
                switch (requestType) {
                    // For request type 1001, codes 100082 and 100083 are not treated as errors.
                    // They lead to navigation built from the seller fields saved in onClick.
                    case 1001:
                        dismissLoading();
                        switch (response.getCode()){
                            case 100082: // 查看门店
                                // A static flag is set before the activity starts, alongside the
                                // seller extras.
                                ActivityStoreDetail.storeFlag = 1;
                                Intent intent = new Intent(this, ActivityStoreDetail.class);
                                intent.putExtra("seller_id", sellerId);
                                intent.putExtra("seller_name", sellerName);
                                intent.putExtra("seller_headImg", sellerHeadImg);
                                startActivity(intent);
                                break;
                            case 100083: // 查看账号明细页面
                                // The seller account page gets its input through these static
                                // fields, so they must be set before startActivity.
                                FragmentSellerAccountDetail.userId = sellerId;
                                FragmentSellerAccountDetail.title = sellerName;
                                FragmentSellerAccountDetail.pageFlag = 1;
                                startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                                break;
                            default:
                                // Other codes show the message that Constants.messages maps to the
                                // code.
                                MessageHelper.getInstance().showToast(this, Constants.messages.get(response.getCode()));
                                break;
                        }
                        break;

                    default:
                        // Same lookup, with an extra argument of 1 passed to showToast.
                        MessageHelper.getInstance().showToast(this, Constants.messages.get(response.getCode()), 1);
                        break;
                }
                break;
        }
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoading();
    }

    @Override
    public void onShareFailListener() {
        dismissLoading();
    }
}
