package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已绑定的卡（也用作页面上的卡信息项）
 */
public class PageConfig implements Parcelable {
    public String cardNo = "";
    public String cardNumber = "";
    public String cardId = "";
    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";
    public String cardStatus = "";
    public String suspendFlag = "";
    public String phone = "";
    public String mobile = "";
    public String bindPhone = "";
    public String acctName = "";
    public String idNo = "";
    public String bankParam = "";
    public String validDate = "";
    public String cvv2 = "";
    public String channel = "";
    public String title;
    public String subtitle;
    public String code;
    public String hint;
    public String buttonText;
    public String imageName;
    public String extra;

    public PageConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{cardNo, cardNumber, cardId, bankCode, bankName, cardType, cardStatus,
                suspendFlag, phone, mobile, bindPhone, acctName, idNo, bankParam, validDate, cvv2, channel});
    }

    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel source) {
            String[] v = source.createStringArray();
            PageConfig c = new PageConfig();
            c.cardNo = v[0];
            c.cardNumber = v[1];
            c.cardId = v[2];
            c.bankCode = v[3];
            c.bankName = v[4];
            c.cardType = v[5];
            c.cardStatus = v[6];
            c.suspendFlag = v[7];
            c.phone = v[8];
            c.mobile = v[9];
            c.bindPhone = v[10];
            c.acctName = v[11];
            c.idNo = v[12];
            c.bankParam = v[13];
            c.validDate = v[14];
            c.cvv2 = v[15];
            c.channel = v[16];
            return c;
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };
}
