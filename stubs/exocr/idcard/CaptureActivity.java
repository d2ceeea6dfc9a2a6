// Stand-in for the exocr ID card scanner's CaptureActivity (not served by Maven Central): no camera; it recognizes the picture handed to it and answers at once.
package exocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import exocr.exocrengine.EXOCREngine;
import exocr.exocrengine.b;

public class CaptureActivity extends Activity {

    /** 交给扫描界面的图片（代替相机画面），用一次即清空 */
    public static Bitmap handedPicture;

    /** 最近一次识别的人像、正面、反面图片 */
    public static Bitmap e;
    public static Bitmap b_3;
    public static Bitmap c_3;

    /**
     * 识别出结果时以RESULT_OK返回"exocr.idcard.scanResult"，否则RESULT_CANCELED且不带数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = handedPicture;
        handedPicture = null;
        Intent data = null;
        if (picture != null) {
            byte[] json = new byte[4096];
            int[] outParams = new int[16];
            Bitmap rebuilt = EXOCREngine.nativeRecoIDCardStillImageV2(picture, 0,
                    getIntent().getBooleanExtra("ShouldFront", true) ? 1 : 2, json, json.length, new int[64], outParams);
            b result = outParams[0] > 0 ? b.decode(json, outParams[0]) : null;
            if (result != null) {
                result.SetBitmap(rebuilt);
                if (result.n == 1) {
                    b_3 = result.x;
                    e = result.GetFaceBitmap();
                } else if (result.n == 2) {
                    c_3 = result.x;
                }
                data = new Intent();
                data.putExtra("exocr.idcard.scanResult", result);
            }
        }
        setResult(data != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
