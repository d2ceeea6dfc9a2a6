package com.talsatec.personal.ui.customeview.qrcode_embedded;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.BarcodeView;

/**
 * 扫码界面的相机预览和解码视图，即 zxing-android-embedded 的 BarcodeView，
 * 在 my_zxing_barcode_scanner 布局中以本类名声明。
 */
public class MyBarcodeView extends BarcodeView {

    public MyBarcodeView(Context context) {
        super(context);
    }

    public MyBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
