/*
 * Callback that receives a uid string when an item's header is clicked.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

/**
 * @function 处理点击头像逻辑
 */

public interface OnClickItemHeaderListener {

     void onClickHeadClick(String uid);

}
