/*
 * Holds one private message between two users: sender and recipient ids, text, time, avatar, and a
 * relation flag taken from ME or YOU. Each constructor fills a different set of fields and leaves
 * the rest at their defaults. The constructor a caller picks therefore decides whether id or
 * messageid gets set.
 */
package com.renlevia.dubbingshow.entity;

/**
 * 类描述：私信消息
 */

public class PrivateMsg{

	/**
	 * Default for relation. YOU is the only other value defined here, and nothing checks that
	 * relation holds one of the two.
	 */
	public static final int ME=1;
	public static final int YOU=2;
	
	private long id;//数据库id
	
	private String  name;//收信人名字
	private int user_id;//收信人id
	private int myuserid;//发信人id
	private String content;//会话内容
	private String time;
	private int relation = ME;
	/**
	 * Starts at 1. Only the constructor that takes type, and setType, change it.
	 */
	private int type=1;
	private String userhead;
	
	private  long messageid;//消息id
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserhead() {
		return userhead;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}

	public PrivateMsg(){
	}

	
	/**
	 * Leaves name null, relation at ME and type at 1. Both id and messageid stay 0.
	 */
	public PrivateMsg(
			int user_id, int myuserid,
			String content, String time, String userhead){
		this.user_id=user_id;
		this.myuserid=myuserid;
		this.content=content;
		this.time=time;
		this.userhead=userhead;

	}
	public PrivateMsg(
		 int user_id, int myuserid,
		 String content, String time, String userhead,int type,int relation,String name){
		this.user_id=user_id;
		this.myuserid=myuserid;
		this.content=content;
		this.time=time;
		this.userhead=userhead;
		this.type=type;
		this.relation=relation;
		this.name=name;
	}


	public PrivateMsg(
			int id,
			String name,
			int user_id,
			int myuserid,
			String content,
			String time,
			int relation){
		// The int id widens to long. messageid and userhead are not set here, so they stay 0 and
		// null.
		this.id=id;
		this.name=name;
		this.user_id=user_id;
		this.myuserid=myuserid;
		this.content=content;
		this.time=time;
		this.relation=relation;
	}

	public PrivateMsg(
			long messageid,
			String name,
			int user_id,
			int myuserid,
			String content,
			String time,
			int relation,
			String userhead){
		// This overload sets messageid, not id, so id stays 0 unless setId is called.
		this.messageid=messageid;
		this.name=name;
		this.user_id=user_id;
		this.myuserid=myuserid;
		this.content=content;
		this.time=time;
		this.relation=relation;
		this.userhead=userhead;
	}




	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getMyuserid() {
		return myuserid;
	}
	public void setMyuserid(int myuserid) {
		this.myuserid = myuserid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getRelation() {
		return relation;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public long getMessageid() {
		return messageid;
	}
	public void setMessageid(long messageid) {
		this.messageid = messageid;
	}



}
