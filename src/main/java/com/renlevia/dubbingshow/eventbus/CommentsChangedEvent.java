/*
 * Bundles an id, a list of Follow.CommentListBean entries and three ints (count, isgood,
 * goodcount) into one object. The constructor sets all five fields together, and each can later be
 * read or replaced through its getter and setter, with no checks on any value.
 */
package com.renlevia.dubbingshow.eventbus;

import com.renlevia.dubbingshow.entity.Follow;

import java.util.List;

public class CommentsChangedEvent {

    private String id;
    private int count;
    private int isgood;
    private int goodcount;
    private List<Follow.CommentListBean> commentListBeenList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The list reference is stored as given, so any later change the caller makes to that list
     * shows through getCommentListBeenList.
     */
    public CommentsChangedEvent(String id,List<Follow.CommentListBean> commentListBeenList, int count, int isgood, int goodcount) {
        this.id = id;
        this.commentListBeenList = commentListBeenList;
        this.count = count;
        this.isgood = isgood;
        this.goodcount = goodcount;
    }

    public List<Follow.CommentListBean> getCommentListBeenList() {
        return commentListBeenList;
    }

    public void setCommentListBeenList(List<Follow.CommentListBean> commentListBeenList) {
        this.commentListBeenList = commentListBeenList;
    }
}
