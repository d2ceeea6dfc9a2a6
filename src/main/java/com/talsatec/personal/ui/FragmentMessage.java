package com.talsatec.personal.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.util.MessageHelper;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 消息: 融云会话列表(私聊及系统消息)。
 * 聊天要用到定位、存储、相机和录音, 这些权限都获得后才显示会话列表。
 * 作为ActivityMain的消息tab时(newInstance(1))不显示返回按钮, 返回键回到桌面;
 * 单独打开时(FRAGMENT_IDS.MAIN_MESSAGE)显示返回按钮。
 */
@RuntimePermissions
public class FragmentMessage extends FragmentBase {

    /**
     * 1: ActivityMain的消息tab
     */
    private int showType;

    private boolean conversationListShown;

    public static FragmentMessage newInstance(int showType) {
        FragmentMessage fragment = new FragmentMessage();
        Bundle args = new Bundle();
        args.putInt("show_type", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getInt("show_type");
        }
        toolbarConfig.title = getString(R.string.message);
        toolbarConfig.navigationVisible = showType != 1;
        toolbarConfig.backgroundResId = 0;

        MessagePermissions.requestChatPermission(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 之前拒绝了权限时, 回到本页再询问一次
        if (!hidden && !conversationListShown) {
            MessagePermissions.requestChatPermission(this);
        }
    }

    /**
     * 权限都已获得: 显示会话列表
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void getChatPermission() {
        if (conversationListShown || activity == null) {
            return;
        }
        // false表示该类型的会话不聚合, 逐个显示
        Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.name().toLowerCase(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.name().toLowerCase(), "false")
                .build();
        ConversationListFragment listFragment = new ConversationListFragment();
        listFragment.setUri(uri);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.conversationListContainer, listFragment)
                .commitAllowingStateLoss();
        conversationListShown = true;
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void showRationaleForChat(final PermissionRequest request) {
        if (activity != null) {
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_location_store_camera_audio_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            request.proceed();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            request.cancel();
                            break;
                    }
                }
            });
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onChatDenied() {
        if (activity != null) {
            MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_location_store_camera_audio));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MessagePermissions.handlePermissionResult(FragmentMessage.this, requestCode, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // 作为ActivityMain的tab时返回桌面, 其他情况交给Activity
        if (activity instanceof ActivityMain) {
            goHome();
            return true;
        }
        return false;
    }
}
