/*
 * Runs the profile screen: on creation it wires up the rows and, when the time rule allows, asks
 * the server for fresh user info, and on every resume it redraws the rows from the cached login
 * user. Edits return by three paths, each ending with the cached user updated and saved. Name and
 * signature go to another activity and come back in onActivityResult. Sex is sent straight to the
 * server and applied in onNetworkResponse. A new head image is cropped, compressed on a worker
 * thread, passed to handleMessage, uploaded to OSS and then registered with the server, while the
 * shared uploading flag decides whether leaving the screen asks first.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.AliyunUploadListener;
import com.talsatec.personal.model.MyUser;
import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.customeview.ImageUtils;
import com.talsatec.personal.ui.customeview.ProgressWheel;
import com.talsatec.personal.ui.customeview.SettingItemView;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.OssUploadTask;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.util.bitmap.BitmapUtils;
import com.talsatec.personal.wigdet.BottomUpDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Profile screen for the logged-in user. It edits the name, signature and sex, uploads a new head
 * image to OSS, and refetches the user info from the server. MyAccountInfoPermissions routes the
 * camera request to the annotated methods below.
 */
@RuntimePermissions
public class FragmentMyAccountInfo extends FragmentBase implements ImageUtils.ImageSelectCallback {

    /**
     * Static, so it outlives this instance: once one instance has considered fetching, later
     * instances skip the fetch until onDestroy sets it back to true.
     */
    protected static boolean shouldFetchInfo = true;
    /**
     * Holds the sex chosen in the dialog, 0 or 1, until the sexRequest reply succeeds; only then
     * is it written into the cached user. Being static, it is shared by every instance.
     */
    private static int pendingSex = 0;

    /**
     * True from the start of an OSS upload until its success, its failure, a file error or the
     * exit dialog; while true, the navigation and back actions ask before leaving.
     */
    private boolean uploading;
    private ImageView headImageView;
    private TextView signatureContent;
    private SettingItemView sexView, nameView, accountView;
    private RelativeLayout signatureView;
    private ProgressWheel progressWheel;
    /**
     * headImageUrl is shown and opened as the large image; uploadObjectKey and localImagePath are
     * set in handleMessage and read by uploadHeadImage and its success callback.
     */
    private String headImageUrl, uploadObjectKey, localImagePath;
    /**
     * Codes 1, 3 and 4 tag server requests answered in onNetworkResponse; 6, 7, 90 and 100 tag
     * activity results handled in onActivityResult. They are constant variables, so the switch
     * statements can use them, and the compiler requires the values within each switch to differ.
     */
    private final int headImageRequest = 1, sexRequest = 3, userInfoRequest = 4, cameraRequest = 6, galleryRequest = 7, signatureRequest = 90, nicknameRequest = 100;
    private Handler messageHandler;
    private View viewContainer;
    /**
     * Limits the fade-in of refreshUserInfo to the first successful fill of this instance.
     */
    private boolean animateOnLoad=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_my_account_info, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created on the main thread, so messages sent from the compression thread
        // in onSelectDone are handled by handleMessage on that thread.
        messageHandler = new Handler(this);
        fragmentView.findViewById(R.id.headImagePareatView).setOnClickListener(this);
        progressWheel = (ProgressWheel) fragmentView.findViewById(R.id.progressWheel);
        // Hidden until uploadHeadImage starts an upload.
        progressWheel.setVisibility(View.GONE);
        headImageView = (ImageView) fragmentView.findViewById(R.id.headImageView);
        headImageView.setOnClickListener(this);
        nameView = (SettingItemView) fragmentView.findViewById(R.id.nameView);
        nameView.setOnClickListener(this);

        sexView = (SettingItemView) fragmentView.findViewById(R.id.sexView);
        sexView.setOnClickListener(this);

