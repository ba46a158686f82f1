/*
 * Holds a user's settings: an area code, a message-right value and a list of PushInfo entries,
 * with unchecked getters and setters.
 */
package com.renlevia.dubbingshow.entity;

import java.util.List;

public class UserConfigBean {
    private int area_code ;
    private int message_right ;
    /**
     * Null until setPush is called.
     */
    private List<PushInfo> push ;

    // 获取
    public int getArea_code(){
        return this.area_code;
    }
    // 设置
    public void setArea_code(int area_code){
        this.area_code = area_code;
    }

    // 获取
    public int getMessage_right(){
        return this.message_right;
    }
    // 设置
    public void setMessage_right(int message_right){
        this.message_right = message_right;
    }

    // 获取
    public List<PushInfo> getPush(){
        return this.push;
    }
    // 设置
    public void setPush(List<PushInfo> push){
        this.push = push;
    }

 }
