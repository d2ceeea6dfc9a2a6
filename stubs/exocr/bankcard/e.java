// Stand-in for the exocr bank card result exocr.bankcard.e (not served by Maven Central): l card number, o bank name, p card name, r valid thru.
package exocr.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class e implements Parcelable {

    /** 应用在每次扫描前重置的标志，替身不读取 */
    public static boolean a;

    /** 卡号 */
    public String l;
    /** 银行名称 */
    public String o;
    /** 卡名称 */
    public String p;
    /** 有效期 */
    public String r;

    public e() {
    }

    protected e(Parcel in) {
        l = in.readString();
        o = in.readString();
        p = in.readString();
        r = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(l);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeString(r);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<e> CREATOR = new Creator<e>() {
        @Override
        public e createFromParcel(Parcel in) {
            return new e(in);
        }

        @Override
        public e[] newArray(int size) {
            return new e[size];
        }
    };
}
