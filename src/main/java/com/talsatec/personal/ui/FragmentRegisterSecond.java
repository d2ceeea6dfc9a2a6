/*
 * Collects the nickname, signature, sex and optional avatar for the second registration step and
 * submits them to the server. The avatar comes from the camera or the gallery behind runtime
 * permission checks. It is cropped and compressed on a background thread, then handed back to the
 * UI thread through the Handler, which sets avatarPath and a fresh ossKey. Pressing next validates
 * the fields and asks for the server time. The response handler then uploads the avatar when
 * ossKey is set and calls completePersonAccountInfo, whose success triggers a user-info refresh
 * that stores the user and opens the main page.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.AliyunUploadListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.customeview.ImageUtils;
import com.talsatec.personal.ui.customeview.ProgressWheel;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.OssUploadTask;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;
import com.talsatec.personal.util.bitmap.BitmapUtils;
import com.talsatec.personal.thirdparty.push.PushManager;
import com.talsatec.personal.wigdet.BottomUpDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentRegisterSecond extends FragmentBase implements ImageUtils
        .ImageSelectCallback, BottomUpDialog.PositionClickListener {

    private final int valueOne = 1;
    /**
     * Passed to getMyUserInfo, matching the case 2 branch of onNetworkResponse that handles the
     * refreshed user.
     */
    private final int valueTwo = 2;

    private EditText nicknameEdit;
    private EditText signatureEdit;
    private TextView sexText;
    /**
     * -1 means no sex chosen yet; 0 is female and 1 male, matching the picker's item order. Both
     * updateNextButtonState and the next button refuse to continue while it is -1.
     */
    private int sex = -1;
    /**
     * Read from the "pwd" argument; the final login step in the case 2 response only runs when it
     * is non-empty, and it is copied onto the refreshed user there.
     */
    private String password;
    private BottomUpDialog avatarDialog;
    private String[] avatarOptions;

    private ImageView avatarView;

    /**
     * Path of the compressed avatar image, set in handleMessage; uploadAvatar only starts an
     * upload when it is non-empty.
     */
    private String avatarPath;
    /**
     * Object key for the avatar upload, built as the user's DmId, a slash, a unique string and
     * ".jpeg", e.g. "42/" followed by the unique string and ".jpeg" for DmId 42. Whether it is
     * empty decides whether submission uploads an avatar or completes the profile without one.
     */
    private String ossKey;

    private ProgressWheel progressWheel;
    private Button nextButton;
    /**
     * Created on the UI thread in onActivityCreated with this fragment as callback, so messages
     * posted from the compression thread in onSelectDone are handled by handleMessage on the UI
     * thread.
     */
    private Handler handler;

    /**
     * Server time parsed from the case 10 response and compared directly with
     * System.currentTimeMillis(), so it is treated as milliseconds.
     */
    private long serverTime;


    public static FragmentRegisterSecond newInstance(String vistUserCode, String pwd) {

        FragmentRegisterSecond fragment = new FragmentRegisterSecond();
        Bundle args = new Bundle();
        args.putString("vistUserCode", vistUserCode);
        args.putString("pwd", pwd);
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_new_register3_person, container, false);

        return fragmentView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without arguments password stays null, and the case 2 response then skips storing the
        // user and opening the main page.
        if (getArguments() != null) {

            password = getArguments().getString("pwd");

        }

        handler = new Handler(this);

        progressWheel = (ProgressWheel) fragmentView.findViewById(R.id.progressWheel);
        nicknameEdit = (EditText) fragmentView.findViewById(R.id.nicknameView);
        // Both text watchers re-evaluate the next button after every edit, so its state always
        // follows the current field contents.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                updateNextButtonState();

            }
        });


        sexText = (TextView) fragmentView.findViewById(R.id.sexView);

        signatureEdit = (EditText) fragmentView.findViewById(R.id.signatureView);
        signatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                updateNextButtonState();

            }
        });

        fragmentView.findViewById(R.id.sexChooseView).setOnClickListener(this);
        nextButton = (Button) fragmentView.findViewById(R.id.nextStepBtn);
        avatarView = (ImageView) fragmentView.findViewById(R.id.settingFavicon);
        nextButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);


        ViewBindings.setMaxInputWords(nicknameEdit, 12);

    }


    /**
     * Enables the next button with the red background only when nickname and signature are
     * non-empty and a sex is chosen; the avatar is optional. Otherwise the button is disabled and
     * gets the normal background.
     */
    private void updateNextButtonState() {

        if (nicknameEdit == null || signatureEdit == null || TextUtils.isEmpty(nicknameEdit
                .getText().toString()) || sex == -1 || TextUtils.isEmpty(signatureEdit.getText().toString())) {

            nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextButton.setEnabled(false);

        } else {

            nextButton.setBackgroundResource(R.drawable.btn_red_selector);
            nextButton.setEnabled(true);

        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            /***
             * 将用户注册信息保存至服务器
             */
            case R.id.nextStepBtn:

                // Validation runs in the order signature, nickname, sex, and stops at the first
                // failure; the nickname rules are in StringUtils.isValidateNickname. Nothing is
                // submitted here: the server-time request is sent, and onNetworkResponse continues
                // from its reply.
                String nickname = nicknameEdit.getText().toString();
                String signature = signatureEdit.getText().toString();
                if (TextUtils.isEmpty(signature)) {

                    signatureEdit.setError(activity.getString(R.string.signature_error));
                    return;

                }

                if (!StringUtils.isValidateNickname(nickname)) {

                    nicknameEdit.setError(activity.getString(R.string.nickname_error));
                    return;

                }

                if (sex == -1) {

                    MessageHelper.getInstance().showToast(activity, "请选择性别", Toast.LENGTH_SHORT);
                    return;

                }

                showLoadingDialog("信息完善中...");

                HttpUtils.getHttpUtils().getServerTime(getClass().getSimpleName(), this);

                break;

            case R.id.settingFavicon:

                // The options and the dialog are built lazily once and then reused; option 0 is
                // the camera and 1 the gallery, matching onPositionClick.
                if (avatarOptions == null) {

                    avatarOptions = new String[]{"拍照", "从相册中选择"};

                }

                if (avatarDialog == null) {

                    avatarDialog = new BottomUpDialog(activity, avatarOptions, this);

                }

                avatarDialog.show();

                break;

            case R.id.sexChooseView:

                String[] sexItems = {"女", "男"};

                // Opening the picker with nothing chosen already records female, so sex is 0 even
                // if the dialog is dismissed without a selection.
                if (sex == -1) {
                    sex = 0;
                    sexText.setText(R.string.main_female);
                }

                DialogInterface.OnClickListener sexListener = new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                sex = 0;
                                sexText.setText(R.string.main_female);
                                updateNextButtonState();
                                break;

                            case 1:
                                sex = 1;
                                sexText.setText(R.string.main_male);
                                updateNextButtonState();
                                break;

                        }

                    }

                };

                // Preselects the item that matches the current choice: index 1 for male, otherwise
                // 0 for female.
                int i = sex == 1 ? 1 : 0;

                new AlertDialog.Builder(activity).setSingleChoiceItems(sexItems, i, sexListener).create().show();

                break;

        }

    }


    /**
     * Locks the form, shows the progress wheel and a loading dialog, then uploads the file at
     * avatarPath under ossKey into the user's first bucket. On success it submits the profile with
     * ossKey as the avatar key, which continues in the case 1 response. On upload failure, or when
     * the file cannot be opened, it unlocks the controls and hides the progress.
     */
    private void uploadAvatar() {

        showLoading();
        nextButton.setEnabled(false);
        progressWheel.setVisibility(View.VISIBLE);
        avatarView.setEnabled(false);

        // Making the loading dialog non-cancelable keeps the user from dismissing it while the
        // upload runs.
        loadingDialog.setCancelable(false);

        if (!TextUtils.isEmpty(avatarPath)) {

            File file = new File(avatarPath);

            try {

                OssUploadTask ossUploadTask = new OssUploadTask(avatarPath, ossKey, loginUser
                        .getAliOos().getBucketOne(), activity, new AliyunUploadListener() {

                    @Override
                    public void onSuccess(final String uploadKey, String uploadPath) {

                        avatarView.setEnabled(true);
                        progressWheel.setVisibility(View.GONE);

                        LogUtils.logError(tag, "图像上传成功， " + uploadKey);

                        String nickname = nicknameEdit.getText().toString();
                        String signature = signatureEdit.getText().toString();
                        HttpUtils.getHttpUtils().completePersonAccountInfo(ossKey, nickname, sex,
                                null, signature, 1, FragmentRegisterSecond.this);

                    }

                    @Override
                    public void onProgress(String key, int currentSize, int totalSize) {

                        // The guard avoids dividing by zero. The wheel takes degrees and the label
                        // a percentage, both by integer division: 512 of 2048 gives 90 degrees and
                        // "25%".
                        if (totalSize > 0) {

                            progressWheel.setProgress(360 * currentSize / totalSize);
                            progressWheel.setText(100 * currentSize / totalSize + "%");

                        }

                    }

                    @Override
                    public void onFailure(String key, OSSException exception) {

                        dismissLoading();
                        avatarView.setEnabled(true);
                        nextButton.setEnabled(true);
                        progressWheel.setVisibility(View.GONE);
                        MessageHelper.getInstance().showToast(activity, "图像上传失败", Toast
                                .LENGTH_SHORT);

                    }


                });

                ossUploadTask.upload();

            } catch (FileNotFoundException e) {

                // Reached when creating or starting the upload throws FileNotFoundException; the
                // controls are restored and the next button is relabelled.
                LogUtils.logError(tag, e.getMessage());

                dismissLoading();
                avatarView.setEnabled(true);
                nextButton.setEnabled(true);
                nextButton.setText(getString(R.string.done));
                progressWheel.setVisibility(View.GONE);

            }

        }

    }


    @Override
    public boolean onBackPressed() {

        // Always calls goHome and returns true, so the back press counts as handled and does not
        // return to the previous step.
        goHome();
        return true;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refreshed first because the case 1001 listener reads the user's DmId to build ossKey.
        loginUser = getLoginUser();

        if (resultCode == Activity.RESULT_OK) {

            Uri uri = null;

            switch (requestCode) {

                // 6048 is the request code that showCamera passes; the captured photo goes on to
                // cropping.
                case 6048:

                    ImageUtils.cropImage(this);

                    break;

                // 6049 is the request code that showAlbum passes; the picked image's URI is
                // cropped, and a null data intent returns before super.onActivityResult is called.
                case 6049:

                    if (data != null) {

                        Uri imageUri = data.getData();
                        ImageUtils.galleryResultCropImage(this, imageUri, this);

                    } else {

                        return;

                    }

                    break;

                // When the file at avatarPath loads into the avatar view, a new ossKey is built in
                // the same way as in handleMessage. A failed load leaves ossKey unchanged,
                // re-enables the view and asks the user to retry.
                case 1001:

                    uri = Uri.fromFile(new File(avatarPath));
                    ImageLoader.getInstance().displayImage(uri.toString(), avatarView, new
                            SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap
                                loadedImage) {

                            super.onLoadingComplete(imageUri, view, loadedImage);

                            ossKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason
                                failReason) {

                            super.onLoadingFailed(imageUri, view, failReason);

                            avatarView.setEnabled(true);
                            MessageHelper.getInstance().showToast(activity, "图片选择失败,请再试一次", Toast.LENGTH_SHORT);

                        }

                    });

                    break;

            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Runs when cropping finishes. An existing, non-empty crop file is compressed on a new thread,
     * passing 200 and 200 to compressBitmap, and the resulting path is posted to the handler as a
     * what = 1 message so the field updates happen on the UI thread. An empty result shows an
     * image-parse toast, and a missing or empty crop file does nothing.
     */
    @Override
    public void onSelectDone() {

        final File cropFile = ImageUtils.getCropFile();

        if (cropFile != null && cropFile.exists() && cropFile.length() != 0) {

            new Thread() {

                @Override
                public void run() {

                    String compressedPath = BitmapUtils.compressBitmap(cropFile.getPath(), 200,
                            200);

                    if (!TextUtils.isEmpty(compressedPath)) {

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = compressedPath;
                        handler.sendMessage(msg);

                    } else {

                        MessageHelper.getInstance().showToast(activity, R.string.image_parse_fail);

                    }

                }

            }.start();

        }

    }


    @Override
    public void onSelectFail() {

        MessageHelper.getInstance().showToast(activity, R.string.image_format_fail);

    }


    /**
     * Handles the what = 1 message from onSelectDone. It stores the compressed path as avatarPath,
     * builds a new ossKey, and previews the crop file, not the compressed one, in the avatar view.
     * If the preview fails, only a toast is shown and avatarPath and ossKey stay set. Returning
     * false lets the Handler go on with its own dispatch, as Handler.Callback defines.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 1:

                avatarPath = (String) msg.obj;
                loginUser = getLoginUser();

                ossKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";

                try {

                    avatarView.setImageURI(Uri.parse(ImageUtils.getCropFile().getPath()));

                } catch (Exception e) {

                    MessageHelper.getInstance().showToast(activity, "头像选择失败, 请重试");

                }

                updateNextButtonState();

                break;

        }

        return false;

    }


    @Override
    public void onResume() {

        super.onResume();

        // Hides the toolbar each time this step resumes while visible.
        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.toolbarVisibility = View.GONE;
            setToolbar();

        }

    }


    /**
     * Advances the submission chain: request 10 carries the server time, 1 the profile completion
     * and 2 the refreshed user info. When the fragment no longer has its activity, only the base
     * handling runs.
     */
    @Override
    public void onNetworkResponse(int requestID, NetworkResponse2 response) {

        super.onNetworkResponse(requestID, response);
        int code = response.getCode();

        if (activity != null) {

            loginUser = getLoginUser();

            switch (requestID) {

                case 10:

                    // Even on a non-zero code submission goes ahead, uploading the avatar when one
                    // is set and otherwise completing the profile without an image key.
                    if (code != 0) {

                        if (!TextUtils.isEmpty(ossKey)) {

                            uploadAvatar();

                        } else {

                            //无头像
                            showLoading();

                            String nickname = nicknameEdit.getText().toString();
                            String signature = signatureEdit.getText().toString();
                            HttpUtils.getHttpUtils().completePersonAccountInfo(ossKey, nickname,
                                    sex, null, signature, 1, this);

                        }
                        return;

                    }

                    try {

                        serverTime = Long.parseLong(response.getData());

                        // Rejects a device clock that differs from the server's by more than
                        // 600000 ms, which is ten minutes. With the device at 12:00:00 and the
                        // server at 12:11:00 the gap is 660000, so loading stops and the time
                        // dialog appears instead of the submission.
                        if (Math.abs(System.currentTimeMillis() - serverTime) > 600000) {

                            dismissLoading();
                            showTimeErrorDialog(activity);
                            return;

                        }

                        // With an acceptable clock, a non-empty ossKey means the avatar is
                        // uploaded first; otherwise the profile is completed right away without an
                        // image.
                        if (!TextUtils.isEmpty(ossKey)) {

                            uploadAvatar();

                        } else {

                            //无头像
                            showLoading();

                            String nickname = nicknameEdit.getText().toString();
                            String signature = signatureEdit.getText().toString();
                            HttpUtils.getHttpUtils().completePersonAccountInfo(ossKey, nickname,
                                    sex, null, signature, 1, this);

                        }

                    } catch (Exception e) {

                        // A server time that cannot be parsed does not block submission: the same
                        // upload-or-complete choice is made, and the failure is only logged.
                        if (!TextUtils.isEmpty(ossKey)) {

                            uploadAvatar();

                        } else {

                            //无头像
                            showLoading();

                            String nickname = nicknameEdit.getText().toString();
                            String signature = signatureEdit.getText().toString();
                            HttpUtils.getHttpUtils().completePersonAccountInfo(ossKey, nickname,
                                    sex, null, signature, 1, this);

                        }

                        LogUtils.logInfo(tag, "系统时间解析失败……" + e.getMessage());

                    }

                    break;

                case 1:

                    // On success the local user is marked type 1 with the chosen sex and nickname
                    // and saved before the user info is fetched again. On failure the button is
                    // re-enabled and the server message for the code is shown.
                    if (code == 0) {

                        loginUser.getUser().setUserType(1);
                        loginUser.getUser().setSex(sex);
                        loginUser.getUser().setNickname(nicknameEdit.getText().toString());
                        saveLoginUser();

                        //刷新用户信息
                        HttpUtils.getHttpUtils().getMyUserInfo(valueTwo, this);

                    } else {

                        dismissLoading();
                        nextButton.setEnabled(true);
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), Toast
                                .LENGTH_SHORT);

                    }

                    break;

                case 2:

                    if (code == 0) {

                        // The refreshed user from the response replaces the stored one, with the
                        // password from the arguments and the previous phone number copied onto
                        // it. The user is then marked logged in, its token becomes the push alias,
                        // and the main page opens.
                        if (!TextUtils.isEmpty(password)) {

                            nextButton.setEnabled(true);
                            String mphonenum = loginUser.getUser().getMphonenum();
                            User user = response.getObject(User.class);
                            user.setPwd(password);
                            user.setMphonenum(mphonenum);
                            loginUser.setUser(user);
                            loginUser.setLogin(true);
                            saveLoginUser();
                            PushManager.getInstance().setAlias(loginUser.getTokenID());


                            ActivityBase.jumpToMainPage(activity);

                        }

                    } else {

                        // When the refresh fails, the local user gets the nickname and type 2, and
                        // the main activity is started on a new task with CLEAR_TOP.
                        dismissLoading();
                        loginUser.getUser().setNickname(nicknameEdit.getText().toString());
                        loginUser.setUserType(2);

                        if (activity != null) {

                            Intent intent = new Intent(activity, ActivityMain.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);

                        }

                    }

                    break;

            }

        }

    }


    /**
     * Asks the user to correct the device clock: the positive button opens the system date
     * settings, and the negative one only closes the dialog.
     */
    public static void showTimeErrorDialog(final ActivityBase activity) {

        DialogInterface.OnClickListener timeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case DialogInterface.BUTTON_NEGATIVE:

                        dialog.dismiss();

                        break;

                    case DialogInterface.BUTTON_POSITIVE:

                        dialog.dismiss();

                        if (activity != null) {

                            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            activity.startActivity(intent);

                        }

                        break;
                }
            }

        };
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.tips)).setMessage
                ("检测到您当前设备的时间与标准时间误差较大，必须设置为正确时间才能继续接下来的操作，是否现在去设置？").
                setPositiveButton(R.string.sure, timeListener).setNegativeButton(R.string.cancel,
                timeListener).create().show();

    }


    /**
     * The dialog is dismissed first; position 0 then requests the camera permission and 1 the
     * storage read permission, each through RegisterSecondPermissions.
     */
    @Override
    public void onPositionClick(int position) {

        if (avatarDialog != null) {

            avatarDialog.dismiss();

        }

        if (position == 0) {

            RegisterSecondPermissions.requestCameraPermission(this);

        } else if (position == 1) {

            RegisterSecondPermissions.requestAlbumPermission(this);

        }

    }


    /**
     * Runs once READ_EXTERNAL_STORAGE is granted; the gallery result returns to onActivityResult
     * with request code 6049.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showAlbum() {

        ImageUtils.openGalleryForResult(this, 6049);

    }


    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showRationaleForAlbum(final PermissionRequest request) {

        // Only the positive button calls proceed and continues the permission request.
        if (activity != null) {

            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel),
                    getString(R.string.alert_external_permission), new DialogInterface
                            .OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {

                                case AlertDialog.BUTTON_POSITIVE:

                                    request.proceed();

                                    break;

                            }

                        }

                    });

        }

    }


    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void onAlbumDenied() {

        // Called when the storage permission is refused; the user gets a dialog instead of the
        // gallery.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_external_permission));

    }


    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {

        // Runs once CAMERA is granted; the capture result returns to onActivityResult with request
        // code 6048.
        ImageUtils.captureForResult(this, 6048);

    }


    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {

        // Same pattern as the album rationale: only the positive button continues the camera
        // request.
        if (activity != null) {

            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel),
                    getString(R.string.alert_camera_permission), new DialogInterface
                            .OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {

                                case AlertDialog.BUTTON_POSITIVE:

                                    request.proceed();

                                    break;

                            }

                        }

                    });

        }

    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {

        MessageHelper.getInstance().showDialog(activity, getString(R.string
                .denied_camera_permission));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to RegisterSecondPermissions so that the matching granted or
        // denied callback above can be chosen.
        RegisterSecondPermissions.onRequestPermissionsResult(FragmentRegisterSecond
                .this, requestCode, grantResults);

    }


}
