/*
 * Carries one user entry as a DataModel that can also travel through an Android Parcel. Getters
 * and setters read and replace fields directly; writeToParcel flattens all twelve fields in a
 * fixed order, and CREATOR rebuilds a new instance by reading them back in that same order.
 */
package com.evsavio.appsdk.modle.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsavio.appsdk.modle.DataModel;

public class PersonItem extends DataModel implements Parcelable {

    /**
     * Declaration order differs from parcel order; only the sequence in writeToParcel and
     * createFromParcel matters for parceling.
     */
    private int live_id;
    private String nickname;
    private int userid;
    private String headsmall;
    private int relation;
    private int old_relation;
    private int darenunion;
    private String groupid;
    private int user_type;
    private int gender;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
    /**
     * Declared after its accessors, which Java allows; it is still the last value written and read
     * in the parcel.
     */
    private int is_vip;

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Like the other String fields, desc may be null; Parcel.writeString and readString carry null
     * through unchanged.
     */
    private String desc;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public int getOld_relation() {
        return old_relation;
    }

    public void setOld_relation(int old_relation) {
        this.old_relation = old_relation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the flattened data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no field names, so this write order must match the read order in CREATOR
        // exactly. A swapped line silently puts values into the wrong fields. live_id and is_vip
        // are written last.
        dest.writeString(nickname);
        dest.writeInt(userid);
        dest.writeString(headsmall);
        dest.writeInt(relation);
        dest.writeInt(old_relation);
        dest.writeInt(darenunion);
        dest.writeString(groupid);
        dest.writeInt(user_type);
        dest.writeInt(gender);
        dest.writeString(desc);
        // Appending a new field after is_vip, both here and as the last read in CREATOR, keeps
        // every earlier position intact.
        dest.writeInt(live_id);
        dest.writeInt(is_vip);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the class from a Parcel,
     * so it must stay public static final under that name.
     */
    public static final Creator<PersonItem> CREATOR = new Creator<PersonItem>() {
        @Override
        public PersonItem createFromParcel(Parcel source) {
            // Built through the implicit no-argument constructor and filled field by field, so any
            // field without a read here stays at 0 or null.
            PersonItem person = new PersonItem();
            person.nickname = source.readString();
            person.userid = source.readInt();
            person.headsmall = source.readString();
            person.relation = source.readInt();
            person.old_relation = source.readInt();
            person.darenunion = source.readInt();
            person.groupid = source.readString();
            person.user_type = source.readInt();
            person.gender = source.readInt();
            person.desc = source.readString();
            person.live_id = source.readInt();
            person.is_vip = source.readInt();
            return person;
        }

        @Override
        public PersonItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the caller to
            // fill.
            return new PersonItem[size];
        }
    };
}
