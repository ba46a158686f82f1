/*
 * Extends Protocol with a report holding its own type code, two image URL strings and a gift id,
 * each with a getter and setter.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 用户前端上报当前抓娃娃游戏状态
 *
 */
public class PunishGame extends Protocol {
    /**
     * type :   //1：开始游戏 2：结束游戏  3：倒计时结束
     * log_img :   //抓取过程中的logo图片url [该字段为必传字段，若无logo，img值为空字符串]
     * img :   //抓取结果的图片url [该字段为必传字段，若无抓取，img值为空字符串]
     * gid :   //礼物id
     */

    private int type;
    private String log_img;
    private String img;
    private int gid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLog_img() {
        return log_img;
    }

    public void setLog_img(String log_img) {
        this.log_img = log_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public PunishGame(int type, String value) {
        super(type, value);
    }

    /**
     * Hands type to the superclass but stores type1 in this class's own type field, so the two can
     * differ. The two-argument constructor leaves this own type and gid at 0 and both image
     * strings null.
     */
    public PunishGame(int type, String value, String log_img, String img, int type1,int gid) {
        super(type, value);
        this.log_img = log_img;
        this.img = img;
        this.type = type1;
        this.gid = gid;
    }
}
