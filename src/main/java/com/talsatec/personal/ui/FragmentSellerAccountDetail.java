/*
 * Shows one user's seller profile. It fetches the user by id and fills in the header, tag,
 * address, phone, hours, up to four album photos and a list of coupons the viewer can claim. Taps
 * lead to the image viewer, map, dialer, chat, album, complaint and coupon screens. The id goes
 * from the static userId, set by newInstance, into each instance's sellerId, and is saved and
 * restored under one bundle key. onActivityCreated binds the views and sends the user-info
 * request; onNetworkResponse stores the User, calls updateView and then setToolbar, which shows
 * the share menu only once a user exists. Chat needs six runtime permissions, handled through
 * PermissionsDispatcher annotations.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LocationUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.LatLon;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.eventbus.UpdateStoreInfoEvent;
import com.talsatec.personal.opt.ui.activity.ActivityCompliantReport;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;
import com.talsatec.personal.ui.customeview.DividerItemDecoration;
import com.talsatec.personal.ui.customeview.OverSrollView;
import com.talsatec.personal.ui.dynamic.ActivityPersonalDynamic;
import com.talsatec.personal.wigdet.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 他人账户详情
 */
@RuntimePermissions
public class FragmentSellerAccountDetail extends FragmentBase implements View.OnClickListener, ShareUtils.ShareListener {

    /**
     * Bound in onActivityCreated and filled by updateView. The phone click handler later reads its
     * text back as the number to dial.
     */
    private TextView phoneView;
    /**
     * Shows the service time. Its container is hidden when the user has none.
     */
    private TextView businessHoursView;
    /**
     * Receives the region with hyphens stripped, followed by the street address.
     */
    private TextView addressView;
    /**
     * Four fixed album slots. updateView makes as many visible as there are photos, capped at
     * four.
     */
    private ImageView photoOneView, photoTwoView, photoThreeView, photoFourView;
    private RecyclerView couponListView;
    /**
     * Created for the first non-empty coupon list and reused afterwards through setCoupons.
     */
    private CouponAdapter couponAdapter;

    private ImageView headImageView;
    private TextView nicknameView;
    /**
     * Shows the name of the first tag of the first industry category, or is hidden.
     */
    private TextView serviceTagView;

    /**
     * Shows a fixed label followed by the account value.
     */
    private TextView accountView;
    /**
     * Starts hidden and becomes visible only when the loaded user has at least one coupon.
     */
    private View couponListContainer;
    /**
     * setToTop posts its delayed scroll through this view, so while it is null (the id 0 path)
     * setToTop does nothing.
     */
    private View contentView;

    /**
     * Also the click target that opens the call dialog.
     */
    private View phoneContainer;
    private View businessHourContainer;

    /**
     * Null until the user-info reply arrives. The head image, address and album taps check it and
     * do nothing before then, and setToolbar hides the menu while it is null.
     */
    private User user;

    /**
     * Sent with the user-info request; the reply is handled as request code 1 in
     * onNetworkResponse.
     */
    private final int mode = 1;
    /**
     * Kept in a field so the anonymous dialog listeners can dismiss the dialog they belong to. It
     * is replaced on every phone tap.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Static, so shared by every instance. newInstance and restoreState write it, and each new
     * instance copies it into sellerId when its field initializer runs.
     */
    public static long userId;       // 用户Id
    /**
     * setToolbar configures the toolbar only while this is nonzero. Nothing in this class assigns
     * it.
     */
    public static int pageFlag;

    /**
     * Per-instance copy of the static id, captured at construction. The user request, sharing and
     * chat all use this field rather than the static one.
     */
    private long sellerId = userId;

    /**
     * Static and shared by all instances. setToolbar uses a fixed default title when this is null
     * or empty.
     */
    public static String title;       //当前页面标题

