/*
 * Extends Follow.CommentListBean with reply details (content, target comment id, replied user's
 * name and id), the author's level and avatar, and an op_type telling which operation the item
 * carries.
 */
package com.renlevia.dubbingshow.entity;

public class FloorCommentItem extends Follow.CommentListBean {

	/**
	 * TYPE_REPLY is 0, the same as the int default, so an item built with the no-argument
	 * constructor counts as a reply.
	 */
	public static final int TYPE_REPLY = 0;
	public static final int TYPE_DELETE = 1;

	private int op_type;
	private String reply_content;
	private String reply_comment_id;
	private String reply_user_name;
	private int reply_user_id;
	private int user_level;
	private String user_head;

	public FloorCommentItem(){

	}

	/**
	 * Sets only the operation kind. For example, new FloorCommentItem(TYPE_DELETE) gives op_type
	 * 1, with every reply field left null or 0.
	 */
	public FloorCommentItem(int op_type){
		this.op_type = op_type;
	}

	public int getOp_type() {
		return op_type;
	}

	public void setOp_type(int op_type) {
		this.op_type = op_type;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_comment_id() {
		return reply_comment_id;
	}

	public void setReply_comment_id(String reply_comment_id) {
		this.reply_comment_id = reply_comment_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public int getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
}
