/*
 * Result data for a society creation application: the application id, its status, a channel tag
 * list and a member list, each with a getter and setter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;

import java.util.List;

public class SocietyCreateItem extends DataModel {
    /**
     * union_apply_id : 1
     * status : 0
     * channel_list : []
     * member_list : []
     */

    private int union_apply_id;
    /**
     * The field names repeat the snake_case keys from the sample above, so renaming a field would
     * break that match.
     */
    private int status;
    /**
     * Both lists start as null, not empty, even though the sample shows empty arrays.
     */
    private List<TagSearchItem> channel_list;
    private List<UserListBean> member_list;

    public int getUnion_apply_id() {
        return union_apply_id;
    }

    public void setUnion_apply_id(int union_apply_id) {
        this.union_apply_id = union_apply_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TagSearchItem> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<TagSearchItem> channel_list) {
        this.channel_list = channel_list;
    }

    public List<UserListBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<UserListBean> member_list) {
        this.member_list = member_list;
    }
}
