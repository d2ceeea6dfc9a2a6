/*
 * Shows one store. The seller id, name, head image and VIP flag arrive as intent extras; the name
 * and image are drawn at once, and opening hours and category are filled in when the store-info
 * request returns. A ViewPager below holds three tabs (goods categories, comments, seller
 * account), each built for the same seller id. Favorite state is not fetched here: it arrives as a
 * StoreFavorStatusEvent on EventBus, and from then on taps send save or delete requests whose
 * replies update the icon and favoriteStatus. Chat passes through a runtime permission flow and
 * sharing reports back through ShareUtils callbacks, both only for a logged-in user.
 */
package com.talsatec.personal.opt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ContentType;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.eventbus.StoreFavorStatusEvent;
import com.talsatec.personal.model.eventbus.UpdateStoreInfoEvent;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.response.ResGetStoreInfoObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.adapter.StoreFragmentAdapter;
import com.talsatec.personal.opt.ui.fragment.FragmentStoreComments;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.FragmentGoodsCategoryList;
import com.talsatec.personal.ui.FragmentSellerAccountDetail;
import com.talsatec.personal.ui.customeview.CircleImageView;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 店铺详情展示界面
 */
@RuntimePermissions
public class ActivityStoreDetail extends ActivityBase implements View.OnClickListener, ShareUtils.ShareListener {

    /**
     * Static and overwritten by every store screen's onCreate, so it holds the id of the most
     * recently created one; chat and share read storeSellerId instead.
     */
    public static int storeFlag = 0;
    public static long sellerId = 0;
    public static final String STORE_INFO_ACTION = "com.talsatec.personal.STORE_INFO";
    /**
     * Read from the is_vip_skip extra, defaulting to 0, and passed only to the goods-category tab.
     */
    private int vipSkip;

    /**
     * -1 means unknown until a StoreFavorStatusEvent arrives, 0 means not a favorite and 1 means a
     * favorite; onClick chooses its request from this value and successful replies set it.
     */
    private int favoriteStatus = -1;
    /**
     * Seller id used by both favorite requests; it comes from the event rather than the intent,
     * and stays -1 until an event arrives.
     */
    private long favoriteSellerId = -1;

    /**
     * This screen's own seller id, kept apart from the shared static sellerId.
     */
    private long storeSellerId = 0;

    private BroadcastReceiver receiver;

    private CircleImageView storeIcon;
    private TextView storeNameView;
    private TextView businessDateView;
    private TextView industryView;
    private LoadImageView favoriteImage;

    private HttpRequester requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

        requester = new HttpRequester(this);

