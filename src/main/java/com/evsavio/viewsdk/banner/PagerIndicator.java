/*
 * Contract for a page indicator that keeps a page count and one selected index.
 */
package com.evsavio.viewsdk.banner;

public interface PagerIndicator {

    // 获取当前选中的位置
    int getCurrentIndex();

    // 获取总数
    int getTotal();

    // 选中了哪一个
    void setSelected(int index);

    //设置有多少个
    void setNum(int count);

}
