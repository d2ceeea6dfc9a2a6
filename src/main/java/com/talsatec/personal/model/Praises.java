package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * 动态的点赞用户列表。
 */
public class Praises implements Serializable {
    private List<User> list;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }
}
