/*
 * Plain data holder for one gift message, filled through one of four constructors or the setters,
 * and read by GiftFrameLayout to fill and time a banner.
 */
package com.renlevia.dubbingshow.act.piaxi.giftanimation;

public class GiftSendModel {
    private String s_uname;//送礼人昵称
    private String r_uname;//收礼人昵称
    private String img;//礼物图片路径
    private int count;//礼物数量
    /**
     * Read as seconds by GiftFrameLayout's hold timer; 0 gives a 1 ms hold.
     */
    private int anim;//礼物特效持续时间
    private String unit;//礼物单位
    /**
     * Sender's user id, passed to EventHandler.sendClicked when the sender's name or avatar is
     * tapped.
     */
    private int s_userid;
    /**
     * Count that GiftFrameLayout shows and counts up to. Raising it with setSerial on the model a
     * banner holds makes that banner count further, as long as it has not started fading.
     */
    private int serial;
    /**
     * Compared by GiftFrameLayout.checkExists together with the image and both names.
     */
    private int s_code; //连击编码
    /**
     * Shown after "LV" in the banner's level label.
     */
    private String pl;//礼物消息等级
    private String uImg;//送礼人头像
    /**
     * Passed with the name view to NickNameViewCompat.injectCpImageTag. It stays 0 unless the
     * longest constructor or setCp_value sets it.
     */
    private int cp_value;//cp等级
    private String badge;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getuImg() {
        return uImg;
    }

    public void setuImg(String uImg) {
        this.uImg = uImg;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    /**
     * Leaves pl, uImg, cp_value and badge at null or 0. GiftFrameLayout reads pl, uImg and
     * cp_value, so these stay unset unless the setters are called.
     */
    public GiftSendModel(String s_uname, String r_uname, String img, int count, int anim, String unit, int s_userid, int serial, int s_code) {
        this.s_uname = s_uname;
        this.r_uname = r_uname;
        this.img = img;
        this.count = count;
        this.serial = serial;
        this.anim = anim;
        this.unit = unit;
        this.s_userid = s_userid;
        this.s_code = s_code;
    }

    /**
     * Adds level and avatar; cp_value and badge stay unset.
     */
    public GiftSendModel(String s_uname, String r_uname, String img, int count, int anim, String unit, int s_userid, int serial, int s_code,String pl,String uImg) {
        this.s_uname = s_uname;
        this.r_uname = r_uname;
        this.img = img;
        this.count = count;
        this.serial = serial;
        this.anim = anim;
        this.unit = unit;
        this.s_userid = s_userid;
        this.s_code = s_code;
        this.pl = pl;
        this.uImg = uImg;
    }

    /**
     * Adds badge; cp_value stays 0.
     */
    public GiftSendModel(String s_uname, String r_uname, String img, int count, int anim, String unit, int s_userid, int serial, int s_code, String pl, String uImg, String badge) {
        this.s_uname = s_uname;
        this.r_uname = r_uname;
        this.img = img;
        this.count = count;
        this.serial = serial;
        this.anim = anim;
        this.unit = unit;
        this.s_userid = s_userid;
        this.s_code = s_code;
        this.pl = pl;
        this.uImg = uImg;
        this.badge = badge;
    }

    /**
     * The only constructor that sets every field, cp_value included.
     */
    public GiftSendModel(String s_uname, String r_uname, String img, int count, int anim, String unit, int s_userid, int serial, int s_code, String pl, String uImg, int cp_value, String badge) {
        this.s_uname = s_uname;
        this.r_uname = r_uname;
        this.img = img;
        this.count = count;
        this.anim = anim;
        this.unit = unit;
        this.s_userid = s_userid;
        this.uImg = uImg;
        this.pl = pl;
        this.serial = serial;
        this.s_code = s_code;
        this.cp_value = cp_value;
        this.badge = badge;
    }

    public int getS_code() {
        return s_code;
    }

    public void setS_code(int s_code) {
        this.s_code = s_code;
    }

    public int getSerial() {
        return serial;
    }

    /**
     * Changes nothing else here; a banner picks up the new value only at its next serial check.
     */
    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getS_userid() {

        return s_userid;
    }


    public void setS_userid(int s_userid) {
        this.s_userid = s_userid;
    }

    public String getS_uname() {
        return s_uname;
    }

    public void setS_uname(String s_uname) {
        this.s_uname = s_uname;
    }

    public String getR_uname() {
        return r_uname;
    }

    public void setR_uname(String r_uname) {
        this.r_uname = r_uname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
