package com.valtavan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从相册选中的本地图片：content uri、文件路径、文件名和所在相册名
 */
public class LocalFile implements Parcelable {
    public String uri;
    public String path;
    public String name;
    public String folder;

    public LocalFile(String uri, String path, String name, String folder) {
        this.uri = uri;
        this.path = path;
        this.name = name;
        this.folder = folder;
    }

    protected LocalFile(Parcel in) {
        uri = in.readString();
        path = in.readString();
        name = in.readString();
        folder = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(folder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalFile> CREATOR = new Creator<LocalFile>() {
        @Override
        public LocalFile createFromParcel(Parcel in) {
            return new LocalFile(in);
        }

        @Override
        public LocalFile[] newArray(int size) {
            return new LocalFile[size];
        }
    };
}
