package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 本地相册中的一张图片及其选中状态。按拍摄时间排序，新的在前。
 */
public class ImageBean implements Serializable, Comparable<ImageBean> {
    private String url;// 本地路径
    private String thumbnailPath;
    private boolean checked;
    private long dateTaken;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    @Override
    public int compareTo(ImageBean another) {
        return Long.compare(another.dateTaken, dateTaken);
    }
}
