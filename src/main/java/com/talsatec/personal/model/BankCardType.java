/*
 * Serializable bank card type entry that pairs a numeric dmId with its keyValue text, with plain
 * getters and setters.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class BankCardType implements Serializable {
    private long dmId;
    private String keyValue;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