        accountView = (SettingItemView) fragmentView.findViewById(R.id.accountView);
        accountView.setOnClickListener(this);
        fragmentView.findViewById(R.id.myQRView).setOnClickListener(this);
        signatureView = (RelativeLayout) fragmentView.findViewById(R.id.signatureView);
        signatureView.setOnClickListener(this);
        signatureContent = (TextView) fragmentView.findViewById(R.id.signatureContent);
        viewContainer = fragmentView.findViewById(R.id.viewContainer);
        // The content stays hidden until refreshUserInfo finds a cached user, so an empty form is
        // never shown.
        viewContainer.setVisibility(View.INVISIBLE);
        // The preference file and key, both named openTime, keep the time of the last info request
        // across app runs; 0 means none was recorded.
        SharedPreferences sp = activity.getSharedPreferences("openTime", 0);
        long openTime = sp.getLong("openTime", 0);
        // The flag is cleared even when the minute has not passed, so this instance never asks
        // again. For example, a reopen 30 seconds after the last request shows only cached data,
        // while one 61 seconds later sends userInfoRequest.
        if (shouldFetchInfo) {
            // refetch the user info at most once a minute
            if (openTime == 0 || System.currentTimeMillis() - openTime > 60 * 1000) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("openTime", System.currentTimeMillis());
                editor.apply();
                // The reply arrives in onNetworkResponse under userInfoRequest, which merges it
                // into the cached user and calls refreshUserInfo.
                HttpUtils.getHttpUtils().getMyUserInfo(userInfoRequest, this);
            }
            shouldFetchInfo = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment leaves the toolbar as it is.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "个人信息";
            toolbarConfig.menuVisible = false;
            setToolbar();
        }
        // Runs on every resume. Android delivers onActivityResult before onResume, so values saved
        // there appear when returning from the edit screens.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Lets the next instance of this screen consider a fetch again.
        shouldFetchInfo = true;
        super.onDestroy();
    }

    /**
     * Falls back to getCachedLoginUser when the field is null; with no user, or no User inside it,
     * nothing changes and the content stays hidden.
     */
    private void refreshUserInfo() {
        if (loginUser == null)
            loginUser = getCachedLoginUser();
        if (loginUser != null && loginUser.getUser() != null) {
            User myUser = loginUser.getUser();
            headImageUrl = myUser.getHeadimg();
            // An empty URL leaves whatever image the view already shows.
            if (!StringUtils.isEmpty(headImageUrl))
                ImageLoader.getInstance().displayImage(headImageUrl, headImageView, com.talsatec.personal.util.ImageUtils.getRoundCornerImageOptions(5));

            int sex = -1;
            if (myUser != null) {
                sexView.setVisibility(View.VISIBLE);
                String nickName = myUser.getNickname();
                nameView.setSettingItemCount(nickName);
                sex = myUser.getSex();
                // Sex 0 is shown as female and any other value as male, the same mapping
                // showSexDialog uses for its preselection.
                sexView.setSettingItemCount(sex == 0 ? "女" : "男");
                String account = myUser.getAccount();
                accountView.setSettingItemCount(account);
                // Without a signature a placeholder string from resources is shown instead.
                if (StringUtils.isEmpty(myUser.getSignat()))
                    signatureContent.setText(getString(R.string.no_sinature));
                else
                    signatureContent.setText(loginUser.getUser().getSignat());
                viewContainer.setVisibility(View.VISIBLE);
                // The fade-in runs once per instance, posted 300 ms after the first fill and
                // animated by ViewAnimations with the arguments 0.9f and 500.
                if(animateOnLoad) {
                    animateOnLoad=false;
                    viewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewContainer.setVisibility(View.VISIBLE);
                            ViewAnimations.afterLoadingAnim(viewContainer,0.9f,500);
                        }
                    },300);
                }
            }
        }
    }

    /**
     * This method is called through the permission helper once the camera permission is
     * granted. It opens the camera with cameraRequest, and onActivityResult then crops the
     * picture.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getCameraPermission() {
        ImageUtils.captureForResult(this, cameraRequest);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        // The rationale dialog is shown only while attached. The positive button continues with
        // the system request; any other button closes the dialog without calling proceed or
        // cancel.
        if (activity != null)
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_camera_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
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

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void deniedCameraPermission() {
        // Reached when the camera permission is refused; the gallery option still works.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_camera_permission));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation: {
                // During an upload, leaving goes through the confirmation dialog in confirmExit
                // instead of finishing at once.
                if (!uploading)
                    activity.finish();
                else
                    confirmExit();
                break;
            }

            case R.id.nameView: {
                // Opens the editor with the current nickname and nicknameRequest, so the edited
                // value comes back to onActivityResult.
                updateUserInfo(FragmentMyAccountInfo.this, 9, nameView.getSettingItemCount(), nicknameRequest);
                break;
            }

            case R.id.accountView: {
                // The account editor opens only while no account is set; once an account exists,
                // tapping the row does nothing.
                if (StringUtils.isEmpty(loginUser.getUser().getAccount())) {
                    activity.switchFragment(activity.getBeingOpendFragment(Constants.FRAGMENT_IDS.UPDATE_USER_ACCOUNT), R.id.activityMyAccountContainer, true, false);
                }

                break;
            }

            case R.id.myQRView: {
                activity.startActivity(Constants.FRAGMENT_IDS.MY_QR, ActivityDaDongmen.class);
                break;
            }

            case R.id.sexView: {
                // The row is disabled so repeated taps cannot open several dialogs or send
                // overlapping updates. It is re-enabled when sexRequest answers or the dialog is
                // cancelled.
                sexView.setEnabled(false);
                showSexDialog();
                break;
            }

            case R.id.headImagePareatView: {
                // Item 0 takes a photo and item 1 picks from the gallery; this order must match
                // the case numbers in onPositionClick.
                final String[] items = {"拍照", "从相册中选择"};
                BottomUpDialog dialog = new BottomUpDialog(activity, items, new BottomUpDialog.ItemClickWithDialogListener() {
                    @Override
                    public void onPositionClick(int id, BottomUpDialog dialog) {
                        switch (id) {

                            case 0: {
                                // The camera goes through the permission helper; the
                                // gallery in case 1 needs no runtime permission here.
                                MyAccountInfoPermissions.requestCameraPermission(FragmentMyAccountInfo.this);
                                break;
                            }


                            case 1: {
                                ImageUtils.openGalleryForResult(FragmentMyAccountInfo.this, galleryRequest);
                                break;
                            }
                            default:
                                break;
                        }
                        // The sheet closes after any choice, including positions with no case.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.headImageView: {
                // The sheet's only entry opens the head image full size; with no URL yet, choosing
                // it just closes the sheet.
                final String[] items = {"查看大图"};
                BottomUpDialog dialog = new BottomUpDialog(activity, items, new BottomUpDialog.ItemClickWithDialogListener() {
                    @Override
                    public void onPositionClick(int id, BottomUpDialog dialog) {
                        switch (id) {
                            case 0: {
                                if (!TextUtils.isEmpty(headImageUrl)) {
                                    Intent intent = new Intent(activity, ActivityShowImages.class);
                                    intent.putExtra("imageUrls", headImageUrl);
                                    activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.signatureView: {
                // Passes the text on screen, which is the placeholder when no signature is set,
                // together with signatureRequest for the reply.
                updateUserInfo(FragmentMyAccountInfo.this, 7, signatureContent.getText().toString(), signatureRequest);
                break;

            }
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Asks for confirmation during an upload; otherwise it finishes the activity, but only while
     * still attached.
     */
    private void confirmExit() {
        if (uploading) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Leaves through FragmentBase's back handling rather than this class's
                            // override, which would only show the dialog again.
                            FragmentMyAccountInfo.super.onBackPressed();
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                    // Either button clears the flag, so a later back press finishes the activity
                    // without asking.
                    uploading = false;
                }
            };

            AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("确定要取消正在上传的图像吗?").setPositiveButton(R.string.sure, listener).setNegativeButton(R.string.cancel, listener).create();
            alertDialog.show();
        } else {
            if (activity != null)
                activity.finish();
        }

    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        // Returns true in every case, so the press is always reported as handled.
        return true;
    }

    private void showSexDialog() {
        final String[] items = new String[]{"女", "男"};
        // Re-reads the login user so the preselected item reflects the latest saved sex.
        loginUser = getLoginUser();
        int position = (loginUser.getUser().getSex() == 0) ? 0 : 1;
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row shows the choice at once, before the server answers; a failed reply
                // redraws it from the cached user.
                sexView.setSettingItemCount(items[which]);
                if (which==0) {
                    pendingSex = 0;
                    // The two branches differ only in the value sent. For example, picking item 1
                    // stores pendingSex 1 and sends 1 with sexRequest.
                    HttpUtils.getHttpUtils().updateSex(0, 0, sexRequest, FragmentMyAccountInfo.this);
                } else {
                    pendingSex = 1;
                    HttpUtils.getHttpUtils().updateSex(0, 1, sexRequest, FragmentMyAccountInfo.this);
                }
                // dismiss does not fire the cancel listener, so after a choice the row stays
                // disabled until onNetworkResponse handles sexRequest.
                dialog.dismiss();

            }
        }).setTitle("选择性别：").create();
        // Touching outside cannot close the dialog, so closing it without a choice goes through
        // cancel, which re-enables the row.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sexView.setEnabled(true);
            }
        });
        alertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result check, so a cancelled result still clears any loading dialog and
        // reloads loginUser.
        dismissLoading();
        loginUser = getLoginUser();
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case signatureRequest: {
                // A result without data counts as a failure and shows the failure toast.
                if (data == null) {
                    MessageHelper.getInstance().showToast(activity, "操作失败");
                    break;
                }

                String userSignature = data.getStringExtra(ActivityUpdateUserInfo.extraResult);
                // An empty signature leaves the stored one. Saving the cached user is enough,
                // because onResume then draws the new value.
                if (!StringUtils.isEmpty(userSignature)) {
                    loginUser.getUser().setSignat(userSignature);
                    saveLoginUser();
                }
                break;
            }

            case nicknameRequest: {
                if (data == null) {
                    MessageHelper.getInstance().showToast(activity, "操作失败");
                    break;
                }
                String nickname = data.getStringExtra(ActivityUpdateUserInfo.extraResult);
                // As with the signature, an empty nickname keeps the old one.
                if (!StringUtils.isEmpty(nickname)) {
                    loginUser.getUser().setNickname(nickname);
                    saveLoginUser();
                }
                break;
            }
            case galleryRequest: {
                if (data != null) {
                    // The chosen image's URI is cropped; the outcome arrives through onSelectDone
                    // or onSelectFail on this fragment.
                    Uri uri = data.getData();
                    ImageUtils.galleryResultCropImage(FragmentMyAccountInfo.this, uri, this);
                }
                break;
            }
            case cameraRequest: {
                // No Intent data is read here; cropImage gets only this fragment, which receives
                // the outcome through the same callbacks as the gallery path.
                ImageUtils.cropImage(this);
                break;
            }
        }
    }

    @Override
    public void onSelectDone() {
        // Accepts the crop only if the file exists and is not empty; anything else shows the retry
        // toast.
        final File cropFile = ImageUtils.getCropFile();
        if (cropFile != null && cropFile.exists() && cropFile.length() != 0) {
            // Compression runs off the main thread, and its result goes back through
            // messageHandler as message 1, where handleMessage starts the upload.
            new Thread() {
                @Override
                public void run() {
                    String filePath = cropFile.getPath();
                    // An empty or null result is treated as failure and shows the parse-failure
                    // toast instead of uploading.
                    String compressImagePath = BitmapUtils.compressBitmap(filePath, 200, 200);
                    if (!TextUtils.isEmpty(compressImagePath)) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = compressImagePath;
                        messageHandler.sendMessage(message);
                    } else
                        MessageHelper.getInstance().showToast(activity, R.string.image_parse_fail);
                }
            }.start();
        } else
            MessageHelper.getInstance().showToast(activity, "上传图片失败, 请重试!");
    }

    @Override
    public void onSelectFail() {
        // Shows the format-failure toast; no upload starts.
        MessageHelper.getInstance().showToast(activity, R.string.image_format_fail);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message 1, sent by onSelectDone with the compressed path, is handled.
        switch (message.what) {
            case 1: {
                localImagePath = (String) message.obj;
                loginUser = getLoginUser();
                // The key is the user's DmId, a slash, the string from StringUtils.getUniqueString
                // and .jpeg. For example, id 42 and string abc give 42/abc.jpeg.
                uploadObjectKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                progressWheel.setVisibility(View.GONE);
                uploadHeadImage();
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Needs uploadObjectKey and localImagePath from handleMessage; with an empty key it does
     * nothing and no progress is shown.
     */
    private void uploadHeadImage() {
        loginUser = getLoginUser();
        if (!TextUtils.isEmpty(uploadObjectKey)) {
            progressWheel.setVisibility(View.VISIBLE);
            uploading = true;
            try {
                // Uploads the compressed file under uploadObjectKey to the bucket returned by
                // getBucketOne; each listener outcome below ends the upload state.
                new OssUploadTask(localImagePath, uploadObjectKey, loginUser.getAliOos().getBucketOne(), activity, new AliyunUploadListener() {
                    @Override
                    public void onSuccess(String uploadedFileName, String etag) {
                        LogUtils.e(tag, "上传成功");
                        progressWheel.setVisibility(View.GONE);
                        uploading = false;
                        // Tells the server the new key; its reply comes back as headImageRequest,
                        // which saves and shows the returned URL.
                        showLoadingDialog("加载中...");
                        HttpUtils.getHttpUtils().updateHeadImage(uploadObjectKey, headImageRequest, FragmentMyAccountInfo.this);
                    }

                    @Override
                    public void onProgress(String objectName, int currentSize, int totalSize) {
                        // A zero total is skipped, which avoids dividing by zero.
                        if (totalSize > 0) {
                            // Maps upload progress onto 0 to 360. For example, 50000 of 200000
                            // gives 360*50000/200000 = 90, a quarter turn.
                            progressWheel.setProgress(360 * currentSize / totalSize);
                        }
                    }

                    @Override
                    public void onFailure(String object, OSSException e) {
                        progressWheel.setVisibility(View.GONE);
                        uploading = false;
                        LogUtils.e(tag, "图像上传失败原因：" + e);
                        MessageHelper.getInstance().showToast(activity, "图像上传失败", Toast.LENGTH_SHORT);
                    }
                }).upload();
            } catch (FileNotFoundException e) {
                // A missing local file ends the upload state at once, as onFailure does.
                uploading = false;
                progressWheel.setVisibility(View.GONE);
                LogUtils.e(tag, "图像上传失败原因：" + e);
                MessageHelper.getInstance().showToast(activity, "图像上传失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 networkResponse) {
        super.onNetworkResponse(requestType, networkResponse);
        // Replies that arrive after the fragment has lost its activity are ignored.
        if (activity == null) return;
        int code = networkResponse.getCode();
        dismissLoading();
        loginUser = getLoginUser();
        // Code 0 marks success; any other code goes to the message lookup in the else branch.
        if (code == 0) {
            dismissLoading();
            switch (requestType) {

                case sexRequest: {
                    if (loginUser != null && loginUser.getUser() != null) {
                        // The row is re-enabled and pendingSex stored only when a cached user
                        // exists; otherwise the row stays disabled.
                        sexView.setEnabled(true);
                        loginUser.getUser().setSex(pendingSex);
                        saveLoginUser();
                        MessageHelper.getInstance().showToast(activity, "性别设置成功", Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case headImageRequest: {
                    // The reply's User carries the head image URL for the uploaded key.
                    User user = networkResponse.getObject(User.class);
                    if (user != null) {
                        String imageUrl = user.getHeadimg();
                        loginUser = getLoginUser();
                        loginUser.getUser().setHeadimg(imageUrl);
                        saveLoginUser();
                        // A fixed suffix is added only for display; the cached URL is saved
                        // without it.
                        ImageLoader.getInstance().displayImage(imageUrl + "@150h_150w_0e", headImageView, com.talsatec.personal.util.ImageUtils.getRoundCornerImageOptions(10));
                    }

                    break;
                }

                case userInfoRequest: {
                    if (loginUser != null && loginUser.getUser() != null) {
                        //更新本地用户资料
                        MyUser newMyUser = networkResponse.getObject(MyUser.class);
                        User myUser = loginUser.getUser();
                        if (newMyUser != null && myUser != null) {
                            myUser.setAuthen(newMyUser.getAuthen());
                            myUser.setRegion(newMyUser.getRegion());
                            myUser.setNickname(newMyUser.getNickname());
                            myUser.setHeadimg(newMyUser.getHeadImg());
                            myUser.setAccount(newMyUser.getAccount());
                            myUser.setSignat(newMyUser.getSignat());
                            myUser.setCtrime(newMyUser.getCtrime());
                            dismissLoading();
                            saveLoginUser();
                            // Redraws the rows with the merged data; the fade-in runs here if it
                            // has not run yet.
                            refreshUserInfo();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            if (requestType == sexRequest) {
                // The sex was not saved: the row is usable again and shows the cached sex.
                sexView.setEnabled(true);
                refreshUserInfo();
            }
            // The toast text is looked up by code in Constants.messages.
            MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), Toast.LENGTH_LONG);
            dismissLoading();
        }
    }
}
