// Stand-in for the exocr recognition engine's EXOCREngine (native, not served by Maven Central): reads the card's fields from a QR code in the picture it is handed.
package exocr.exocrengine;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

public final class EXOCREngine {

    private EXOCREngine() {
    }

    /**
     * 识别身份证图片：图片中二维码的文字（JSON）写入bJson，长度放在nOutParams[0]，没有二维码时为0；返回原图
     */
    public static Bitmap nativeRecoIDCardStillImageV2(Bitmap bitmap, int recogMode, int side, byte[] bJson,
                                                      int jsonSize, int[] rects, int[] nOutParams) {
        String text = decodeText(bitmap);
        nOutParams[0] = 0;
        if (text != null) {
            byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
            int length = Math.min(bytes.length, Math.min(jsonSize, bJson.length));
            System.arraycopy(bytes, 0, bJson, 0, length);
            nOutParams[0] = length;
        }
        return bitmap;
    }

    /**
     * 读出图片中二维码的文字，没有时返回null
     */
    public static String decodeText(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
