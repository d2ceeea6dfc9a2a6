/*
 * Runs the splash screen. It shows a cached splash image or a bundled fallback, and on every
 * resume it asks for phone-state, storage and location permissions. Once they are granted it
 * starts JPush and the splash image service, then opens ActivityMain. Control meets in one Handler
 * whose callback is this fragment: message 0 opens ActivityMain and finishes the activity, and
 * message 1 resets the view and re-runs the permission check. A denial is remembered in
 * preferences so the next check offers the system settings page instead. The server-address
 * controls change the target environment and then post message 1.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.services.SplashService;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.PreferenceUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.ConfirmDialog2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions marks the class for PermissionsDispatcher, which pairs the annotated grant,
 * rationale and denial methods below with the request started in checkWelcomeOrPermissions.
 */
@RuntimePermissions
public class FragmentSplash extends FragmentBase implements Handler.Callback {

    @BindView(R.id.fragment_splash_top_image)
    public ImageView mTopImage;

    @BindView(R.id.settingServerIpContainer)
    public View settingServerIpContainer;

    @BindView(R.id.txtCurrentEnv)
    public TextView txtCurrentEnv;

    @BindView(R.id.inputIpSerContainer)
    public View inputIpSerContainer;

    @BindView(R.id.editServerIpEditText)
    public EditText editServerIpEditText;

    @BindView(R.id.editServerPortEditText)
    public EditText editServerPortEditText;

    @BindView(R.id.editProjectNameEditText)
    public EditText editProjectNameEditText;

