/*
 * Carries the data of a pushed notification as a Parcelable: title, message, timestamp, numeric
 * type, priority, URL, and a nested NotificationExtraBean that describes its action.
 * writeToParcel, readFromParcel and the Parcel constructor handle the seven fields in one fixed
 * order, and the three must stay in step. CREATOR uses that constructor to rebuild instances, and
 * toString joins every field into one line for logging.
 */
package com.syvetor.business.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvetor.vipgift.StringDecryptor;

public class NotificationHmsExtraBean implements Parcelable {
    private NotificationExtraBean extraBean;
    private String title;
    private String message;
    private long timestamp;
    private int type;
    private int priority;
    private String url;

    public NotificationExtraBean getExtraBean() {
        return extraBean;
    }

    public void setExtraBean(NotificationExtraBean extraBean) {
        this.extraBean = extraBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested bean is written with its class name, so it can be null and is read back as
        // null.
        dest.writeParcelable(this.extraBean, flags);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeLong(this.timestamp);
        // Each field is written in the order the readers expect; adding a field means changing the
        // writer and both readers in the same place.
        dest.writeInt(this.type);
        dest.writeInt(this.priority);
        dest.writeString(this.url);
    }

    public void readFromParcel(Parcel source) {
        // The class loader of NotificationExtraBean is passed so the nested bean's class can be
        // found when the parcel is read in another process.
        this.extraBean = source.readParcelable(NotificationExtraBean.class.getClassLoader());
        this.title = source.readString();
        this.message = source.readString();
        this.timestamp = source.readLong();
        this.type = source.readInt();
        this.priority = source.readInt();
        this.url = source.readString();
    }

    public NotificationHmsExtraBean() {
    }

    /**
     * Used by CREATOR; it repeats readFromParcel so that a new instance can be built straight from
     * a parcel.
     */
    protected NotificationHmsExtraBean(Parcel in) {
        this.extraBean = in.readParcelable(NotificationExtraBean.class.getClassLoader());
        this.title = in.readString();
        this.message = in.readString();
        this.timestamp = in.readLong();
        this.type = in.readInt();
        this.priority = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<NotificationHmsExtraBean> CREATOR = new Creator<NotificationHmsExtraBean>() {
        @Override
        public NotificationHmsExtraBean createFromParcel(Parcel source) {
            return new NotificationHmsExtraBean(source);
        }

        @Override
        public NotificationHmsExtraBean[] newArray(int size) {
            return new NotificationHmsExtraBean[size];
        }
    };

    @Override
    public String toString() {
        // The nested bean is joined through its own toString, or printed as null, while title,
        // message and url are wrapped in quotes and a closing brace ends the text.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + extraBean +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + title + '\'' +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message + '\'' +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + timestamp +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + priority +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url + '\'' +
                '}';
    }
}
