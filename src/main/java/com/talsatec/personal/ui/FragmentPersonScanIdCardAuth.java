/*
 * Collects identity-card data for personal authentication. Each side of the card is either scanned
 * live with CaptureActivity or picked from the gallery and recognised by EXOCREngine on a worker
 * thread, and the result fills authRequest, the image views and the editable text fields. Camera
 * scans come back to onActivityResult with code 100 and are applied at once. Gallery picks (codes
 * 101 and 102) are decoded off the main thread and handed to handleMessage through uiHandler as
 * message 1 or 2. The fields frontBitmap, reverseBitmap, faceBitmap, scanResult and
 * recognizeSuccess carry state between these paths, and updateNextButtonState enables the next
 * button once both images and all four text fields are present.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.model.ImageVO;
import com.talsatec.personal.model.request.ReqPersonScanAuthObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.ui.customeview.ProgressWheel;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.bitmap.BitmapUtils;
import com.orhanobut.logger.Logger;

import exocr.exocrengine.EXOCREngine;
import exocr.idcard.CaptureActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Processed as a PermissionsDispatcher target. It implements TextWatcher so chosen text fields can
 * re-check the next button as they change, and its handleMessage receives what uiHandler delivers.
 */
@RuntimePermissions
public class FragmentPersonScanIdCardAuth extends FragmentBase implements TextWatcher {

