package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 评价标签及其被选次数。
 */
public class ResGetTagCountObj implements Serializable {
    private String label;
    private int count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
