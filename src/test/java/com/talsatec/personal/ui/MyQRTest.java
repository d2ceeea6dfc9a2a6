package com.talsatec.personal.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyQRTest extends AccountTestBase {

    @Test
    public void myQRCodeCarriesTheShareLinkWithMyPhone() throws Exception {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.myQRView));
        ActivityDaDongmen qr = next(main, ActivityDaDongmen.class);
        assertEquals("小明", ((TextView) qr.findViewById(R.id.nicknameView)).getText().toString());

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QRCodeView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertTrue(content, content.endsWith("/share/Registered.html?tucode=" + PHONE));
    }
}
