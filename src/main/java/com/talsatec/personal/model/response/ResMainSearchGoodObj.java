package com.talsatec.personal.model.response;

import com.talsatec.personal.model.Goods;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索到的商品。
 */
public class ResMainSearchGoodObj implements Serializable {
    private List<Goods> list;

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }
}
