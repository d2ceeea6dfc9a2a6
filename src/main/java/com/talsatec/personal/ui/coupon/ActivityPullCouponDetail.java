/*
 * Shows the details of one coupon and lets the user claim or share it. onCreate reads a coupon id
 * and an optional user from the launching intent, hides the content area and requests the detail.
 * onNetworkResponse stores the returned Coupon in the coupon field and calls showCouponDetail,
 * which fills the views, colours the screen by coupon type and decides whether the claim button
 * stays usable. A successful claim raises the local per-user claim count and redraws through the
 * same method. Sharing disables the toolbar item until a ShareListener callback enables it again.
 */
package com.talsatec.personal.ui.coupon;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.FragmentSellerAccountDetail;
import com.talsatec.personal.ui.customeview.VerticalItemView;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.util.ViewBindings;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优惠券领取详情界面
 */
public class ActivityPullCouponDetail extends ActivityBase implements ShareUtils
        .ShareListener {

    private View topView;
    private View leftIconView;
    private View rightIconView;

    private View waveView;

    private View contentContainer;

    /**
     * Zero means the intent carried no id; onCreate then only shows a toast and loads nothing.
     */
    private long couponId;
    private Coupon coupon;
    /**
     * Seller id used by the head-image click, where zero skips navigation. It comes first from the
     * intent's user and is overwritten by the coupon's own user once the detail is loaded.
     */
    private long sellerDmId;

    private ImageView headImageView;

    private TextView couponStatusView;

    private TextView couponNameView;

    private VerticalItemView ruleItemView;

    private VerticalItemView timeItemView;

    private VerticalItemView notesItemView;

    private TextView pullNumView;

    private TextView remainNumView;

    private Button getCouponButton;

    private String headImageUrl;
    /**
     * Stays 0 unless a user is logged in. showCouponDetail treats 2 as a user type whose claim
     * button is disabled and whose counts both read 0.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_pull_coupon_detail_layout);

        setToolbarDividerVisibility(false);
        setToolBarRightMenu(R.menu.menu_fragment_person_account_detail, this);
        toobarRightMenuVisiable(false);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The middle title fills the toolbar except for a 60dp left margin.
        ll.leftMargin = DensityUtils.dp2px(60);
        ll.rightMargin = DensityUtils.dp2px(0);
        middleTitleContainer.setLayoutParams(ll);

        couponId = getIntent().getLongExtra("couponId", 0);
        // The intent's user only seeds the head image URL and seller id; they are used as they are
        // if the loaded coupon carries no user of its own.
        User u = (User) getIntent().getSerializableExtra("couponUser");
        if (u != null) {
            headImageUrl = u.getHeadimg();
            sellerDmId = u.getDmId();
        }

        if (ActivityMain.isUserLogin()) {
            // A logged-in state with no cached user ends onCreate here, before the views are bound
            // or the detail is requested, so the screen stays empty.
            if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
                LogUtils.logError(className, "获取当前登录用户信息为null");
                return;
            } else {
                userType = getCachedLoginUser().getUser().getUserType();
            }
        }

        if (couponId == 0) {
            MessageHelper.getInstance().showToast(this, "数据错误");
        } else {
            contentContainer = findViewById(R.id.viewContainer);
            // Content stays hidden until showCouponDetail hides the progress bar and reveals it.
            contentContainer.setVisibility(View.GONE);
            initViews();

            // The detail comes back through onNetworkResponse, whose case 1 stores and renders it.
            HttpUtils.getHttpUtils().getCouponDetail(couponId, 1, this);
        }
    }

    private void showCouponDetail() {

        // Runs after the detail load and again after each successful claim, so every step here
        // must give a correct screen when repeated. Nothing is drawn while coupon is null.
        if (coupon != null) {

            User u = coupon.getUser();
            if (u != null) {
                headImageUrl = u.getHeadimg();
                sellerDmId = u.getDmId();
            }

            ImageLoader.getInstance().displayImage(headImageUrl, headImageView);
            // Type 2 (the ordinal of CouponType.DISCOUNT) is shown as a discount, every other type
            // as an amount. getMeasure must parse as a float, or parseFloat throws
            // NumberFormatException.
            if (coupon.getType() == 2) {
                couponNameView.setText(Html.fromHtml(formatMeasureHtml(Float.parseFloat(coupon.getMeasure()), 2)));
            } else {
                couponNameView.setText(Html.fromHtml(formatMeasureHtml(Float.parseFloat(coupon.getMeasure()), 1)));
            }
            CouponViewHelper.getInstance().setCouponPullDetailMiddleTitle(this, coupon.getType());
            if (coupon.isFailure()) {
                couponStatusView.setVisibility(View.VISIBLE);
                ViewBindings.setCouponExpiredRotate(this, couponStatusView);
            }
            String s1 = CouponViewHelper.getInstance().formatPersonalCouponTime(coupon
                    .getStartTime());
            String s2 = CouponViewHelper.getInstance().formatPersonalCouponTime(coupon.getEndTime
                    ());
            // The validity period reads as start 至 end, each formatted yyyy-MM-dd HH:mm by
            // CouponViewHelper.
            timeItemView.setContent(s1 + "至" + s2);

            // Colours the toolbar, header views, the name, both count texts and the button by
            // type. The disabled styling below runs after this call, so its gray background
            // replaces the type's button background.
            CouponViewHelper.getInstance().setCouponToolbarBackground(context, coupon.getType(),
                    waveView, new TextView[]{couponNameView, pullNumView, remainNumView},
                    getCouponButton,
                    new View[]{toolbar, topView, leftIconView, rightIconView});

            // User type 2 cannot claim: the button is grayed and disabled, and both counts read 0
            // whatever the coupon says.
            if (userType == 2) {

                getCouponButton.setEnabled(false);
                getCouponButton.setBackgroundResource(R.drawable.btn_big_circle_gray_bg);
                getCouponButton.setTextColor(getResources().getColor(R.color.white));

                pullNumView.setText("0");
                remainNumView.setText("0");

            } else {

                // When the total claimed has reached the number created, the button reads 已领完 and
                // the remaining count is 0, while the user's own count still shows.
                if (coupon.getPullNum() >= coupon.getCreatNum()) {
                    disableGetCouponButton("已领完");
                    pullNumView.setText("" + coupon.getUserPullNum());
                    remainNumView.setText("0");

                } else {

                    // Otherwise the per-user limit decides. Example: limit 3 with 1 claimed gives
                    // 3 - 1 = 2 remaining and leaves the button alone; with 3 claimed the
                    // difference is 0, so the button is disabled with 已领取 and 0 remains. This
                    // method only ever disables the button.
                    if (coupon.getAstrictNum() - coupon.getUserPullNum() == 0) {
                        disableGetCouponButton("已领取");
                    }
                    pullNumView.setText("" + coupon.getUserPullNum());

                    // A user count above the limit makes the difference negative: the button is
                    // disabled with its text unchanged, and the clamp below shows 0 instead of a
                    // negative number.
                    if ((coupon.getAstrictNum() - coupon.getUserPullNum()) < 1) {
                        getCouponButton.setEnabled(false);
                    }
                    int remainInt = coupon.getAstrictNum() - coupon.getUserPullNum();
                    if (remainInt < 0) {
                        remainInt = 0;
                    }
                    remainNumView.setText("" + remainInt);

                }
            }

            ruleItemView.setContent(coupon.getRulesString());

            StringBuilder sb = new StringBuilder("");

            String[] notes = coupon.getNotes();
            // Null or empty notes hide the whole notes row.
            if (notes != null && notes.length > 0) {
                notesItemView.setContent(notes);
            } else {
                notesItemView.setVisibility(View.GONE);
            }

            // The loading indicator gives way to the content, which plays its entry animation.
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            ViewAnimations.afterLoadingAnim(contentContainer);
        }
    }

    /**
     * 生成面额的HTML文本，type为1时按金额显示，否则按折扣显示
     */
    private String formatMeasureHtml(float org, int type) {

        // Splits the float's text at the decimal point. Amount example (type 1): 12.5 gives an
        // enlarged 12 and a small .50元, and 8.0 gives 8 and .00元. Discount example: 8.5 gives
        // 8.5折, while 8.0 drops the .0 and gives 8折.
        String orgStr = "" + org;
        String regex = "[.]";
        String[] strArray = orgStr.split(regex);
        String result;
        if (type == 1) {
            if (strArray.length > 1) {
                result = "<big><big>" + strArray[0] + "</big></big><small>." + strArray[1] + "0元</small>";
            } else {
                result = "<big><big>" + org + "</big></big><small>.00元</small>";
            }
        } else {
            if (strArray.length > 1) {
                result = "<big><big>" + strArray[0] + ("0".equals(strArray[1]) ? "" : "." + strArray[1]) + "</big></big><small>折</small>";
            } else {
                result = "<big><big>" + org + "</big></big><small>折</small>";
            }
        }
        return result;
    }

    private void initViews() {
        // Must run before showCouponDetail, which uses every view bound here; only the claim
        // button gets this activity as click listener in this method.
        headImageView = (ImageView) findViewById(R.id.headImageView);
        couponStatusView = (TextView) findViewById(R.id.couponStatus);
        couponNameView = (TextView) findViewById(R.id.couponName);
        ruleItemView = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        timeItemView = (VerticalItemView) findViewById(R.id.verItemCouponTime);
        notesItemView = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        pullNumView = (TextView) findViewById(R.id.getCouponNum);
        remainNumView = (TextView) findViewById(R.id.couponRemainNum);
        topView = findViewById(R.id.topView);
        leftIconView = findViewById(R.id.ivLeft);
        rightIconView = findViewById(R.id.ivRight);
        waveView = findViewById(R.id.waveView);
        getCouponButton = (Button) findViewById(R.id.btnGetCoupon);
        getCouponButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.headImageView:
                // The seller screen reads its id from the static
                // FragmentSellerAccountDetail.userId, so the id is set before the activity starts.
                // A zero id skips navigation.
                if (sellerDmId != 0) {
                    FragmentSellerAccountDetail.userId = sellerDmId;
                    startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen
                            .class);
                }
                break;

            case R.id.btnGetCoupon:
                // Guests get the login dialog instead of a claim request.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(this, "");
                } else {
                    // Needs a loaded coupon with a non-zero id. The loading shown here is
                    // dismissed in onNetworkResponse whatever the response code.
                    if (coupon != null && coupon.getDmId() != 0) {
                        showLoading();
                        HttpUtils.getHttpUtils().pullCoupon(coupon.getDmId(), 4, 2, this);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // A true result marks the click as handled and skips super. The share path leaves it
        // false, so super.onMenuItemClick still runs for the share item.
        boolean result = false;
        switch (item.getItemId()) {

            case R.id.shareMenu:
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(this, "");
                    result = true;
                    break;
                }
                // The item stays disabled until onShareSuccessListener or onShareFailListener
                // enables it again through setShareMenuEnabled.
                item.setEnabled(false);
                showLoading();
                ShareUtils.getInstance().startShare(String.valueOf(couponId), 2, this);
                break;

            default:
                break;
        }

        if (!result) {
            result = super.onMenuItemClick(item);
        }
        return result;
    }


    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 response) {

        super.onNetworkResponse(requestId, response);
        // super still sees the response, but nothing here touches views once the activity is
        // destroyed.
        if (isDestroyed()) {
            return;
        }
        dismissLoading();
        if (response.getCode() == 0) {

            switch (requestId) {

                case 1:
                    Coupon coupon = response.getObject(Coupon.class);
                    if (coupon != null) {
                        this.coupon = coupon;
                        showCouponDetail();
                    }
                    break;

                case 2:
                    if (this.coupon != null) {
                        // Adds one to the user's claim count locally instead of reloading the
                        // coupon, then redraws, which recomputes the remaining count and the
                        // button state.
                        int num = this.coupon.getUserPullNum();
                        num = num + 1;
                        this.coupon.setUserPullNum(num);
                        showCouponDetail();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any non-zero code shows the message that Constants.messages maps to that code.
            MessageHelper.getInstance().showToast(this, Constants.messages.get(response.getCode
                    ()), 1);
        }
    }

    private void disableGetCouponButton(String status) {
        getCouponButton.setEnabled(false);
        getCouponButton.setText(status);
        getCouponButton.setBackgroundResource(R.drawable.btn_big_circle_gray_bg);
        getCouponButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void setShareMenuEnabled(boolean enabled) {
        LogUtils.logDebug(className, "menu.size:" + toolbar.getMenu().size());
        // Acts on the first item of the toolbar menu; a missing or empty menu is left alone.
        if (toolbar != null) {
            if (toolbar.getMenu() != null && toolbar.getMenu().size() > 0) {
                if (enabled) {
                    toolbar.getMenu().getItem(0).setEnabled(true);
                } else {
                    toolbar.getMenu().getItem(0).setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoading();
        setShareMenuEnabled(true);
    }

    @Override
    public void onShareFailListener() {
        dismissLoading();
        setShareMenuEnabled(true);
    }
}
