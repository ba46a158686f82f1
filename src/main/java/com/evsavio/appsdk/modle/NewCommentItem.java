/*
 * Holds a list of CommentItem, a sort value and a count that is stored as a String rather than a
 * number.
 */
package com.evsavio.appsdk.modle;

import java.util.List;

public class NewCommentItem extends DataModel {
    private List<CommentItem> list;
    private int sort;
    private String count;

    public List<CommentItem> getList() {
        return list;
    }

    public int getSort() {
        return sort;
    }

    public String getCount() {
        return count;
    }
}
