/*
 * Runs a liveness face check for identity authentication and submits the result. Three ID-card
 * bitmaps and a prepared request arrive as arguments, GarraDorActivity performs the scan, and its
 * returned bundle decides whether a pass or fail panel is shown. On submit after a pass, a
 * background thread compresses all four images, saves them and queues them in uploadItems, then
 * posts message 1 so handleMessage runs BulkImageUploader. When every upload succeeds, the joined
 * cloud keys go into the request and submitAuth POSTs it. manualReview, retryCount and
 * uploadFailed carry state between attempts, and server reply codes choose between finishing,
 * going back or offering manual review.
 */
package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.request.ReqPersonScanAuthObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.BulkImageUploader;
import com.talsatec.personal.util.BulkImageUploader.BulkUploadListener;
import com.talsatec.personal.util.BulkImageUploader.UploadImage;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.bitmap.BitmapUtils;
import com.talsatec.personal.wigdet.ConfirmDialog2;
import com.garrador.GarraDorActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentPersonScanFaceAuth extends FragmentBase {

    /**
     * Fixed at 1, so the authType == 1 checks in onFinished and submitAuth always pass and the
     * POST is always sent.
     */
    private final int authType = 1;

    @BindView(R.id.scanBeforeContainer)
    LinearLayout scanBeforeContainer;

    @BindView(R.id.scanAfterContainer)
    LinearLayout scanAfterContainer;

    @BindView(R.id.scanResultImageView)
    LoadImageView scanResultImageView;

    @BindView(R.id.scanResultRightBottomImageView)
    LoadImageView scanResultRightBottomImageView;

    @BindView(R.id.scanResultTitleTextView)
    TextView scanResultTitleTextView;

    @BindView(R.id.scanResultDesTextView)
    TextView scanResultDesTextView;

    @BindView(R.id.scanResultLeftBtn)
    Button scanResultLeftBtn;

    @BindView(R.id.scanResultRightBtn)
    Button scanResultRightBtn;


    /**
     * The compression thread fills this in the fixed order front, back, scan, face (imageId 1 to
     * 4), and onFinished reads the items back by index 0 to 3, so that order must be kept.
     */
    private List<BulkImageUploader.UploadImage> uploadItems = new ArrayList<>();

    /**
     * Set by onImageUploadFailed; while true, the submit button reposts message 1 to re-send the
     * queued items instead of compressing again.
     */
    private boolean uploadFailed;  //是否上传失败

    /**
     * Built with this fragment as its callback, so message 1 ends up in handleMessage on the
     * thread that created it.
     */
    private Handler handler;

    /**
     * The POST in submitAuth is answered in onRequestSuccess, matched by the same URL string.
     */
    private HttpRequester requester;

    /**
     * Holds the name, number and, after uploads, the comma-joined image keys; submitAuth rejects
     * it if any of the three is empty.
     */
    private ReqPersonScanAuthObj authRequest;

    private Bitmap fontBitmap;

    private Bitmap backBitmap;

    private Bitmap faceBitmap;

    /**
     * Set only from the liveness result in onActivityResult; the submit button refuses to continue
     * while it is null.
     */
    private Bitmap scanBitmap;

    /**
     * The keys written here must match the ones onActivityCreated reads back; bitmaps go in as
     * Parcelables and the request as a Serializable.
     */
    public static FragmentPersonScanFaceAuth newInstance(Bitmap fontBitmap, Bitmap backBitmap,
                                                         Bitmap faceBitmap, ReqPersonScanAuthObj authRequest) {
        FragmentPersonScanFaceAuth fragment = new FragmentPersonScanFaceAuth();
        Bundle args = new Bundle();
        args.putParcelable("idcard_font_bitmap", fontBitmap);
        args.putParcelable("idcard_back_bitmap", backBitmap);
        args.putParcelable("idcard_face_bitmap", faceBitmap);
        args.putSerializable("req_params_obj", authRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_scan_face_auth, container, false);
        ViewInjector injector = new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != getArguments()) {
            fontBitmap = getArguments().getParcelable("idcard_font_bitmap");
            backBitmap = getArguments().getParcelable("idcard_back_bitmap");
            faceBitmap = getArguments().getParcelable("idcard_face_bitmap");
            authRequest = (ReqPersonScanAuthObj) getArguments().getSerializable("req_params_obj");
        }

        // Any missing argument leaves handler and requester null and the containers untouched, so
        // later clicks that use them would fail.
        if (fontBitmap == null || backBitmap == null || faceBitmap == null || authRequest == null) {
            return;
        }

        // Created here on the main thread, so the message posted later from the compression thread
        // is handled back on this thread.
        handler = new Handler(this);
        requester = new HttpRequester(this);

        // The screen starts on the pre-scan panel; onActivityResult switches to the result panel.
        scanBeforeContainer.setVisibility(View.VISIBLE);
        scanAfterContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is only changed while the fragment is visible, but setToolbar runs in every
        // case.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "身份检测";
        }
        super.setToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back navigation returns to previousFragment when one is set, and otherwise defers to
            // FragmentBase.
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
        }
    }

    @OnClick({R.id.startScanBtn, R.id.scanResultLeftBtn, R.id.scanResultRightBtn})
    public void onClickByButterknife(View v) {
        switch (v.getId()) {
            case R.id.startScanBtn:
                // Request code 103 ties this launch to the matching check in onActivityResult.
                Intent intent = new Intent(activity, GarraDorActivity.class);
                startActivityForResult(intent, 103);
                break;
            case R.id.scanResultLeftBtn:
                // After a pass, the left button leaves this step by returning to previousFragment
                // and removing this fragment. After a failure, it only swaps back to the pre-scan
                // panel so the user can scan again.
                if (scanPassed) {
                    showFragment(previousFragment, true);
                    removeFragmentWithNoAnim(FragmentPersonScanFaceAuth.this);
                } else {
                    scanBeforeContainer.setVisibility(View.VISIBLE);
                    scanAfterContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.scanResultRightBtn:
                if (scanPassed) {
                    // scanPassed is set before the returned image is decoded, so a pass without a
                    // usable image reaches this point with scanBitmap still null.
                    if (fontBitmap == null || backBitmap == null || faceBitmap == null || authRequest == null || scanBitmap == null) {
                        MessageHelper.getInstance().showToast(activity, "录入认证信息不完整");
                        return;
                    }
                    showLoading();
                    // The first attempt compresses and queues the images. After an upload failure,
                    // the already-queued items are re-sent through message 1 without compressing
                    // them again.
                    if (!uploadFailed) {
                        compressAndUpload();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // After a failed check, this button reads as an exit and closes the hosting
                    // activity.
                    activity.finish();
                }
                break;
        }
    }

    /**
     * 压缩后上传图片
     */
    private void compressAndUpload() {
        // There are three routes. With manualReview set, the request goes straight to
        // submitAuth(1). With retryCount at 1 or more, it is resubmitted with status 0 and the
        // keys already stored in authRequest. Only the first attempt compresses and uploads.
        if (!manualReview) {
            if (retryCount < 1) {
                // Compression and file writes run off the main thread; the upload itself is
                // started through handler back on the handler's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Each image goes first through the three-argument compressBitmap with
                            // 300 and 400, then the two-argument one with 100; each field is
                            // replaced by the result, so later steps see only the reduced bitmaps.
                            fontBitmap = BitmapUtils.compressBitmap(fontBitmap, 300, 400);
                            fontBitmap = BitmapUtils.compressBitmap(fontBitmap, 100);
                            backBitmap = BitmapUtils.compressBitmap(backBitmap, 300, 400);
                            backBitmap = BitmapUtils.compressBitmap(backBitmap, 100);
                            faceBitmap = BitmapUtils.compressBitmap(faceBitmap, 300, 400);
                            faceBitmap = BitmapUtils.compressBitmap(faceBitmap, 100);
                            scanBitmap = BitmapUtils.compressBitmap(scanBitmap, 300, 400);
                            scanBitmap = BitmapUtils.compressBitmap(scanBitmap, 100);

                            // The returned local paths become each UploadImage's localPath, which
                            // is what the uploader reads.
                            String pathFont = BitmapUtils.saveBitmapToFile(fontBitmap, "idcardfront.jpg");
                            String pathBack = BitmapUtils.saveBitmapToFile(backBitmap, "idcardback.jpg");
                            String pathFace = BitmapUtils.saveBitmapToFile(faceBitmap, "idcardface.jpg");
                            String pathScan = BitmapUtils.saveBitmapToFile(scanBitmap, "face.jpg");

                            // When no user is logged in, nothing is queued and no upload is
                            // started.
                            if (LoginUtils.isLogin()) {
                                loginUser = getCachedLoginUser();
                                // Each key is the user's DmId, a slash, a unique string and .jpeg,
                                // for example "42/abc.jpeg", and all four go into the first
                                // bucket.
                                String fontKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                                UploadImage fontImage = new UploadImage();
                                fontImage.cloudKey = fontKey;
                                fontImage.localPath = pathFont;
                                // imageId tells onImageUploadFailed which picture failed: 1 is the
                                // front, 2 the back, 3 the scan and 4 the ID face.
                                fontImage.imageId = 1;
                                fontImage.bucketName = loginUser.getAliOos().getBucketOne();
                                uploadItems.add(fontImage);

                                String backKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                                UploadImage backImage = new UploadImage();
                                backImage.cloudKey = backKey;
                                backImage.localPath = pathBack;
                                backImage.imageId = 2;
                                backImage.bucketName = loginUser.getAliOos().getBucketOne();
                                uploadItems.add(backImage);

                                String scanKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                                UploadImage scanImage = new UploadImage();
                                scanImage.cloudKey = scanKey;
                                scanImage.localPath = pathScan;
                                scanImage.imageId = 3;
                                scanImage.bucketName = loginUser.getAliOos().getBucketOne();
                                uploadItems.add(scanImage);

                                String faceKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                                UploadImage faceImage = new UploadImage();
                                faceImage.cloudKey = faceKey;
                                faceImage.localPath = pathFace;
                                faceImage.imageId = 4;
                                faceImage.bucketName = loginUser.getAliOos().getBucketOne();
                                uploadItems.add(faceImage);

                                // Posting to handler moves the upload off this worker thread and
                                // onto the handler's thread.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                submitAuth(0);
            }
        } else {
            submitAuth(1);
        }
    }

    /**
     * Only message 1 is handled, and an empty queue does nothing. Returning false in every case
     * lets the Handler still run its own handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (uploadItems.size() > 0) {
                    new BulkImageUploader(activity, uploadItems, new BulkUploadListener() {
                        @Override
                        public void onImageUploadSucceed(UploadImage item) {
                        }

                        @Override
                        public void onImageUploadProgress(UploadImage item, int currentSize,
                                                          int totalSize) {
                        }

                        @Override
                        public void onImageUploadFailed(UploadImage item) {
                            // A failing item with a known id dismisses loading and shows a dialog
                            // naming that picture; an unknown id only sets the flag.
                            switch (item.imageId) {
                                case 1:
                                    dismissLoading();
                                    MessageHelper.getInstance().showDialog(activity,
                                            "身份证正面上传失败");
                                    break;
                                case 2:
                                    dismissLoading();
                                    MessageHelper.getInstance().showDialog(activity,
                                            "身份证反面上传失败");
                                    break;
                                case 3:
                                    dismissLoading();
                                    MessageHelper.getInstance().showDialog(activity,
                                            "识别头像上传失败");
                                    break;
                                case 4:
                                    dismissLoading();
                                    MessageHelper.getInstance().showDialog(activity,
                                            "身份证头像上传失败");
                                    break;
                            }
                            // Tells the next submit click to retry the upload instead of
                            // recompressing.
                            uploadFailed = true;
                        }

                        @Override
                        public void onFinished(List<UploadImage> errorItems) {
                            // Only a run with no failed items goes on to submit; when some items
                            // failed, onImageUploadFailed has already told the user.
                            if (errorItems.size() == 0) {
                                UploadImage fontImage = uploadItems.get(0);
                                UploadImage backImage = uploadItems.get(1);
                                UploadImage scanImage = uploadItems.get(2);
                                UploadImage faceImage = uploadItems.get(3);
                                String cloudKeys = null;
                                if (fontImage != null && backImage != null && scanImage != null) {
                                    // The keys are joined in the order front, back, scan, face,
                                    // for example "42/a.jpeg,42/b.jpeg,42/c.jpeg,42/d.jpeg".
                                    cloudKeys = fontImage.cloudKey + "," + backImage.cloudKey + "," + scanImage.cloudKey + "," + faceImage.cloudKey;
                                }
                                authRequest.setPnoImg(cloudKeys);
                                if (authType == 1) {
                                    submitAuth(0);
                                }
                            }
                        }
                    }).upload();
                }
                break;
        }

        return false;
    }

    /**
     * True once submitAuth is called with a nonzero status. It picks the success toast and makes
     * compressAndUpload submit directly.
     */
    private boolean manualReview;

    /**
     * Counts server replies with code 82034 or 80000. Any value of 1 or more skips re-uploading in
     * compressAndUpload, and a value of 2 or more enables the manual-review dialog.
     */
    private int retryCount;

    /**
     * isPro becomes the request's auth status as a string, "0" or "1". It is stored in
     * manualReview before validation, so even a rejected call changes later routing.
     */
    private void submitAuth(int isPro) {
        this.manualReview = isPro != 0;
        // The image keys, number and name must all be present, so this also blocks a submit before
        // any upload has stored keys.
        if (TextUtils.isEmpty(authRequest.getPnoImg()) ||
                TextUtils.isEmpty(authRequest.getPno()) ||
                TextUtils.isEmpty(authRequest.getName())) {
            MessageHelper.getInstance().showToast(activity, "身份信息录入不完整, 请重新扫描");
            return;
        }

        // Concatenating with an empty string turns the int into its decimal text, so 1 becomes
        // "1".
        authRequest.setAuthStatus(isPro + "");
        if (authType == 1) {
            requester.POST("v1.0/approve/person/newSave", authRequest);
        }
    }

    @Override
    public void onRequestSuccess(String requestUrl, ResObj json, boolean integrated) {
        // A reply that arrives after the fragment has lost its activity is dropped without
        // dismissing loading.
        if (activity == null) {
            return;
        }

        dismissLoading();

        super.onRequestSuccess(requestUrl, json, integrated);

        int code = json.getCode();
        // Code 0 shows a toast that depends on manualReview and then finishes the activity.
        if (code == 0) {
            switch (requestUrl) {
                case "v1.0/approve/person/newSave":
                    if (!manualReview) {
                        MessageHelper.getInstance().showToast(activity,
                                "认证成功");
                    } else {
                        MessageHelper.getInstance().showToast(activity,
                                "提交人工审核成功");
                    }
                    activity.finish();
                    break;
            }
        } else if (code == 82034) {
            showFragment(previousFragment, true);
            removeFragmentWithNoAnim(FragmentPersonScanFaceAuth.this);
            retryCount++;
        } else if (code == 80000) {
            if (retryCount >= 2) {
                // Reset so that dismissing the dialog leaves the next submit on the automatic
                // route.
                manualReview = false;
                ConfirmDialog2.newInstance(activity).showConfirmDialog("提交人工审核", "取消", "认证失败",
                        Html.fromHtml(getTipText()).toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // The negative button submits for manual review with status 1;
                                    // the positive one only closes the dialog.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        submitAuth(1);
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
            }
            retryCount++;
        }
    }

    /**
     * Errors are handled by FragmentBase and then loading is hidden; retryCount and uploadFailed
     * are left unchanged.
     */
    @Override
    public void onRequestError(String requestUrl, int httpStatus, String errorMsg) {
        super.onRequestError(requestUrl, httpStatus, errorMsg);
        dismissLoading();
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 response) {
        // Loading is hidden for every response. Only code 0 with request id 1 leads to the success
        // toast and finishing the activity.
        dismissLoading();
        super.onNetworkResponse(requestId, response);
        int code = response.getCode();
        if (code == 0) {
            switch (requestId) {
                case 1:
                    MessageHelper.getInstance().showToast(activity, "认证成功");
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Result of the last liveness check; the two result buttons change their meaning on it.
     */
    private boolean scanPassed;

    /**
     * The text contains HTML <br/> breaks; the caller passes it through Html.fromHtml and then
     * turns it into plain text.
     */
    private String getTipText() {
        String text = "建议尝试一下操作:<br/>" +
                "1.换台手机试试(摄像头尽量清晰)<br/>" +
                "2.资料提交后台进行人工审核";
        return text;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 103 with data is handled, so a cancelled scan
        // leaves the current panel as it is.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundles = data.getBundleExtra("result");
            boolean checkPassed = bundles.getBoolean("check_pass");
            if (checkPassed) {
                scanPassed = true;
                // The result panel only changes if the bytes decode to a bitmap, but scanPassed is
                // already true either way.
                byte[] sample = bundles.getByteArray("pic_result");
                if (sample != null) {
                    scanBitmap = BitmapUtils.Bytes2Bimap(sample);
                    if (scanBitmap != null) {
                        scanBeforeContainer.setVisibility(View.GONE);
                        scanAfterContainer.setVisibility(View.VISIBLE);
                        scanResultImageView.setImageBitmap(scanBitmap);
                        scanResultRightBottomImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.icon_scan_face_success));
                        scanResultTitleTextView.setText("检测成功");
                        scanResultDesTextView.setVisibility(View.GONE);

                        // After a pass, the left button offers a rescan and the red right button
                        // offers submission.
                        scanResultLeftBtn.setBackgroundResource(R.drawable.btn_normal_bg);
                        scanResultLeftBtn.setText("重新检测");
                        scanResultLeftBtn.setTextColor(getResources().getColor(R.color.white));

                        scanResultRightBtn.setBackgroundResource(R.drawable.btn_red_selector);
                        scanResultRightBtn.setText("提交认证");
                        scanResultRightBtn.setTextColor(getResources().getColor(R.color.white));

                    }
                }
            } else {
                scanPassed = false;
                // The failure reason arrives as a string code, and an empty one leaves the
                // pre-scan panel showing. Codes "0" to "8" each get their own text, and any other
                // value falls to the default message.
                String regzon = bundles.getString("mRezion");
                if (!TextUtils.isEmpty(regzon)) {
                    scanBeforeContainer.setVisibility(View.GONE);
                    scanAfterContainer.setVisibility(View.VISIBLE);
                    scanResultRightBottomImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.icon_scan_face_fail));
                    scanResultTitleTextView.setText("检测失败");
                    switch (regzon) {
                        case "0":
                            scanResultDesTextView.setText("非常规操作");
                            break;
                        case "1":
                            scanResultDesTextView.setText("无人脸");
                            break;
                        case "2":
                            scanResultDesTextView.setText("多个人脸");
                            break;
                        case "3":
                            scanResultDesTextView.setText("检测动作失败");
                            break;
                        case "4":
                            scanResultDesTextView.setText("错误的动作");
                            break;
                        case "5":
                            scanResultDesTextView.setText("操作超时");
                            break;
                        case "6":
                            scanResultDesTextView.setText("图片加密失败");
                            break;
                        case "7":
                            scanResultDesTextView.setText("3D检测失败");
                            break;
                        case "8":
                            scanResultDesTextView.setText("肤色检测失败");
                            break;
                        default:
                            scanResultDesTextView.setText("位置错误");
                            break;
                    }

                    // On failure, the colours swap: the red left button offers a rescan and the
                    // right button offers to exit.
                    scanResultLeftBtn.setBackgroundResource(R.drawable.btn_red_selector);
                    scanResultLeftBtn.setText("重新检测");
                    scanResultLeftBtn.setTextColor(getResources().getColor(R.color.white));

                    scanResultRightBtn.setBackgroundResource(R.drawable.btn_normal_bg);
                    scanResultRightBtn.setText("退出认证");
                    scanResultRightBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
