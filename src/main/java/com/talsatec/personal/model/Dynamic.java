/*
 * Serializable summary of dynamics: a current count, a total count and a state flag saying whether
 * any friend has dynamics. It has only accessors, with no checks on the counts.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class Dynamic implements Serializable{
    private int dynamicCount;
    private int dynamicTotalCount;
    private int state;       //状态   0=有动态朋友，1=无动态朋友

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getDynamicTotalCount() {
        return dynamicTotalCount;
    }

    public void setDynamicTotalCount(int dynamicTotalCount) {
        this.dynamicTotalCount = dynamicTotalCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }



}
