/*
 * Stores one user entry as a LiteORM row in table tbAddCooperHistory, with nickname, id, avatar,
 * current and previous relation, group and type fields. A copy constructor clones the user-facing
 * values into a fresh object without its row id or time. is_vip and live_id carry no @Column
 * annotation, unlike the other fields.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.annotation.Table;
import tech.telvelia.liteorm.db.enums.AssignType;

@Table("tbAddCooperHistory")
public class SocialItem implements Serializable{
	
	/**
	 * AUTO_INCREMENT lets LiteORM assign the key on insert. A new object starts with id 0.
	 */
	@Column("id")
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private int id;
	/**
	 * time is a long, with no unit or clock stated in this class.
	 */
	@Column("time")
	private long time;
	@Column("nickname")
	private String nickname;
	@Column("userid")
	private int userid;
	@Column("headsmall")
    private String headsmall;
	@Column("relation")
    private int relation;
	/**
	 * old_relation is a separate column from relation. Nothing here copies one into the other.
	 */
	@Column("old_relation")
    private int old_relation;
	@Column("darenunion")
	private int darenunion;
	@Column("groupid")
	private String groupid;
	@Column("user_type")
	private int user_type;
	/**
	 * The column name right is given explicitly, so renaming the field leaves the stored column
	 * unchanged.
	 */
	@Column("right")
	private int right;
	private int is_vip;

	private int live_id;

	public SocialItem(){
		
	}
	
	/**
	 * Copies every field except id, time and live_id, which stay 0, so the copy does not carry the
	 * source's primary key. A null argument throws NullPointerException.
	 */
	public SocialItem(SocialItem socialItem){
		this.nickname = socialItem.getNickname();
		this.userid = socialItem.getUserid();
		this.headsmall = socialItem.getHeadsmall();
		this.relation = socialItem.getRelation();
		this.old_relation = socialItem.getOld_relation();
		this.darenunion = socialItem.getDarenunion();
		this.groupid = socialItem.getGroupid();
		this.user_type = socialItem.getUser_type();
		this.right = socialItem.getRight();
		this.is_vip = socialItem.getIs_vip();
	}

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getRight() {
		return right;
	}
	public void setRight(int right) {
		this.right = right;
	}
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

}
