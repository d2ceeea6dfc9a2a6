package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * 动态下的评论列表。
 */
public class CommentsList implements Serializable {
    private List<Comments> list;

    public List<Comments> getList() {
        return list;
    }

    public void setList(List<Comments> list) {
        this.list = list;
    }
}
