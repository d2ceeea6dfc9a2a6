package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果：{'ret_code','ret_msg',...} 形式的 JSON，原样交回调用者
 */
public class PayResult implements Parcelable {

    private final String json;

    public PayResult(String json) {
        this.json = json;
    }

    private JSONObject toJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getRetCode() {
        return toJson().optString("ret_code");
    }

    public String getRetMsg() {
        return toJson().optString("ret_msg");
    }

    /** 交回调用者的 JSON（双引号形式） */
    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source.readString());
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
