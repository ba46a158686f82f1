/*
 * User row that Android can pass between components as a Parcelable, holding status, id, name and
 * avatar. CREATOR rebuilds an instance by reading the four values in exactly the order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.evsavio.appsdk.modle.society;

import android.os.Parcel;
import android.os.Parcelable;
import com.evsavio.appsdk.modle.DataModel;

public class UserListBean extends DataModel implements Parcelable {
    private int status;
    private int user_id;
    private String user_name;
    private String user_head;
    /**
     * Reads int, int, String, String; a field added to writeToParcel must be read at the same
     * position here, or every later value shifts into the wrong field.
     */
    public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
        @Override
        public UserListBean createFromParcel(Parcel source) {
            UserListBean bean = new UserListBean();
            bean.status = source.readInt();
            bean.user_id = source.readInt();
            bean.user_name = source.readString();
            bean.user_head = source.readString();
            return bean;
        }

        @Override
        public UserListBean[] newArray(int size) {
            return new UserListBean[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: Parcel writes them as null and readString gives null back.
        dest.writeInt(status);
        dest.writeInt(user_id);
        dest.writeString(user_name);
        dest.writeString(user_head);
    }
}
