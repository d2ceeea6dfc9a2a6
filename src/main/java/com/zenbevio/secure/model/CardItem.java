package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * 卡 BIN 查询结果与支持银行的一项
 */
public class CardItem implements Parcelable {
    public String bankCode = "";
    public String bankName = "";
    public String bankId = "";
    public String bankLabel = "";
    public String displayName = "";
    public String cardType = "";
    public String kind = "";
    public String idTypes = "";
    public String flags = "";
    public String fieldFlags = "";
    public String suspendFlag = "";
    public String lengthRule = "";
    public String lengthText = "";
    public String cardLength = "";
    public String bankParam = "";
    public String cardStatus = "";
    public String expiry = "";
    public String holderName = "";
    public String cardNumber = "";
    public String code = "";
    public String name = "";
    public String label = "";
    public String title = "";
    public String bankModel = "";
    public String number = "";

    /** the item's text fields, in declaration order */
    private static java.util.List<Field> textFields() {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        for (Field field : CardItem.class.getDeclaredFields()) {
            if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Field field : textFields()) {
            try {
                dest.writeString((String) field.get(this));
            } catch (IllegalAccessException e) {
                dest.writeString("");
            }
        }
    }

    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            CardItem item = new CardItem();
            for (Field field : textFields()) {
                try {
                    field.set(item, source.readString());
                } catch (IllegalAccessException e) {
                    // public String fields only
                }
            }
            return item;
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };
}
