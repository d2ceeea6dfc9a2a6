package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的团队：用户总数、新增数和当前页的用户。
 */
public class ClientList implements Serializable {
    private int total;
    private int newNum;
    private ArrayList<ClientInfo> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public ArrayList<ClientInfo> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ClientInfo> rows) {
        this.rows = rows;
    }
}
