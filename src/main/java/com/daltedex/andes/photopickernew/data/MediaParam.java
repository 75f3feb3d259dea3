/*
 * Carries one picked medium between screens as a Parcelable. The picker and the recorder put lists
 * of these into result intents, and CREATOR rebuilds each one on the receiving side through the
 * Parcel constructor.
 */
package com.daltedex.andes.photopickernew.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked picture (filesType 0) or recorded video (1): its file, and for a video its cover
 * picture and length in seconds.
 */
public class MediaParam implements Parcelable {
    public int filesType;
    public String filePath;
    public String fileDefaultPic;
    public int duration;

    public MediaParam() {
    }

    public MediaParam(int filesType, String filePath) {
        this.filesType = filesType;
        this.filePath = filePath;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them (int, string, string,
     * int). Changing one order without the other scrambles every field that is read back.
     */
    protected MediaParam(Parcel in) {
        filesType = in.readInt();
        filePath = in.readString();
        fileDefaultPic = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filesType);
        dest.writeString(filePath);
        dest.writeString(fileDefaultPic);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaParam> CREATOR = new Creator<MediaParam>() {
        @Override
        public MediaParam createFromParcel(Parcel in) {
            return new MediaParam(in);
        }

        @Override
        public MediaParam[] newArray(int size) {
            return new MediaParam[size];
        }
    };

    @Override
    public String toString() {
        // duration is left out of this text.
        return "MediaParam{filesType=" + filesType + ", filePath=" + filePath + ", fileDefaultPic=" + fileDefaultPic + "}";
    }
}