    /**
     * 实例化
     */
    public static Fragment newInstance(long userId) {
        // The id is set in the static field and copied into the new instance when it is
        // constructed, so each instance keeps its own id.
        FragmentSellerAccountDetail.userId = userId;
        return new FragmentSellerAccountDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in fragmentView because the lookups in onActivityCreated and setToTop all go
        // through it.
        fragmentView = inflater.inflate(R.layout.fragment_seller_account_detail, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An id of 0 means there is no user. Only a toast is shown: no views are bound, no
        // listeners are set and no request is sent, so contentView and the other view fields stay
        // null.
        if (sellerId == 0) {
            MessageHelper.getInstance().showToast(activity, "用户不存在", Toast.LENGTH_SHORT);
        } else {
            contentView = fragmentView.findViewById(R.id.viewContainer);
            headImageView = (ImageView) fragmentView.findViewById(R.id.headImageView);
            // The fragment itself is the click listener for all bound targets; onClick dispatches
            // on the view id.
            headImageView.setOnClickListener(this);

            nicknameView = (TextView) fragmentView.findViewById(R.id.nicknameView);
            serviceTagView = (TextView) fragmentView.findViewById(R.id.sellerServiceTagView);
            accountView = (TextView) fragmentView.findViewById(R.id.accountView);

            ImageView sendMessageView = (ImageView) fragmentView.findViewById(R.id.sendMessageView);
            // Static icons are loaded through the image loader from local resource URIs, using the
            // shared display options, rather than set directly on the view.
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.send_msg_bg), sendMessageView, ImageUtils.getDisplayImageOptions());
            sendMessageView.setOnClickListener(this);

            fragmentView.findViewById(R.id.addressContainer).setOnClickListener(this);

            addressView = (TextView) fragmentView.findViewById(R.id.addressView);

            ImageView businessHourImageView = (ImageView) fragmentView.findViewById(R.id.businessHourImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.bussiness), businessHourImageView, ImageUtils.getDisplayImageOptions());
            // Container that updateView hides when the user has no service time.
            businessHourContainer = fragmentView.findViewById(R.id.sellerBusinessHour);

            businessHoursView = (TextView) fragmentView.findViewById(R.id.businessHoursTextView);

