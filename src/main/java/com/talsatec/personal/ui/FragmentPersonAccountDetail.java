/*
 * Shows another user's public profile, chosen by the static dmId, which callers set before this
 * fragment starts. Once the views are bound, a user-info request goes out, and onNetworkResponse
 * fills in the avatar, nickname, sex icon, account, signature and up to four album thumbnails. The
 * fragment also offers sharing from a toolbar menu, opening the user's dynamics, viewing the
 * avatar full screen, and a private chat. The chat asks for six runtime permissions through the
 * PermissionsDispatcher-annotated methods before it opens.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.dynamic.ActivityPersonalDynamic;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentPersonAccountDetail extends FragmentBase implements View.OnClickListener, ShareUtils.ShareListener {
    /**
     * Request code passed to getUserInfo and matched in onNetworkResponse to route the reply.
     */
    private final int userInfoRequest = 1;
    private ImageView headImageView;
    private TextView nicknameView;
    private ImageView sexTagView;
    private TextView accountView, signatureView;
    private View photoAlbumContainer;
    private ImageView photoAlbumOneView, photoAlbumTwoView, photoAlbumThreeView, photoAlbumFourView;
    private Button sendMessageButton;
    /**
     * Null until the user-info response parses successfully, so any code that reads it before then
     * sees null.
     */
    private User user;
    /**
     * Copy of the static dmId taken when the fragment is set up, so a later write to dmId does not
     * change this instance's chat target or saved state.
     */
    private long targetDmId;
    /**
     * Static hand-off from the caller; it is shared by every instance and overwritten from saved
     * state on recreation.
     */
    public static long dmId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_account_detail, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the static may hold another user's id, so the saved id wins.
        if (savedInstanceState != null) {
            dmId = savedInstanceState.getLong("dmId");
        }
        targetDmId = dmId;
        // An id of zero leaves every view unbound and sends no request; only the toast appears.
        if (dmId == 0) {
            MessageHelper.getInstance().showToast(activity, "用户不存在", Toast.LENGTH_SHORT);
        } else {
            headImageView = (ImageView) fragmentView.findViewById(R.id.headImageView);
            headImageView.setOnClickListener(this);
            nicknameView = (TextView) fragmentView.findViewById(R.id.nicknameView);
            sexTagView = (ImageView) fragmentView.findViewById(R.id.sexTagView);
            accountView = (TextView) fragmentView.findViewById(R.id.accountView);
            signatureView = (TextView) fragmentView.findViewById(R.id.signatureView);
            photoAlbumContainer = fragmentView.findViewById(R.id.photoAlbumContainer);
            photoAlbumContainer.setOnClickListener(this);
            photoAlbumOneView = (ImageView) fragmentView.findViewById(R.id.photoAlbumOneView);
            photoAlbumTwoView = (ImageView) fragmentView.findViewById(R.id.photoAlbumTwoView);
            photoAlbumThreeView = (ImageView) fragmentView.findViewById(R.id.photoAlbumThreeView);
            photoAlbumFourView = (ImageView) fragmentView.findViewById(R.id.photoAlbumFourView);
            sendMessageButton = (Button) fragmentView.findViewById(R.id.sendMessageBtn);
            sendMessageButton.setOnClickListener(this);
            // The reply arrives asynchronously in onNetworkResponse with requestType equal to
            // userInfoRequest.
            HttpUtils.getHttpUtils().getUserInfo("" + dmId, userInfoRequest, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves targetDmId rather than the static, keeping the id this instance actually showed.
        outState.putLong("dmId", targetDmId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starts as true, so the click is consumed even when login is missing or no cached user
        // exists and nothing happens.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.shareMenu: {
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(activity, "");
                } else {
                    if (getCachedLoginUser() != null && getCachedLoginUser().getUser() != null) {
                        // The share item stays hidden while the share runs, which blocks repeated
                        // taps; onShareSuccessListener makes menu item 0 visible again.
                        item.setVisible(false);
                        showLoading();
                        // 分享
                        ShareUtils.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()), 0, this);
                        result = super.onMenuItemClick(item);
                    }
                }
                break;
            }
            default:
                result = super.onMenuItemClick(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        toolbarConfig.navigationVisible = true;
        toolbarConfig.menuVisible = true;
        toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
        toolbarConfig.middleTitleVisible = true;
        toolbarConfig.title = "详细资料";
        super.setToolbar();
    }

    /**
     * Call only after user is non-null and the views are bound; onNetworkResponse checks the first
     * of these.
     */
    private void showUserInfo() {
        if (!StringUtils.isEmpty(user.getHeadimg())) {
            ImageLoader.getInstance().displayImage(user.getHeadimg() + "@150h_150w_0e", headImageView, ImageUtils.getRoundCornerImageOptions(10));
        }
        nicknameView.setText(user.getNickname());
        // Only sex value 0 gets the female icon; any other value, including unknown ones, gets the
        // male icon.
        if (user.getSex() == 0) {
            sexTagView.setImageResource(R.drawable.me_sex_female);
        } else {
            sexTagView.setImageResource(R.drawable.me_sex_male);
        }
        accountView.setText("乐享号：" + user.getAccount());
        String sinature = user.getSignat();
        if (StringUtils.isEmpty(sinature)) {
            signatureView.setText(activity.getString(R.string.no_sinature));
        } else {
            signatureView.setText(sinature);
        }
        List<String> imageList = user.getBackgroundImgs();
        // Null or empty lists leave all four thumbnails in their layout state.
        if (imageList != null && imageList.size() > 0) {
            // More than four images are cut to the first four, because there are only four
            // thumbnail views.
            if (imageList.size() >= 4) {
                imageList = imageList.subList(0, 4);
            }
            // The cases have no break until case 1, so each size falls through and fills that many
            // views. For example, size 3 enters case 3 and shows images 2, 1 and 0 in views three,
            // two and one, while view four is left untouched.
            switch (imageList.size()) {
                case 4: {
                    photoAlbumFourView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageList.get(3) + "@150h_150w_0e", photoAlbumFourView, ImageUtils.getRoundCornerImageOptions(10));
                }
                case 3: {
                    photoAlbumThreeView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageList.get(2) + "@150h_150w_0e", photoAlbumThreeView, ImageUtils.getRoundCornerImageOptions(10));
                }
                case 2: {
                    photoAlbumTwoView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageList.get(1) + "@150h_150w_0e", photoAlbumTwoView, ImageUtils.getRoundCornerImageOptions(10));
                }
                case 1: {
                    photoAlbumOneView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageList.get(0) + "@150h_150w_0e", photoAlbumOneView, ImageUtils.getRoundCornerImageOptions(10));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendMessageBtn: {
                // 私信
                if (ActivityMain.isUserLogin()) {
                    // Either starts the chat at once or goes through the rationale and denial
                    // callbacks below, depending on the permission state.
                    PersonAccountDetailPermissions.requestChatPermission(this);
                } else {
                    ActivityMain.showLoginDialog(activity, "");
                }
                break;
            }
            case R.id.photoAlbumContainer: {
                // 跳转到个人动态
                Intent intent = new Intent(activity, ActivityPersonalDynamic.class);
                // Passes the current user field, which is still null if the profile has not loaded
                // yet.
                intent.putExtra("user", user);
                startActivity(intent);
                break;
            }
            case R.id.headImageView:{
                // Taps before the profile loads, or on a user with no avatar URL, do nothing.
                if(null != user){
                    String imgUrl = user.getHeadimg();
                    if(!StringUtils.isEmpty(imgUrl)){
                        Intent launchIntent = new Intent(activity, ActivityShowImages.class);
                        launchIntent.putExtra("imageUrls", imgUrl);
                        activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, launchIntent);
                    }
                }
                break;
            }
            case R.id.toolbarNavigation: {
                // Navigation returns to the fragment that opened this one, if one was recorded;
                // otherwise the base class handles it.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;
            }
            default:
                // do nothing
                break;
        }
    }

    /**
     * Runs only after all six permissions are granted, and opens a private chat with the id saved
     * in targetDmId.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
            .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO})
    public void getChatPermission() {
        RongCloudUtils.getRongCloudUtils().startPrivateChat(activity, "" + targetDmId);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
            .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO})
    public void showRationaleForChat(final PermissionRequest request) {
        // Shows the rationale only while attached to an activity; without one, the request is
        // neither resumed nor cancelled.
        if (activity != null) {
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string
                    .alert_location_store_camera_audio_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            // Only the positive button resumes the permission request; any other
                            // button drops it silently.
                            request.proceed();
                            break;
                        }
                        default:
                            // do nothing
                            break;
                    }
                }
            });
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
            .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO})
    public void onChatDenied() {
        // Runs when the user refuses any of the chat permissions; no chat is opened.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_location_store_camera_audio));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the annotated callbacks above are invoked; without this,
        // getChatPermission never runs after the system dialog.
        PersonAccountDetailPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 response) {
        super.onNetworkResponse(requestType, response);
        // Replies that arrive after the fragment has detached are ignored.
        if (activity != null) {
            // Code 0 counts as success; any other code shows the failure toast for the user-info
            // request.
            if (response.getCode() == 0) {
                switch (requestType) {
                    case userInfoRequest: {
                        // The user object comes back nested under the "user" key, so it is pulled
                        // out as a string and then parsed into User.
                        String userStr = response.getObjectString("user");
                        user = response.getObject(userStr, User.class);
                        LogUtils.i(tag, "获取到的用户信息为： " + user);
                        // A successful code with an unparsable body is reported the same way as a
                        // failed request.
                        if (user != null) {
                            showUserInfo();
                        } else {
                            MessageHelper.getInstance().showToast(activity, "获取用户详情失败", Toast.LENGTH_SHORT);
                        }
                        // Loading is dismissed only on the success path; the error branch below
                        // leaves any loading indicator as it is.
                        dismissLoading();
                        break;
                    }
                    default:
                        // do nothing
                        break;
                }
            } else {
                switch (requestType) {
                    case userInfoRequest: {
                        MessageHelper.getInstance().showToast(activity, "获取用户详情失败", Toast.LENGTH_SHORT);
                        break;
                    }
                    default:
                        // do nothing
                        break;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = true;
        // Back goes to the fragment that opened this one, if one was recorded; the base class
        // decides otherwise.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    /**
     * 分享成功
     */
    @Override
    public void onShareSuccessListener() {
        // Makes the first toolbar menu item visible again, which assumes the share item is at
        // index 0 in menu_fragment_person_account_detail.
        dismissLoading();
        if (activity != null) {
            activity.toolbar.getMenu().getItem(0).setVisible(true);
        }
    }

    /**
     * 分享失败
     */
    @Override
    public void onShareFailListener() {
        // The share menu item hidden in onMenuItemClick stays hidden after a failure.
        dismissLoading();
    }
}
