/*
 * Holds the type and content strings of a notification action and carries them across process
 * boundaries as a Parcelable. isClickAction and isDismissAction sort the action by comparing its
 * type with two fixed strings.
 */
package com.syvetor.business.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvetor.vipgift.StringDecryptor;

public class NotificationExtraBean implements Parcelable {
    String type;
    String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in readFromParcel and in the Parcel
        // constructor.
        dest.writeString(this.type);
        dest.writeString(this.content);
    }

    public void readFromParcel(Parcel source) {
        this.type = source.readString();
        this.content = source.readString();
    }

    public NotificationExtraBean() {
    }

    protected NotificationExtraBean(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
    }

    public boolean isClickAction() {
        // The comparison is made on the constant, so a null type gives false instead of throwing.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(this.type);
    }

    public boolean isDismissAction() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(this.type);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads type and then content.
     */
    public static final Creator<NotificationExtraBean> CREATOR = new Creator<NotificationExtraBean>() {
        @Override
        public NotificationExtraBean createFromParcel(Parcel source) {
            return new NotificationExtraBean(source);
        }

        @Override
        public NotificationExtraBean[] newArray(int size) {
            return new NotificationExtraBean[size];
        }
    };
}
