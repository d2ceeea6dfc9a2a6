package com.talsatec.personal.ui.customeview.qrcode_embedded;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * 扫码取景框：遮住取景框外的区域并画出可能的结果点，即 zxing-android-embedded 的 ViewfinderView，
 * 通过 setCameraPreview 跟随 MyBarcodeView 的取景范围。
 */
public class MyViewFinderView extends ViewfinderView {

    public MyViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
