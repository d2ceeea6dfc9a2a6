// Stand-in for the exocr bank card scanner's CardRecoActivity (not served by Maven Central): no camera; it reads the card from a QR code in the picture handed to it and answers at once.
package exocr.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import exocr.exocrengine.EXOCREngine;

public class CardRecoActivity extends Activity {

    /** 识别成功时的结果码 */
    private static final int RESULT_RECOGNIZED = 150;

    /** 交给扫描界面的图片（代替相机画面），用一次即清空 */
    public static Bitmap handedPicture;

    /**
     * 二维码文字为JSON：cardNumber, bankName, cardName, validDate；识别出时以150返回"exocr.bankcard.recoResult"
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = handedPicture;
        handedPicture = null;
        String text = picture != null ? EXOCREngine.decodeText(picture) : null;
        e card = null;
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                card = new e();
                card.l = json.optString("cardNumber", null);
                card.o = json.optString("bankName", null);
                card.p = json.optString("cardName", null);
                card.r = json.optString("validDate", null);
            } catch (JSONException ex) {
                card = null;
            }
        }
        if (card != null && card.l != null) {
            Intent data = new Intent();
            data.putExtra("exocr.bankcard.recoResult", card);
            setResult(RESULT_RECOGNIZED, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
