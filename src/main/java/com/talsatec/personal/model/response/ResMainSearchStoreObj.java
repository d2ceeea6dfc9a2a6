package com.talsatec.personal.model.response;

import com.talsatec.personal.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索到的店铺。
 */
public class ResMainSearchStoreObj implements Serializable {
    private List<User> list;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }
}
