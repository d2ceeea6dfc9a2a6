package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 动态的点赞数和评论数。
 */
public class DynamicCount implements Serializable {
    private int praiseCount;
    private int commentCount;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