    private final int defaultState = 1;
    /**
     * The fragment is this Handler's Callback, so every message posted here, immediate or delayed,
     * is handled by handleMessage on the Looper of the thread that built the fragment.
     */
    private Handler handler = new Handler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTopImage.setVisibility(View.VISIBLE);
        settingServerIpContainer.setVisibility(View.GONE);
        loadSplashImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setToolbarDividerVisibility(false);
        activity.setToolbarVisibility(false);
        // This runs on every resume, so coming back from the app details page opened by the
        // settings dialog checks permissions again. By then that dialog has cleared the
        // remembered-denial flag, so the request path is taken.
        checkWelcomeOrPermissions();
    }

    /**
     * The environment buttons hide the custom-address form, switch ServerConfig, put the
     * environment name into the "#ipAddr" slot of the label and post message 1 after 200 ms. The
     * address button only reveals the form, the add button validates and saves it, and skip posts
     * message 1 at once.
     */
    @OnClick({R.id.switchToExternalPrdEvnTextView, R.id.switchToInternalPrdEvnTextView, R.id.inputInputAddrTextView, R.id.addIpBtn, R.id.skipSetting})
    public void onClickByButterKnife(View v){
        switch (v.getId()){
            case R.id.switchToExternalPrdEvnTextView:
                inputIpSerContainer.setVisibility(View.GONE);
                ServerConfig.sharedInstance().switchToExternalProductEnv();
                txtCurrentEnv.setText(getString(R.string.place_holder_curr_env).replace("#ipAddr", getString(R.string.external_product_env)));
                handler.sendEmptyMessageDelayed(1, 200);
                break;
            case R.id.switchToInternalPrdEvnTextView:
                inputIpSerContainer.setVisibility(View.GONE);
                ServerConfig.sharedInstance().switchToInternalProductEnv();
                txtCurrentEnv.setText(getString(R.string.place_holder_curr_env).replace("#ipAddr", getString(R.string.internal_product_env)));
                handler.sendEmptyMessageDelayed(1, 200);
                break;
            case R.id.inputInputAddrTextView:
                if (inputIpSerContainer.getVisibility() != View.VISIBLE){
                    inputIpSerContainer.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.addIpBtn:
                saveServerAddress();
                break;

            case R.id.skipSetting:
                handler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Accepts either a host with a nonzero port, checked as an IP and a port, or a host alone,
     * checked as a domain name. Anything else, including an empty host, only shows a toast and
     * returns without changing the environment.
     */
    private void saveServerAddress(){
        String ipAddr = editServerIpEditText.getText().toString();
        // Zero stands for no port: it stays 0 when the field is empty or parseInt throws. So text
        // such as "abc" in the port field sends the input down the domain-name branch.
        int port = 0;
        try {
            if (!TextUtils.isEmpty(editServerPortEditText.getText().toString())) {
                port = Integer.parseInt(editServerPortEditText.getText().toString());
            }
        } catch (Exception e){
            Logger.t(tag).e(e.getMessage());
        }

        if (!TextUtils.isEmpty(ipAddr) && port != 0) {
            // ip地址
            if (!StringUtils.isValidServIP(ipAddr)) {
                MessageHelper.getInstance().showToast(activity, R.string.tip_input_valid_ip);
                return;
            }

            // 端口
            if (!StringUtils.isValidServPort(port)) {
                MessageHelper.getInstance().showToast(activity, R.string.tip_input_valid_port);
                return;
            }
        } else if (!TextUtils.isEmpty(ipAddr) && port == 0){
            if (TextUtils.isEmpty(ipAddr) || !StringUtils.isValidDomainName(ipAddr)){
                MessageHelper.getInstance().showToast(activity, R.string.tip_input_valid_domain);
                return;
            }
        } else {
            MessageHelper.getInstance().showToast(activity, R.string.tip_input_valid);
            return;
        }

        // ":port" is appended only for a nonzero port, and a trailing slash only when the host is
        // not a valid domain name. For example host "h" with port 8080, rejected as a domain,
        // gives "h:8080/", while a valid domain with no port is stored unchanged.
        String curr_server_ip = ipAddr + (port == 0 ? "" : (":" + port)) + (StringUtils.isValidDomainName(ipAddr) ? "" : "/");
        // 切换到自定义环境
        CacheManager.sharedInstance().put("curr_server_ip", curr_server_ip.trim());
        txtCurrentEnv.setText(getString(R.string.place_holder_curr_env).replace("#ipAddr", curr_server_ip.trim()));
        inputIpSerContainer.setVisibility(View.GONE);
        hideSoftKeyboard(editServerPortEditText);
        handler.sendEmptyMessage(1);
    }

    private void resetSplashView(){
        mTopImage.setVisibility(View.VISIBLE);
        settingServerIpContainer.setVisibility(View.GONE);
        loadSplashImage();
        checkWelcomeOrPermissions();
    }

    /**
     * Returns when there is no activity. A true "shouldShowRequestPermissionRationale" flag,
     * written by onJPushDenied, brings up a dialog: its setting button opens this app's details
     * page, and its cancel button finishes the activity. Otherwise the runtime request goes to
     * SplashPermissions.
     */
    private void checkWelcomeOrPermissions(){
        if (activity == null) {
            return;
        }

        boolean shouldShowRequestPermissionRationale = PreferenceUtils.getBoolean("showWelcome", "shouldShowRequestPermissionRationale", false);
        if (shouldShowRequestPermissionRationale) {
            ConfirmDialog2.newInstance(activity).showConfirmDialog(getString(R.string.cancel), getString(R.string.setting), getString(R.string.tip_grant_primary_permission_loc), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {// 去设置
                        try {
                            // The flag is cleared before leaving, so the onResume after returning
                            // requests permissions again instead of showing this dialog a second
                            // time.
                            PreferenceUtils.putBoolean("showWelcome", "shouldShowRequestPermissionRationale", false);
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.parse("package:" + Application.instance.getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.e(tag, e);
                        }
                    } else {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
            });
        } else {
            SplashPermissions.requestJPushPermission(this);
        }
    }

    /**
     * Runs once all four permissions are held. It initialises JPush with debug logging off and
     * starts SplashService. Only on the first launch under the current version code, it clears the
     * image disk cache and, if a token is stored, sends a logout as request type 1; that response
     * schedules navigation instead of this method.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    public void getJPushPermission() {
        initJPush();
        if (activity != null) {
            SplashService.startActionLoadingImg(activity);
            // 新版本首次启动时清除图片缓存并退出登录
            String version = "V" + AppUtils.getVersionCode();
            boolean showWelcome = PreferenceUtils.getBoolean("showWelcome", version, true);
            if (showWelcome) {
                PreferenceUtils.putBoolean("showWelcome", version, false);
                ImageLoader.getInstance().clearDiskCache();

                String token = StorageUtils.getStringFromInternalStorage("tokenID");
                if (!TextUtils.isEmpty(token)) {
                    HttpUtils.getHttpUtils().logout(1, this);
                    return;
                }
            }

            // 直接进入
            handler.removeMessages(0);
            // With the removal just above, only one navigation stays pending even if this method
            // runs again on a later resume; ActivityMain opens 3000 ms later.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    public void showRationaleForJPush(final PermissionRequest request) {
        if (activity != null) {
            ConfirmDialog2.newInstance(activity).showConfirmDialog(getString(R.string.cancel), getString(R.string.setting), getString(R.string.alert_location_store_camera_audio_permission), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            request.proceed();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (activity != null) {
                                dialog.dismiss();
                                activity.finish();
                            }
                            break;
                    }
                }
            });
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    public void onJPushDenied() {
        if (activity != null) {
            PreferenceUtils.putBoolean("showWelcome", "shouldShowRequestPermissionRationale", true);
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(activity);
    }

    private void loadSplashImage(){
        // Prefers splash.jpg in the splash cache directory. Its disk-cache entry is dropped first,
        // so a replaced file at the same URI is read fresh rather than served from an old cached
        // copy. Without the file, the bundled splash drawable is shown.
        File splashFile = new File(StorageUtils.getSplashCacheDir() + "/splash.jpg");
        if (splashFile.exists()) {
            ImageLoader.getInstance().getDiskCache().remove(Uri.fromFile(splashFile).toString());
            ImageLoader.getInstance().displayImage(Uri.fromFile(splashFile).toString(), mTopImage, ImageUtils.getDisplayImageOptions());
        } else {
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.splash), mTopImage, ImageUtils.getDisplayImageOptions());
        }
    }

    /**
     * Only request type 1, the logout sent from getJPushPermission, is acted on. On success
     * ActivityBase.clearLoginInfo runs before navigation is scheduled. Any nonzero code shows the
     * text mapped to it in Constants.messages.
     */
    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 response) {
        super.onNetworkResponse(requestType, response);
        int code = response.getCode();
        // After a logout, successful or failed, navigation to ActivityMain is scheduled.
        if (code == 0) {//请求成功

            switch (requestType) {
                case 1://退出登录（清除用户信息）
                    ActivityBase.clearLoginInfo();
                    if (activity != null) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                    break;

                default:
                    break;
            }
        } else {
            MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), 1);
            if (requestType == 1 && activity != null) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }

    }

    /**
     * Message 0 clears the "wechat_login_unionid_cache" entry, opens ActivityMain with NEW_TASK
     * and CLEAR_TOP, and finishes this activity. Message 1 resets the splash. Returning true marks
     * every message as handled, unknown ones included.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity != null) {
                    CacheManager.sharedInstance().clear("wechat_login_unionid_cache");

                    Intent intent = new Intent(activity, ActivityMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 1:
                resetSplashView();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * On detach the image references are released. The drawable's callback is cleared so it stops
     * pointing at the view, and the image and background are set to null. setBackground exists
     * from API 16, so older releases use setBackgroundDrawable.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mTopImage != null) {
            Drawable bitmap = mTopImage.getDrawable();
            if (bitmap != null) {
                bitmap.setCallback(null);
            }
            mTopImage.setImageDrawable(null);
            if (Build.VERSION.SDK_INT > 15) {
                mTopImage.setBackground(null);
            } else {
                mTopImage.setBackgroundDrawable(null);
            }
            mTopImage = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