            ImageView addressImageView = (ImageView) fragmentView.findViewById(R.id.addressImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.seller_detail_distance), addressImageView, ImageUtils.getDisplayImageOptions());

            phoneContainer = fragmentView.findViewById(R.id.phoneContainer);
            phoneContainer.setOnClickListener(this);

            phoneView = (TextView) fragmentView.findViewById(R.id.phoneView);

            ImageView phoneImageView = (ImageView) fragmentView.findViewById(R.id.phoneImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.seller_detail_phone_icon), phoneImageView, ImageUtils.getDisplayImageOptions());

            fragmentView.findViewById(R.id.photoAlbumContainer).setOnClickListener(this);

            ImageView photoImageView = (ImageView) fragmentView.findViewById(R.id.photoImageView);
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.arrow), photoImageView, ImageUtils.getDisplayImageOptions());

            photoOneView = (ImageView) fragmentView.findViewById(R.id.photoAlbumOneView);
            photoTwoView = (ImageView) fragmentView.findViewById(R.id.photoAlbumTwoView);
            photoThreeView = (ImageView) fragmentView.findViewById(R.id.photoAlbumThreeView);
            photoFourView = (ImageView) fragmentView.findViewById(R.id.photoAlbumFourView);
            couponListContainer = fragmentView.findViewById(R.id.couponListContainer);
            // Hidden until updateView finds coupons.
            couponListContainer.setVisibility(View.GONE);

            TextView complaintSellerBtn = (TextView) fragmentView.findViewById(R.id.complaintSellerBtn);
            complaintSellerBtn.setOnClickListener(this);

            couponListView = (RecyclerView) fragmentView.findViewById(R.id.couponListView);
            // Vertical, non-reversed list, with a drawable divider added between rows.
            couponListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.recycler_view_divider));
            couponListView.addItemDecoration(decoration);

            // The indicator is dismissed in onNetworkResponse when the reply arrives.
            showLoading();
            // The id is sent as a decimal string. The reply comes back to onNetworkResponse
            // because this fragment is passed as the callback.
            HttpUtils.getHttpUtils().getUserInfo(sellerId + "", mode, this);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Saved under the key "dmId". restoreState must read the same key, or the id will
        // reset to 0 after recreation.
        outState.putLong("dmId", sellerId);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the key written by saveState and updates both the static and the instance id. A
        // missing key yields 0, which onActivityCreated treats as no user.
        userId = savedInstanceState.getLong("dmId");
        sellerId = userId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.shareMenu:
                // Sharing needs a login. Without one, the login dialog is shown and the click is
                // consumed.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(activity, "");
                    returnValue = true;
                } else {
                    // Disabled so a second share cannot start while one runs.
                    // onShareSuccessListener enables the menu item at index 0 again.
                    item.setEnabled(false);

                    showLoading();
                    // Shares this instance's id as a string with type 0. Success or failure comes
                    // back through the ShareListener methods below.
                    ShareUtils.getInstance().startShare(String.valueOf(sellerId), 0, this);
                    // 开始分享后仍交由父类处理
                    returnValue = super.onMenuItemClick(item);
                }
                break;

            default:
                returnValue = super.onMenuItemClick(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set here only while the fragment is visible. onHiddenChanged does not set
        // it; it only scrolls.
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the content scrolls back to the top.
        if (!hidden) {
            setToTop();
        }
    }

    public void setToTop() {
        if (fragmentView != null) {
            // Looked up on every call. The cast requires the layout's overScrollView to be an
            // OverSrollView.
            final OverSrollView overScrollView = (OverSrollView) fragmentView.findViewById(R.id.overScrollView);
            if (contentView != null) {
                // The scroll runs 1000 ms later, posted on contentView. A call made before the
                // views are bound does nothing because contentView is still null.
                contentView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        overScrollView.scrollTo(0, 0);
                    }
                }, 1000);

            }
        }
    }

    @Override
    public void setToolbar() {
        // Nothing is configured, and the super call is skipped, while pageFlag is 0 or there is no
        // toolbarConfig.
        if (pageFlag != 0 && toolbarConfig != null) {
            // The menu appears only after the user is loaded, which is why onNetworkResponse calls
            // setToolbar again after parsing.
            if (user == null) {
                toolbarConfig.menuVisible = false;
            } else {
                toolbarConfig.menuVisible = true;
                toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            }
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.navigationIconFlag = 0;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.navigationIconResId = 0;
            if (!StringUtils.isEmpty(title)) {
                toolbarConfig.title = title;
            } else {
                toolbarConfig.title = "用户详情";
            }

            // Applies the filled config. It runs only inside the guard above.
            super.setToolbar();
        }
    }

    private void updateView() {
        // Does nothing until user is set, so it has an effect only after a successful user-info
        // reply.
        if (user != null) {
            // Posts the nickname and head image on the default bus on every update, for any
            // subscriber to UpdateStoreInfoEvent.
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateStoreInfoEvent(user.getNickname(), user.getHeadimg()));

            if (!StringUtils.isEmpty(user.getHeadimg())) {
                // A fixed size suffix is appended to the stored URL. An empty URL falls back to
                // the launcher icon. Both use a corner radius of 10.
                ImageLoader.getInstance().displayImage(user.getHeadimg() + "@150h_150w_0e", headImageView, ImageUtils.getRoundCornerImageOptions(10));
            } else {
                ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher), headImageView, ImageUtils.getRoundCornerImageOptions(10));
            }
            nicknameView.setText(user.getNickname());

            // Only the first category and its first tag are used. The tag view is hidden if the
            // list is null or empty at either level, if the first entry is null, or if the name is
            // empty.
            List<IndustryCatergory> icList = user.getCategorys();
            if (icList != null && icList.size() > 0 && icList.get(0) != null) {
                List<CatergoryTag> categoryTags = icList.get(0).getCategoryList();
                if (categoryTags != null && categoryTags.size() > 0 && categoryTags.get(0) != null) {
                    CatergoryTag categoryTag = categoryTags.get(0);
                    if (StringUtils.isEmpty(categoryTag.getName())) {
                        serviceTagView.setVisibility(View.GONE);
                    } else {
                        serviceTagView.setVisibility(View.VISIBLE);
                        serviceTagView.setText(categoryTag.getName());
                    }
                } else {
                    serviceTagView.setVisibility(View.GONE);
                }
            } else {
                serviceTagView.setVisibility(View.GONE);
            }

            accountView.setText("吉粮惠民号：" + user.getAccount());

            // Applied only when a region is present: hyphens are removed and the address is
            // appended. For example, region A-B with address C shows ABC. Without a region, the
            // view keeps its current text.
            if (user.getUserRegion() != null && !TextUtils.isEmpty(user.getUserRegion().getRegion())) {
                addressView.setText(user.getUserRegion().getRegion().replaceAll("-", "") + user.getUserRegion().getAddress());
            }

            // An empty contact hides the whole phone row, so no call dialog can be opened.
            if (!TextUtils.isEmpty(user.getContactWay())) {
                phoneContainer.setVisibility(View.VISIBLE);
                phoneView.setText(user.getContactWay());
            } else {
                phoneContainer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.getServiceTime())) {
                businessHourContainer.setVisibility(View.VISIBLE);
                businessHoursView.setText(user.getServiceTime());
            } else {
                businessHourContainer.setVisibility(View.GONE);
            }

            // A null or empty list skips the album block entirely.
            List<String> list = user.getBackgroundImgs();


            if (list != null && list.size() > 0) {
                // subList gives the first four entries, so the switch only sees sizes 1 to 4. For
                // example, six photos fill all four slots with the first four.
                if (list.size() >= 4) {
                    list = list.subList(0, 4);
                }
                // Each case makes the first n slots visible and loads each URL with the size
                // suffix and rounded corners. Slots past n are not changed here.
                switch (list.size()) {
                    case 1:
                        photoOneView.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(list.get(0) + "@150h_150w_0e", photoOneView, ImageUtils.getRoundCornerImageOptions(10));
                        break;

                    case 2:
                        photoOneView.setVisibility(View.VISIBLE);
                        photoTwoView.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(list.get(0) + "@150h_150w_0e", photoOneView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(1) + "@150h_150w_0e", photoTwoView, ImageUtils.getRoundCornerImageOptions(10));
                        break;

                    case 3:
                        photoOneView.setVisibility(View.VISIBLE);
                        photoTwoView.setVisibility(View.VISIBLE);
                        photoThreeView.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(list.get(0) + "@150h_150w_0e", photoOneView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(1) + "@150h_150w_0e", photoTwoView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(2) + "@150h_150w_0e", photoThreeView, ImageUtils.getRoundCornerImageOptions(10));
                        break;

                    case 4:
                        photoOneView.setVisibility(View.VISIBLE);
                        photoTwoView.setVisibility(View.VISIBLE);
                        photoThreeView.setVisibility(View.VISIBLE);
                        photoFourView.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(list.get(0) + "@150h_150w_0e", photoOneView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(1) + "@150h_150w_0e", photoTwoView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(2) + "@150h_150w_0e", photoThreeView, ImageUtils.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(list.get(3) + "@150h_150w_0e", photoFourView, ImageUtils.getRoundCornerImageOptions(10));
                        break;

                    default:

                        break;

                }


            }

            // The adapter is built once. Later lists are swapped in through setCoupons, and each
            // time a delayed scroll to the top follows.
            if (user.getCoupons() != null && user.getCoupons().size() > 0) {
                couponListContainer.setVisibility(View.VISIBLE);
                if (couponAdapter == null) {
                    couponAdapter = new CouponAdapter(user.getCoupons());
                    couponListView.setAdapter(couponAdapter);

                } else {
                    couponAdapter.setCoupons(user.getCoupons());
                }
                setToTop();

            }
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        // Dismissed first so the indicator clears on errors and when detached as well. Case 1
        // dismisses it again.
        dismissLoading();
        super.onNetworkResponse(requestCode, response);
        // A null activity skips all handling of the reply.
        if (activity != null) {
            int code = response.getCode();
            // Code 0 is success. Any other code shows the message mapped to it in
            // Constants.messages.
            if (code == 0) {
                switch (requestCode) {
                    case 1:
                        // The user is parsed from the reply's user field. A null result shows a
                        // failure toast, but setToolbar still runs and keeps the menu hidden.
                        user = response.getObject(response.getObjectString("user"), User.class);
                        if (user != null) {
                            updateView();
                        } else {
                            MessageHelper.getInstance().showToast(activity, "获取用户详情失败", Toast.LENGTH_SHORT);
                        }
                        setToolbar();
                        dismissLoading();
                        break;

                    // Reply to a coupon claim sent from CouponAdapter. It shows a success toast
                    // only; the coupon list is not reloaded.
                    case 2:
                        MessageHelper.getInstance().showToast(activity, "领取成功");
                        break;
                }


            } else {
                MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the image viewer with the single head-image URL as the imageUrls extra. An
            // empty URL or an unloaded user does nothing.
            case R.id.headImageView:
                if (user != null) {
                    String headImageUrl = user.getHeadimg();
                    if (!StringUtils.isEmpty(headImageUrl)) {
                        intent = new Intent(activity, ActivityShowImages.class);
                        intent.putExtra("imageUrls", headImageUrl);
                        activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                    }
                }
                break;

            case R.id.addressContainer:
                if (user != null) {
                    // These defaults lie outside the geographic ranges of ±90 and ±180. They are
                    // replaced only when the user has a loc.
                    double lat = -100;
                    double lon = -200;
                    LatLon loc = user.getLoc();
                    if (loc != null) {
                        lat = loc.lat;
                        lon = loc.lon;
                    }
                    // A valid pair opens the map centred on the user's position. Otherwise a toast
                    // says the seller gave no location.
                    if (LocationUtils.isValidateLatitude(lat) && LocationUtils.isValidateLogitude(lon)) {
                        intent = new Intent(activity, ActivityMap.class);

                        LocationDetails locationDetails = new LocationDetails();
                        locationDetails.setLatitude(lat);
                        locationDetails.setLongitude(lon);
                        // The location travels inside the map configuration extra, along with the
                        // fixed flags passed to its constructor.
                        intent.putExtra("baiduMapConfig", new FragmentMap.BaiduMapConfig(true, false, true, true, null, locationDetails, false, true));
                        activity.startActivity(Constants.FRAGMENT_IDS.BAIDU_MAP_VIEW, intent);
                    } else {
                        MessageHelper.getInstance().showToast(activity, "商家未提供位置信息", Toast.LENGTH_SHORT);
                    }
                }
                break;

            // The toolbar back button returns to previousFragment when one is set, and otherwise
            // defers to the base class. onBackPressed follows the same rule.
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;

            case R.id.photoAlbumContainer:
                // Hands the whole loaded user object to the dynamic screen as the user extra.
                if (user != null) {
                    intent = new Intent(activity, ActivityPersonalDynamic.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;

            case R.id.sendMessageView:
                // Chat needs a login first. After that, the permission request runs, and
                // getChatPermission starts the chat only once all six permissions are granted.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(activity, "");
                } else {
                    //检查权限
                    ChatPermissions.requestChatPermission(this);
                }

                break;

            case R.id.phoneContainer:
                // A new dialog is built on each tap. Only the no-argument listener variants act;
                // the variants taking a Dialog are empty.
                confirmDialog = new ConfirmDialog(activity, getString(R.string.call_seller_phone), new ConfirmDialog.ConfirmPositiveListener() {
                    @Override
                    public void onPositiveButtonClick(Dialog dialog) {

                    }

                    @Override
                    public void onPositiveButtonClick() {
                        // The number is read back from phoneView rather than from user. An empty
                        // text, or the placeholder text compared here, dials nothing and leaves
                        // the dialog open.
                        String phone_number = phoneView.getText().toString();
                        if (!StringUtils.isEmpty(phone_number) && !phone_number.equals("未填写")) {
                            // ACTION_DIAL opens the dialer with the number filled in. The call is
                            // placed only if the user presses call there.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            confirmDialog.dismiss();
                        }
                    }
                }, new ConfirmDialog.ConfirmNegativeListener() {
                    @Override
                    public void oNegativeButtonClick(Dialog dialog) {
                    }

                    @Override
                    public void oNegativeButtonClick() {
                        // Cancel only closes the dialog.
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.complaintSellerBtn:
                //用户投诉
                Intent intentComplainSeller = new Intent(activity, ActivityCompliantReport.class);
                // The complaint screen opens even before the user has loaded, in which case it
                // gets no seller extras.
                if (user != null) {
                    intentComplainSeller.putExtra("seller_id", user.getDmId());
                    intentComplainSeller.putExtra("seller_name", user.getNickname());
                }
                startActivity(intentComplainSeller);
                break;
        }
    }

    /**
     * 进入聊天页面
     * <p>
     * 需要位置信息、读写存储卡、摄像头、音频
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void getChatPermission() {
        // Runs only after every listed permission is granted. The chat target is this instance's
        // id as a decimal string.
        RongCloudUtils.getRongCloudUtils().startPrivateChat(activity, sellerId + "");
    }

    /**
     * 聊天权限提示
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void showRationaleForChat(final PermissionRequest request) {
        // When detached, no dialog is shown, and the request is neither continued nor cancelled.
        if (activity != null) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button continues the request. Any other button leaves it
                    // untouched, so no denied callback is triggered from here.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // 继续请求权限
                            request.proceed();
                            break;
                        default:
                            break;
                    }
                }
            };
            // A yes/no dialog using the setting and cancel strings as button labels and the
            // permission alert string as its message.
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_location_store_camera_audio_permission), listener);

        }
    }

    /**
     * 聊天权限被拒绝
     * <p>
     * 位置信息、读写存储卡、摄像头、音频
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onChatDenied() {
        // Shows a dialog with the denial message. The chat does not start.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_location_store_camera_audio));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the grant results to ChatPermissions, the same helper that onClick uses to make
        // the request.
        ChatPermissions.onRequestPermissionsResult(this, requestCode, grantResults);


    }

    @Override
    public boolean onBackPressed() {
        boolean returnValue;
        // Back is consumed by showing previousFragment when one is set. Otherwise the base class
        // decides.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
            returnValue = true;
        } else {
            returnValue = super.onBackPressed();
        }

        return returnValue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoading();
        // Re-enables the toolbar menu item at index 0 after a successful share. The menu must have
        // at least one item.
        if (activity != null && activity.toolbar != null) {
            if (activity.toolbar != null && activity.toolbar.getMenu() != null) {
                activity.toolbar.getMenu().getItem(0).setEnabled(true);
            }
        }
    }

    @Override
    public void onShareFailListener() {
        // A failure only clears the loading indicator.
        dismissLoading();
    }

    // type 为1时按金额显示，否则按折扣显示
    private String formatPrice(float price, int type) {
        // Splits the float's decimal text on the dot. With type 1, 12.5 gives
        // <big>12</big><small>.50元</small>. With any other type, 8.5 gives
        // <big>8</big><small>.5折</small>.
        String priceString = price + "";
        String[] strings = priceString.split("[.]");
        switch (type) {
            case 1:
                if (strings.length > 1) {
                    priceString = "<big>" + strings[0] + "</big><small>." + strings[1] + "0元</small>";
                } else {
                    // Branch for text without a dot; the whole float text goes inside the big tag.
                    priceString = "<big>" + price + "</big><small>.00元</small>";
                }
                break;

            default:
                if (strings.length > 1) {
                    priceString = "<big>" + strings[0] + "</big><small>." + strings[1] + "折</small>";
                } else {
                    priceString = "<big>" + price + "</big><small>折</small>";
                }
                break;

        }
        return priceString;
    }


    /**
     * Keeps the caller's list reference. It uses the enclosing fragment for inflation, price
     * formatting, login checks, network callbacks and the loaded user.
     */
    class CouponAdapter extends RecyclerView.Adapter {
        private List<Coupon> coupons;

        CouponAdapter(List<Coupon> coupons) {
            this.coupons = coupons;
        }

        void setCoupons(List<Coupon> coupons) {
            this.coupons = coupons;
            // Replaces the reference and redraws every row; there is no item-level diff.
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, and viewType is ignored.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_my_coupon_item2, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Guards the index against the current list size. Null coupon entries leave the row
            // unbound.
            if (position >= 0 && position < coupons.size()) {
                final CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                final Coupon coupon = coupons.get(position);
                if (coupon != null) {
                    // Every row's action reads as "claim now". The money line is first set as an
                    // amount and, for type 2, replaced with the discount format.
                    couponViewHolder.actionView.setVisibility(View.VISIBLE);
                    couponViewHolder.actionView.setText("立即领取");
                    // Float.parseFloat throws NumberFormatException for non-numeric measure text
                    // and NullPointerException for null.
                    couponViewHolder.moneyView.setText(Html.fromHtml(formatPrice(Float.parseFloat(coupon.getMeasure()), 1)));

                    // Type selects the background and title: 0 coupon, 1 free order, 2 discount
                    // with its own price format, 3 gift.
                    switch (coupon.getType()) {
                        case 0:
                            couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_favorable_bg);
                            couponViewHolder.titleView.setText("优惠券");
                            break;

                        case 1:
                            couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_free_bg);
                            couponViewHolder.titleView.setText("免单券");
                            break;

                        case 2:
                            couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_discount_bg);
                            couponViewHolder.titleView.setText("折扣券");

                            couponViewHolder.moneyView.setText(Html.fromHtml(formatPrice(Float.parseFloat(coupon.getMeasure()), 2)));
                            break;

                        case 3:
                            couponViewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_gift_bg);
                            couponViewHolder.titleView.setText("礼品券");
                            break;
                    }
                    couponViewHolder.ruleView.setText(coupon.getRulesString());
                    // The end time is shown as year-month-day hour:minute after a validity prefix.
                    couponViewHolder.timeView.setText("有效期: " + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));

                    couponViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Claiming needs a login, and a coupon id of 0 sends nothing. The call
                            // passes 2, the request code whose reply shows the success toast in
                            // onNetworkResponse.
                            if (!ActivityMain.isUserLogin()) {
                                ActivityMain.showLoginDialog(activity, "");
                            } else {
                                if (coupon.getDmId() != 0) {
                                    showLoading();
                                    HttpUtils.getHttpUtils().pullCoupon(coupon.getDmId(), 4, 2, FragmentSellerAccountDetail.this);

                                }
                            }
                        }
                    });
                    couponViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row opens the coupon detail with the coupon id and the
                            // loaded user as extras.
                            Intent intent = new Intent(activity, ActivityPullCouponDetail.class);
                            intent.putExtra("couponId", coupon.getDmId());
                            intent.putExtra("couponUser", user);
                            activity.startActivity(intent);

                        }
                    });
                }


            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is not called while the list is
            // null.
            return coupons != null ? coupons.size() : 0;
        }
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, ruleView, timeView, moneyView, actionView;

        /**
         * Looks up the five text views of the coupon row by id, once per holder.
         */
        CouponViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.couponTitleTextView);
            ruleView = (TextView) itemView.findViewById(R.id.couponRuleTextView);
            timeView = (TextView) itemView.findViewById(R.id.couponTimeTextView);
            moneyView = (TextView) itemView.findViewById(R.id.couponMoney);
            actionView = (TextView) itemView.findViewById(R.id.nowUseBtn);
        }
    }

}
