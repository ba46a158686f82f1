/*
 * Holds one user entry for social lists and maps it to the tbAddCooperHistory table through the
 * liteorm annotations, with id as an auto-increment primary key. Four constructors build it from a
 * search result, from either of two friend-list beans, or from another SocialItem. Each
 * constructor copies only some fields, and every other field stays at its Java default of 0 or
 * null. All remaining members are plain getters and setters with no checks.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.dubbing.SearchUserItem;

import java.io.Serializable;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.annotation.Table;
import tech.telvelia.liteorm.db.enums.AssignType;

@Table("tbAddCooperHistory")
public class SocialItem implements Serializable {
  /**
   * No constructor sets id, so every object built here has id 0 until setId is called.
   */
  @Column("id") @PrimaryKey(AssignType.AUTO_INCREMENT) private int id;
  /**
   * No constructor sets time either; it reads 0 until setTime is called.
   */
  @Column("time") private long time;
  @Column("nickname") private String nickname;
  @Column("userid") private int userid;
  @Column("headsmall") private String headsmall;
  @Column("relation") private int relation;
  @Column("darenunion") private int darenunion;
  @Column("groupid") private String groupid;//群组id
  @Column("old_relation") private int old_relation;//改变前的关系
  @Column("user_type") private int user_type;
  @Column("right") private int right;
  private int is_vip;//是否Vip
  /**
   * Starts at 0, and no constructor changes it; only setType does.
   */
  private int type = 0;
  private int live_id;//直播间id

  public SocialItem() {
  }

  /**
   * From a search result, this copies the name, id, head image, verified flag, union type, VIP
   * flag, relation and live_id. The fields right, groupid and old_relation keep their defaults.
   */
  public SocialItem(SearchUserItem item) {
    nickname = item.getUser_name();
    userid = item.getUser_id();
    headsmall = item.getUser_head();
    darenunion = item.getVerified();
    user_type = item.getUnion_type();
    is_vip = item.getIs_vip();
    relation = item.getRelation();
    user_type = item.getUnion_type();
    live_id = item.getLive_id();
  }

  /**
   * Unlike the search-result constructor, this one copies right but leaves relation and live_id at
   * 0.
   */
  public SocialItem(CaricatureAddCoorItem.UnionFriendListBean item) {
    nickname = item.getUser_name();
    userid = item.getUser_id();
    headsmall = item.getUser_head();
    darenunion = item.getVerified();
    user_type = item.getUnion_type();
    right = item.getRight();
    is_vip = item.getIs_vip();
  }

  /**
   * Uses the same field mapping as the union-friend constructor but reads from the follow-list
   * bean, so a field added to one mapping likely belongs in the other too.
   */
  public SocialItem(CaricatureAddCoorItem.FollowFriendListBean item) {
    nickname = item.getUser_name();
    userid = item.getUser_id();
    headsmall = item.getUser_head();
    darenunion = item.getVerified();
    user_type = item.getUnion_type();
    right = item.getRight();
    is_vip = item.getIs_vip();
  }

  /**
   * Reads the source through its getters and copies relation, old_relation and groupid. It skips
   * id, time, type and live_id, so the copy keeps 0 for each of those rather than the source's
   * values.
   */
  public SocialItem(SocialItem item) {
    nickname = item.getNickname();
    userid = item.getUserid();
    headsmall = item.getHeadsmall();
    relation = item.getRelation();
    old_relation = item.getOld_relation();
    darenunion = item.getDarenunion();
    groupid = item.getGroupid();
    user_type = item.getUser_type();
    right = item.getRight();
    is_vip = item.getIs_vip();
  }

  public int getLive_id() {
    return live_id;
  }

  public void setLive_id(int live_id) {
    this.live_id = live_id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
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