    /**
     * These view fields are assigned by FragmentPersonScanIdCardAuth_ViewBinding and set back to
     * null by its unbind, which is why updateNextButtonState checks them before use.
     */
    @BindView(R.id.idCardFrontImageView)
    ImageView idCardFrontImageView;
    @BindView(R.id.idCardReverseImageView)
    ImageView idCardReverseImageView;
    @BindView(R.id.idCardNameContainer)
    LinearLayout idCardNameContainer;
    @BindView(R.id.idCardNameEditText)
    OneKeyDeleteEditView idCardNameEditText;
    @BindView(R.id.idCardNumberContainer)
    LinearLayout idCardNumberContainer;
    @BindView(R.id.idCardNumberEditText)
    OneKeyDeleteEditView idCardNumberEditText;
    @BindView(R.id.idCardOfficeContainer)
    LinearLayout idCardOfficeContainer;
    @BindView(R.id.idCardOfficeEditText)
    OneKeyDeleteEditView idCardOfficeEditText;
    @BindView(R.id.idCardValiddateContainer)
    LinearLayout idCardValiddateContainer;
    @BindView(R.id.idCardValiddateEditText)
    OneKeyDeleteEditView idCardValiddateEditText;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.idFrontProgressWheel)
    ProgressWheel idFrontProgressWheel;
    @BindView(R.id.idBackProgressWheel)
    ProgressWheel idBackProgressWheel;

    /**
     * Images kept for each side. faceBitmap is set only on the n == 1 paths, and the next button's
     * click handler needs all three to be non-null.
     */
    private Bitmap frontBitmap;
    private Bitmap reverseBitmap;
    private Bitmap faceBitmap;
    /**
     * Written by recognizeIdCard on a worker thread and read by handleMessage on the main thread
     * after the worker posts its message.
     */
    private boolean recognizeSuccess;
    /**
     * Holds the latest result from either a camera scan or still-image recognition, each replacing
     * the previous one. Its n value chooses which branch of field copying runs.
     */
    private exocr.exocrengine.b scanResult;
    /**
     * Created in onActivityCreated on the main thread, so messages sent from the recognition
     * threads are handled on that thread.
     */
    private Handler uiHandler;

    /**
     * Filled in step by step from both sides' results and then from the text fields, then passed
     * with the bitmaps to the face step.
     */
    private ReqPersonScanAuthObj authRequest = new ReqPersonScanAuthObj();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_scan_idcard_auth, container, false);

        // Stores the root view and binds the annotated fields and click handlers to it;
        // onActivityCreated uses those fields right away.
        fragmentView = view;
        new ViewInjector(FragmentPersonScanIdCardAuth.this, this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup needs the host activity; without it the text fields keep their layout defaults and
        // uiHandler stays null.
        if(activity != null) {
            // Paired with the FinishDict call in onDestroyView.
            exocr.exocrengine.a.InitDict(activity);
            uiHandler = new Handler(this);

            idCardNameEditText.setHint("身份证姓名");
            idCardNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);

            idCardNumberEditText.setHint("身份证号");
            // Limits the number field to 18 characters.
            idCardNumberEditText.setMaxLength(18);
            idCardNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only this field and the validity field get the watcher, so typing in them re-runs
            // updateNextButtonState; edits to the name or office field do not.
            idCardNumberEditText.setTextChangedListener(this);

            idCardOfficeEditText.setHint("签发机构");
            idCardOfficeEditText.setInputType(InputType.TYPE_CLASS_TEXT);

            idCardValiddateEditText.setHint("有效期限");
            idCardValiddateEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            idCardValiddateEditText.setTextChangedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar settings change only while the fragment is shown, but setToolbar is applied
        // either way.
        if(!isHidden()) {
            if(toolbarConfig != null) {
                toolbarConfig.toolbarVisibility = View.VISIBLE;
                toolbarConfig.title = "个人认证";
            }
        }

        super.setToolbar();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Navigation goes back to previousFragment when one is set; otherwise the base class
            // handles the click.
            case R.id.toolbarNavigation:
                if(previousFragment != null)
                    showFragment(previousFragment, true);
                else
                    super.onClick(v);

                break;
            default:
                break;
        }
    }

    @OnClick({R.id.scanIdCardFrontBtn, R.id.scanIdCardFrontCamera,
              R.id.scanIdCardReverseBtn, R.id.scanIdCardReverseCamera,
              R.id.nextButton})
    public void onClickByButterknife(View view) {
        switch (view.getId()) {
            // Each action is routed through IdCardAuthPermissions. Each request method there is
            // named after the CAMERA-gated method below that it leads to. The Btn ids start a live
            // scan and the Camera ids open the image browser.
            case R.id.scanIdCardFrontBtn:
                IdCardAuthPermissions.requestFrontCameraPermission(this);
                break;
            case R.id.scanIdCardFrontCamera:
                IdCardAuthPermissions.requestFrontFileCameraPermission(this);
                break;
            case R.id.scanIdCardReverseBtn:
                IdCardAuthPermissions.requestBackCameraPermission(this);
                break;
            case R.id.scanIdCardReverseCamera:
                IdCardAuthPermissions.requestBackFileCameraPermission(this);
                break;
            case R.id.nextButton:
                // Values are read from the text fields rather than from authRequest, so manual
                // edits replace what recognition filled in.
                String idCardName = idCardNameEditText.getText();
                String idCardNumber = idCardNumberEditText.getText();
                String office = idCardOfficeEditText.getText();
                String validdate = idCardValiddateEditText.getText();

                // This check also requires faceBitmap, which updateNextButtonState does not test.
                // An enabled button can therefore still end in the incomplete-input toast when no
                // face image was produced.
                if(frontBitmap != null && reverseBitmap != null && faceBitmap != null &&
                   !TextUtils.isEmpty(idCardName) && !TextUtils.isEmpty(idCardNumber) && !TextUtils.isEmpty(office) && !TextUtils.isEmpty(validdate)) {

                    authRequest.setName(idCardName);
                    authRequest.setPno(idCardNumber);
                    authRequest.setOffice(office);
                    authRequest.setValiddate(validdate);

                    // The three bitmaps and the request go to FragmentPersonScanFaceAuth. That
                    // fragment is recorded as the next one and added in the auth container.
                    FragmentPersonScanFaceAuth nextFragment = FragmentPersonScanFaceAuth.newInstance(frontBitmap, reverseBitmap, faceBitmap, authRequest);
                    setFragmentNext(nextFragment);
                    addFragment(R.id.activityPersonAuthContainer, nextFragment);
                } else {
                    MessageHelper.getInstance().showToast(activity, "录入信息不完整");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both live-scan methods use request code 100 and tell CaptureActivity the side through the
     * boolean ShouldFront extra: true here, false for the back. hardwareSupportCheck opens and
     * releases the camera before the capture screen starts.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getIDCardFrontCameraPermission() {
        FragmentPersonScanIdCardAuth.hardwareSupportCheck();
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("ShouldFront", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Opens the image browser. Request code 101 marks the pick as the front side and 102 as the
     * back, which decides which message is sent after recognition.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getIDCardFrontFileCameraPermission() {
        Intent intent = new Intent(getContext(), ActivityImageLibraryBrowser.class);
        startActivityForResult(intent, 101);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void getIDCardBackCameraPermission() {
        FragmentPersonScanIdCardAuth.hardwareSupportCheck();
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("ShouldFront", false);
        startActivityForResult(intent, 100);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void getIDCardBackFileCameraPermission() {
        Intent intent = new Intent(getContext(), ActivityImageLibraryBrowser.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Only the positive button continues the permission request; any other button neither proceeds
     * nor cancels it. Without an activity no dialog is shown.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        if(activity != null) {
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel),
                                     getString(R.string.alert_camera_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            request.proceed();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // Runs when CAMERA is refused and tells the user through a dialog.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_camera_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to IdCardAuthPermissions after the base
        // class has seen them.
        IdCardAuthPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 serves both sides. The side comes from the scan result, not from the button
        // pressed, so a back-side scan started from the front button still fills the back fields.
        if(requestCode == 100) {// 身份证扫描
            if ((data != null) && (data.getExtras() != null)) {
                Bundle bundle = data.getExtras();
                // A missing entry for this key gives null and the retry toast.
                scanResult = bundle.getParcelable("exocr.idcard.scanResult");
                if (scanResult == null) {
                    MessageHelper.getInstance().showToast(activity, "图片识别失败, 请重试");
                } else {
                    if (scanResult.n == 1) {// 身份证正面
                        authRequest.setPno(scanResult.o);
                        authRequest.setName(scanResult.p);
                        authRequest.setSex(scanResult.q);
                        authRequest.setAddress(scanResult.r);
                        authRequest.setNation(scanResult.s);
                        authRequest.setBirth(scanResult.t);

                        idCardNameContainer.setVisibility(View.VISIBLE);
                        idCardNameEditText.setText(scanResult.p);
                        // Places the cursor after the trimmed name. For example, a 3-character
                        // name gives the selection (3, 3).
                        idCardNameEditText.setSelection(idCardNameEditText.getText().trim().length(), idCardNameEditText.getText().trim().length());
                        idCardNumberContainer.setVisibility(View.VISIBLE);
                        idCardNumberEditText.setText(scanResult.o);

                        // The images come from static fields on CaptureActivity, not from the
                        // result Intent.
                        faceBitmap = CaptureActivity.e;
                        frontBitmap = CaptureActivity.b_3;
                        idCardFrontImageView.setImageBitmap(frontBitmap);

                        updateNextButtonState();

                    } else if (scanResult.n == 2) {// 身份证反面
                        authRequest.setOffice(scanResult.u);
                        authRequest.setValiddate(scanResult.v);

                        idCardOfficeContainer.setVisibility(View.VISIBLE);
                        idCardOfficeEditText.setText(scanResult.u);
                        idCardValiddateContainer.setVisibility(View.VISIBLE);
                        idCardValiddateEditText.setText(scanResult.v);

                        reverseBitmap = CaptureActivity.c_3;
                        idCardReverseImageView.setImageBitmap(reverseBitmap);

                        updateNextButtonState();
                    }
                }
            } else {
                MessageHelper.getInstance().showToast(activity, "图片识别失败, 请重试");
            }
        } else if(requestCode == 101) {// 前往相册选取
            if(Activity.RESULT_OK == resultCode) {
                // A RESULT_OK reply is expected to carry selected_image as an ImageVO; if the
                // image is null, nothing happens.
                final ImageVO image = (ImageVO) data.getSerializableExtra("selected_image");
                if(image != null) {
                    // The loading indicator stays until handleMessage dismisses it. Decoding and
                    // recognition run on a new thread, and message 1 tells handleMessage that the
                    // front side was requested.
                    showLoading();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // The bitmap is decoded using the width and height stored with the
                            // picked image.
                            Bitmap bitmap = BitmapUtils.fileToBitmap(image.getPath(), image.getWidth(), image.getHeight());
                            recognizeIdCard(bitmap);
                            uiHandler.sendEmptyMessage(1);
                        }
                    };
                    thread.start();
                }
            }
        } else if(requestCode == 102) {// 前往相册选取
            // Same flow as code 101, but message 2 makes handleMessage apply the result as the
            // back side.
            if(Activity.RESULT_OK == resultCode) {
                final ImageVO image = (ImageVO) data.getSerializableExtra("selected_image");
                if(image != null) {
                    showLoading();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapUtils.fileToBitmap(image.getPath(), image.getWidth(), image.getHeight());
                            recognizeIdCard(bitmap);
                            uiHandler.sendEmptyMessage(2);
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message ends the loading that was shown before the worker thread started.
        dismissLoading();

        switch(msg.what) {
            case 1:// 身份证正面
                // A failed recognition leaves the front fields untouched but still re-checks the
                // button. A result with n == 2 is rejected and breaks early, skipping the
                // re-check.
                if(!recognizeSuccess || scanResult == null) {
                    MessageHelper.getInstance().showToast(activity, "无法识别该图片, 请重试");
                } else if(scanResult.n == 2) {
                    MessageHelper.getInstance().showToast(activity, "请选择身份证正面照");
                    break;
                } else {
                    authRequest.setPno(scanResult.o);
                    authRequest.setName(scanResult.p);
                    authRequest.setSex(scanResult.q);
                    authRequest.setAddress(scanResult.r);
                    authRequest.setNation(scanResult.s);
                    authRequest.setBirth(scanResult.t);

                    // frontBitmap was already set by recognizeIdCard on the worker thread before
                    // this message was sent.
                    idCardFrontImageView.setImageBitmap(frontBitmap);
                    idCardNameContainer.setVisibility(View.VISIBLE);
                    idCardNameEditText.setText(scanResult.p);
                    idCardNumberContainer.setVisibility(View.VISIBLE);
                    idCardNumberEditText.setText(scanResult.o);
                }

                updateNextButtonState();
                break;
            case 2:
                // Mirror of case 1 for the back side: a result with n == 1 is rejected, and
                // reverseBitmap comes from recognizeIdCard.
                if(!recognizeSuccess || scanResult == null) {
                    MessageHelper.getInstance().showToast(activity, "无法识别该图片, 请重试");
                } else if(scanResult.n == 1) {
                    MessageHelper.getInstance().showToast(activity, "请选择身份证背面照");
                    break;
                } else {
                    authRequest.setOffice(scanResult.u);
                    authRequest.setValiddate(scanResult.v);

                    idCardReverseImageView.setImageBitmap(reverseBitmap);
                    idCardOfficeContainer.setVisibility(View.VISIBLE);
                    idCardOfficeEditText.setText(scanResult.u);
                    idCardValiddateContainer.setVisibility(View.VISIBLE);
                    idCardValiddateEditText.setText(scanResult.v);
                }

                updateNextButtonState();
                break;
            default:
                break;
        }
        // Returning false means the Handler's own handleMessage runs after this callback.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the InitDict call in onActivityCreated.
        exocr.exocrengine.a.FinishDict();
    }

    /**
     * 判断相机硬件是否可用
     */
    public static boolean hardwareSupportCheck() {
        // Returns true only when Camera.open succeeds with a non-null camera, which is then
        // released so the capture screen can open it next. A RuntimeException from open gives
        // false. A null return, as on a device without a back-facing camera, also gives false.
        boolean ret = false;
        Camera tempcamera = null;
        try {
            tempcamera = Camera.open();
            ret = true;
        } catch (RuntimeException e) {
            ret = false;
        }

        if (tempcamera != null) {
            if (ret)
                tempcamera.release();
        } else {
            ret = false;
        }
        return ret;
    }

    /***
     * 识别较耗时，在子线程中执行，此处不能弹出Toast等只能在主线程中执行的操作
     */
    private void recognizeIdCard(Bitmap avocrBitmap) {
        // A null bitmap is skipped, leaving recognizeSuccess and scanResult as they were. This
        // runs off the main thread, so it only writes fields for handleMessage to read.
        if (avocrBitmap != null) {
            try {
                // The engine fills bJson, a 4096-byte buffer (1024 * 4), and reports the JSON
                // length in nOutParams[0]. rects holds up to 64 ints and is stored on the decoded
                // result.
                int uJsonSize = 1024 * 4;
                byte[] bJson = new byte[uJsonSize];

                int[] rects = new int[64];
                int uRecogMode = 0;
                int uSide = 1;
                int[] nOutParams = new int[16];

                Bitmap avocrRebuildBitmap = EXOCREngine.nativeRecoIDCardStillImageV2(avocrBitmap, uRecogMode, uSide, bJson, uJsonSize, rects,
                                                                                     nOutParams);

                // A length of 0 or less sets recognizeSuccess to false and keeps the old
                // scanResult; handleMessage tests recognizeSuccess first.
                int uJsonlen = nOutParams[0];
                if (uJsonlen > 0) {
                    // decode is given the reported length. A null result still sets
                    // recognizeSuccess to true, so handleMessage also checks scanResult for null.
                    scanResult = exocr.exocrengine.b.decode(bJson, uJsonlen);
                    if(scanResult != null) {
                        scanResult.SetBitmap(avocrRebuildBitmap);
                        scanResult.setRects(rects);
                    }

                    recognizeSuccess = true;
                } else {
                    recognizeSuccess = false;
                }

                // The result's n decides which bitmap field is replaced here, before handleMessage
                // compares it with the side that was requested.
                if(recognizeSuccess && scanResult != null) {
                    if (scanResult.n == 1) {// 身份证正面
                        frontBitmap = scanResult.x;
                        faceBitmap = scanResult.GetFaceBitmap();
                    } else if (scanResult.n == 2) {
                        reverseBitmap = scanResult.x;
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged. The worker still sends its message, so handleMessage
                // sees whatever the fields held at that point.
                Logger.e(e.getMessage());
            }
        }
    }

    private void updateNextButtonState() {
        // Resets the button to disabled with the normal background, then enables it with the red
        // selector only when both side bitmaps exist and all four text fields are non-empty. For
        // example, a back-side scan with no front image keeps the button disabled. The null checks
        // cover calls made after the views are unbound.
        if(nextButton != null) {
            nextButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextButton.setEnabled(false);

            if(frontBitmap != null && idCardNameEditText != null && !TextUtils.isEmpty(idCardNameEditText.getText()) &&
               idCardNumberEditText != null && !TextUtils.isEmpty(idCardNumberEditText.getText()) &&
               reverseBitmap != null && idCardOfficeEditText != null && !TextUtils.isEmpty(idCardOfficeEditText.getText()) &&
               idCardValiddateEditText != null && !TextUtils.isEmpty(idCardValiddateEditText.getText())) {
                nextButton.setBackgroundResource(R.drawable.btn_red_selector);
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Fired after each edit of the number or validity field, the two fields given this
        // watcher.
        updateNextButtonState();
    }
}
