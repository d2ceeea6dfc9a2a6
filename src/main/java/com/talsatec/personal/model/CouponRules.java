/*
 * Coupon rules: a gift text, a face value and a minimum spend. The two amounts are boxed Double
 * and Float so that either can be absent. It can be passed as a Parcelable or as a Serializable,
 * and the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.talsatec.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponRules implements Parcelable, Serializable {
    private String favorableDonate;//优惠赠送
    private Double favorableMoney;//优惠券面值
    private Float monetary;//消费超过此值时使用此优惠券

    public CouponRules() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. readValue returns null where writeValue
     * wrote null, so an unset face value or minimum stays null rather than becoming zero.
     */
    public CouponRules(Parcel in) {
        this.favorableDonate = in.readString();
        this.favorableMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.monetary = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Creator<CouponRules> CREATOR = new Creator<CouponRules>() {
        @Override
        public CouponRules createFromParcel(Parcel source) {
            return new CouponRules(source);
        }

        @Override
        public CouponRules[] newArray(int size) {
            return new CouponRules[size];
        }
    };

    public String getFavorableDonate() {
        return favorableDonate;
    }

    public void setFavorableDonate(String favorableDonate) {
        this.favorableDonate = favorableDonate;
    }

    public Double getFavorableMoney() {
        return favorableMoney;
    }

    public void setFavorableMoney(Double favorableMoney) {
        this.favorableMoney = favorableMoney;
    }

    public Float getMonetary() {
        return monetary;
    }

    public void setMonetary(Float monetary) {
        this.monetary = monetary;
    }

    @Override
    public String toString() {
        return "CouponRules{" +
                "favorableDonate='" + favorableDonate + '\'' +
                ", favorableMoney=" + favorableMoney +
                ", monetary=" + monetary +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.favorableDonate);
        // writeValue records a type tag alongside the number, which is what lets a null Double or
        // Float survive the round trip.
        dest.writeValue(this.favorableMoney);
        dest.writeValue(this.monetary);
    }
}