        //注册EventBus事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // Checking isRegistered first avoids the exception EventBus throws when the same
            // subscriber registers twice.
            EventBus.getDefault().register(this);
        }

        if (null != getIntent()) {
            // A missing seller_id extra yields 0; that 0 is still sent to getStoreInfo and later
            // makes chat show an error toast.
            sellerId = getIntent().getLongExtra("seller_id", 0);
            storeSellerId = sellerId;
            // The id goes as the request's parameter string, so the reply is matched by the fixed
            // api name in onRequestSuccess.
            requester.GET("v1.0/store/getStoreInfo", true, "" + sellerId);
            vipSkip = getIntent().getIntExtra("is_vip_skip", 0);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initViews() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_backstep);    //返回按钮
        ImageView messageButton = (ImageView) findViewById(R.id.iv_messsage); //聊天按钮
        View favoriteContainer = findViewById(R.id.favoriteContainer);     //收藏容器
        favoriteImage = (LoadImageView) findViewById(R.id.favoriteImageView);
        ImageView shareButton = (ImageView) findViewById(R.id.iv_shared);     //分享按钮
        storeIcon = (CircleImageView) findViewById(R.id.civ_storeIcon);    //店铺头像
        storeNameView = (TextView) findViewById(R.id.tv_storeName);       //店铺名称
        businessDateView = (TextView) findViewById(R.id.tv_storeBusinessDate);//营业时间
        industryView = (TextView) findViewById(R.id.tv_industry);        //商家类别

        if (null != getIntent()) {
            // Missing extras give an empty name and an empty image URI; when a URL is present, the
            // size suffix also used by the UpdateStoreInfoEvent handler is appended.
            storeNameView.setText(!TextUtils.isEmpty(getIntent().getStringExtra("seller_name")) ? getIntent().getStringExtra("seller_name") : "");
            //显示商家头像
            ImageLoader.getInstance().displayImage(!TextUtils.isEmpty(getIntent().getStringExtra("seller_headImg")) ? getIntent().getStringExtra("seller_headImg") + "@150h_150w_0e" : "", storeIcon);
        }

        backButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        favoriteContainer.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // List order is tab order: index 0 goods categories, 1 comments, 2 seller account, each
        // built from the sellerId assigned in onCreate.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(FragmentGoodsCategoryList.newInstance(sellerId, vipSkip));
        list.add(FragmentStoreComments.newInstance(sellerId));
        list.add(FragmentSellerAccountDetail.newInstance(sellerId));

        StoreFragmentAdapter adapter = new StoreFragmentAdapter(getSupportFragmentManager(), list);
        ViewPager viewPager = (ViewPager) findViewById(R.id.storeViewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.storeTabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are built from the pager's adapter, and fixed mode shows all three at once without
        // scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onRequestSuccess(String apiName, ResObj response, boolean fromCache) {
        super.onRequestSuccess(apiName, response, fromCache);
        if (response.getCode() == 0) {

            // The save endpoint carries the seller id in its path, so its name is not constant and
            // cannot be a switch case; it is matched by rebuilding the string. Example: with
            // favoriteSellerId 42, the name v1.1/user/saveFavoriteShops/42 matches and sets status
            // 1.
            if (("v1.1/user/saveFavoriteShops/" + favoriteSellerId).equals(apiName)) {
                dismissLoading();
                favoriteImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.favorite_red));
                favoriteStatus = 1;
            } else {
                switch (apiName) {
                    case "v1.0/store/getStoreInfo":
                        // The instanceof check skips the update when the payload is null or of
                        // another type.
                        if (response.getData() instanceof ResGetStoreInfoObj) {
                            ResGetStoreInfoObj getStoreInfoObj = (ResGetStoreInfoObj) response.getData();
                            String type = getStoreInfoObj.getCategorysName();
                            String hours = getStoreInfoObj.getServiceTime();
                            // An empty hours or category value hides its view instead of showing a
                            // blank label.
                            if (!TextUtils.isEmpty(hours)) {
                                businessDateView.setText("营业时间：" + hours);
                            } else {
                                businessDateView.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(type)) {
                                industryView.setText(type);
                            } else {
                                industryView.setVisibility(View.GONE);
                            }
                        }
                        break;

                    // The delete endpoint sends the seller id as a parameter, so its name is fixed
                    // and can be a switch case.
                    case "v1.1/user/deleteFavoriteShops":
                        dismissLoading();
                        favoriteImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.favorite));
                        favoriteStatus = 0;
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestError(String apiName, int errorCode, String errorMessage) {
        super.onRequestError(apiName, errorCode, errorMessage);
        // Every failed request dismisses the loading indicator, whichever call started it.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favoriteContainer:
                // Login is checked first, so a logged-out tap opens the login dialog without
                // looking at favoriteStatus.
                if (!LoginUtils.isLogin()) {
                    ActivityMain.showLoginDialog(this, "");
                    return;
                }

                // While the state is unknown, the tap sends nothing and shows no loading.
                if (-1 == favoriteStatus) {
                    dismissLoading();
                    return;
                }

                // Status 0 sends the save POST and status 1 the delete GET; favoriteStatus changes
                // only when a successful reply arrives.
                dismissLoading();
                if (favoriteStatus == 0) {
                    showLoading();
                    ReqObj input = new ReqObj(ContentType.DEFAULT);
                    requester.POST("v1.1/user/saveFavoriteShops/" + favoriteSellerId, input);
                } else if (1 == favoriteStatus) {
                    showLoading();
                    requester.GET("v1.1/user/deleteFavoriteShops", true, "" + favoriteSellerId);
                }
                break;
            case R.id.iv_backstep:
                finish();
                break;
            case R.id.iv_messsage:
                if (LoginUtils.isLogin()) {
                    // getChatPermission, marked as needing the listed permissions, is where chat
                    // actually opens; the helper receives this activity.
                    ChatPermissionHelper.requestChatPermission(this);
                } else {
                    ActivityMain.showLoginDialog(this, "");
                }
                break;
            case R.id.iv_shared:
                if (LoginUtils.isLogin()) {
                    // Loading stays up until ShareUtils calls onShareSuccessListener or
                    // onShareFailListener, both of which dismiss it; the share uses this screen's
                    // own storeSellerId.
                    showLoading();
                    ShareUtils.getInstance().startShare(String.valueOf(storeSellerId), 0, this);
                } else {
                    ActivityMain.showLoginDialog(this, "");
                }
                break;
        }
    }

    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void getChatPermission() {
        // 0 is the value left when the seller_id extra was missing, so chat is refused with an
        // error toast instead of opening.
        if (0 != storeSellerId) {
            RongCloudUtils.getRongCloudUtils().startPrivateChat(ActivityStoreDetail.this, storeSellerId + "");
        } else {
            MessageHelper.getInstance().showToast(ActivityStoreDetail.this, "店铺信息异常");
        }
    }

    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void showRationaleForChat(final PermissionRequest request) {

        showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_location_store_camera_audio_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button proceeds with the request; any other button neither
                // proceeds nor cancels it.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        request.proceed();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnPermissionDenied({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void onChatDenied() {
        // Runs when the listed permissions are refused, so chat does not open and an explanation
        // dialog is shown instead.
        MessageHelper.getInstance().showDialog(this, getString(R.string.denied_location_store_camera_audio));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatPermissionHelper.handleChatPermissionResult(this, requestCode, grantResults);
    }

    //============================================分享成功和失败的回调===============================================
    @Override
    public void onShareSuccessListener() {
        dismissLoading();
    }

    @Override
    public void onShareFailListener() {
        dismissLoading();
    }

    /**
     * EventBus broadcast's handler
     */
    @Subscribe
    public void onEventMainThread(final UpdateStoreInfoEvent event) {
        // Overwrites the name and head image shown from the intent; the size suffix is appended to
        // the event's image URL without an emptiness check.
        if (null != event) {
            storeNameView.setText(event.getNickName());
            ImageLoader.getInstance().displayImage(event.getHeadImg() + "@150h_150w_0e", storeIcon);
        }
    }

    /**
     * Both handlers share a name, and EventBus picks between them by the event's type.
     */
    @Subscribe
    public void onEventMainThread(final StoreFavorStatusEvent event) {
        if (null != event) {
            // Only status 1 changes the icon here; any other status keeps the current icon but
            // still updates favoriteStatus, and later favorite requests use the event's seller id.
            favoriteStatus = event.getStatus();
            if (1 == favoriteStatus) {
                favoriteImage.setUri(ImageUtils.generateLocalResImgUri(R.drawable.favorite_red));
            }
            favoriteSellerId = event.getSellerId();
        }
    }
}
