package com.talsatec.personal.ui.customeview.qrcode_embedded;

import android.app.Activity;

/**
 * 扫码页面的生命周期管理（相机权限、打开/暂停相机、提示音、超时），
 * 即 zxing-android-embedded 的 CaptureManager，作用于本应用的 MyCompoundBarcodeView。
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public CaptureManager(Activity activity, MyCompoundBarcodeView barcodeView) {
        super(activity, barcodeView);
    }
}
