package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 投诉类型。
 */
public class ResCompTypeObj implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
