package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 分润账单中一天的汇总。
 */
public class WalletLogDay implements Serializable {
    private String time;
    private int count;
    private float money;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
