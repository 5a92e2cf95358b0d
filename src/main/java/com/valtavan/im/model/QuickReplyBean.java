/*
 * A Parcelable quick-reply entry that can be passed between Android components.
 */
package com.valtavan.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickReplyBean implements Parcelable {
    public String id;
    public String content;
    public String accountLinkId;
    public int index;

    public QuickReplyBean(){}

    /**
     * Reads the fields in the same order writeToParcel writes them: id, content, index.
     * accountLinkId is not in the parcel, so a copy rebuilt from a Parcel has it null.
     */
    protected QuickReplyBean(Parcel in){
        id = in.readString();
        content = in.readString();
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeInt(index);

    }

    /**
     * Android uses this creator to rebuild entries, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<QuickReplyBean> CREATOR = new Parcelable.Creator<QuickReplyBean>() {
        @Override
        public QuickReplyBean createFromParcel(Parcel in) {
            return new QuickReplyBean(in);
        }

        @Override
        public QuickReplyBean[] newArray(int size) {
            return new QuickReplyBean[size];
        }
    };
}
