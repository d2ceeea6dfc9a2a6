/*
 * Tracks one image a user picked: its local URI, path and thumbnail, and the cloud key once
 * uploaded. It also holds the upload percent, flags for chosen, uploaded and camera origin, and
 * the time it was chosen. It can be passed as a Parcelable or as a Serializable. Equality goes by
 * localPath, and ordering goes by chooseTime with the earliest first.
 */
package com.talsatec.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StringUtils;

import java.io.Serializable;

/**
 *
 * 可选择的图片，记录本地路径、云端key及上传状态
 */
public class ChoosableImage implements Parcelable, Serializable, Comparable<ChoosableImage> {

    public String localImageUri;
    public String localPath;
    public String cloudKey;
    public String thumbnailPath;
    public int uploadPercent;
    public boolean choosed;
    public boolean uploadSucceed;
    public boolean fromCamera;
    public long chooseTime;
    private static final String TAG = "ChoosableImage";
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value into the wrong field. Each boolean travels as one byte, with
     * nonzero meaning true.
     */
    public static final Creator<ChoosableImage> CREATOR = new Creator<ChoosableImage>() {
        @Override
        public ChoosableImage createFromParcel(Parcel source) {
            ChoosableImage image = new ChoosableImage();
            image.localImageUri = source.readString();
            image.localPath = source.readString();
            image.cloudKey = source.readString();
            image.thumbnailPath = source.readString();
            image.uploadPercent = source.readInt();
            image.choosed = source.readByte() != 0;
            image.uploadSucceed = source.readByte() != 0;
            image.fromCamera = source.readByte() != 0;
            image.chooseTime = source.readLong();
            return image;
        }

        @Override
        public ChoosableImage[] newArray(int size) {
            return new ChoosableImage[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sorts in ascending order of chooseTime. If another was chosen at the same time or later,
     * this one sorts first with -1, so equal times also give -1 and the result is never 0. A null
     * argument gives 1. Example: this 50 against another 80 gives -1.
     */
    @Override
    public int compareTo(ChoosableImage another) {
        if (another != null) {
            LogUtils.i(TAG, " another是否为空 ： "+another.chooseTime+"  "+chooseTime);
            if (another.chooseTime >= chooseTime) {
                return -1;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localImageUri);
        dest.writeString(localPath);
        dest.writeString(cloudKey);
        dest.writeString(thumbnailPath);
        dest.writeInt(uploadPercent);
        dest.writeByte((byte) (choosed ? 1 : 0));
        dest.writeByte((byte) (uploadSucceed ? 1 : 0));
        dest.writeByte((byte) ((fromCamera ? 1 : 0)));
        dest.writeLong(chooseTime);
    }

    /**
     * Two images are equal when the other's localPath is non-empty and matches this localPath. An
     * empty other path gives false, even when an object is compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof ChoosableImage)) {
            String path = ((ChoosableImage) o).localPath;
            if (StringUtils.isEmpty(path)){
                return false;
            }
            return path.equals(this.localPath);
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
