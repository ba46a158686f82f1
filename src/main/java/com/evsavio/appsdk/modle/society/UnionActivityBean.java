/*
 * One union activity: id, status, cover image, count, video time and URL, origin and title, a
 * source id, a user id, and a list of roles that each hold only a name. Every field is read-only
 * through its getter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class UnionActivityBean extends DataModel {
    private int union_activity_id;
    private int status;
    private String img_url;
    private int count;
    private String video_time;
    private String from;
    private String title;
    private List<RolesBean> roles;
    /**
     * sourceId and userId are camelCase while the other fields use underscores; code that maps by
     * field name, such as ModelQueryBuilder, sees these exact spellings.
     */
    private String sourceId;
    private int userId;
    private String video_url;

    public int getUnion_activity_id() {
        return union_activity_id;
    }

    public int getStatus() {
        return status;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getCount() {
        return count;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getFrom() {
        return from;
    }

    public String getTitle() {
        return title;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * A role holds only a name; getRoles returns null, not an empty list, if roles was never
     * filled.
     */
    public static class RolesBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
