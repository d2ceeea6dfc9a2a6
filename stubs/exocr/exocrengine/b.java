// Stand-in for the exocr ID card result exocr.exocrengine.b (not served by Maven Central): fields decoded from the engine's JSON; n is the side (1 front, 2 back).
package exocr.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class b implements Parcelable {

    /** 面：1 正面，2 反面 */
    public int n;
    /** 身份证号 */
    public String o;
    /** 姓名 */
    public String p;
    /** 性别 */
    public String q;
    /** 住址 */
    public String r;
    /** 民族 */
    public String s;
    /** 出生日期 */
    public String t;
    /** 签发机关 */
    public String u;
    /** 有效期限 */
    public String v;
    /** 识别所用的图片 */
    public Bitmap x;
    private int[] rects;

    public b() {
    }

    /**
     * JSON字段：side, idNumber, name, sex, address, nation, birth, office, validDate；不是JSON时返回null
     */
    public static b decode(byte[] bytes, int length) {
        try {
            JSONObject json = new JSONObject(new String(bytes, 0, length, Charset.forName("UTF-8")));
            b result = new b();
            result.n = json.optInt("side");
            result.o = json.optString("idNumber", null);
            result.p = json.optString("name", null);
            result.q = json.optString("sex", null);
            result.r = json.optString("address", null);
            result.s = json.optString("nation", null);
            result.t = json.optString("birth", null);
            result.u = json.optString("office", null);
            result.v = json.optString("validDate", null);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public void SetBitmap(Bitmap bitmap) {
        x = bitmap;
    }

    public void setRects(int[] rects) {
        this.rects = rects;
    }

    /**
     * 不裁剪人像，返回整张图片
     */
    public Bitmap GetFaceBitmap() {
        return x;
    }

    protected b(Parcel in) {
        n = in.readInt();
        o = in.readString();
        p = in.readString();
        q = in.readString();
        r = in.readString();
        s = in.readString();
        t = in.readString();
        u = in.readString();
        v = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(n);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeString(q);
        dest.writeString(r);
        dest.writeString(s);
        dest.writeString(t);
        dest.writeString(u);
        dest.writeString(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<b> CREATOR = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel in) {
            return new b(in);
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };
}
