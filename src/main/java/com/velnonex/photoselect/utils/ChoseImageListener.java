package com.velnonex.photoselect.utils;

import com.velnonex.photoselect.model.ImageBean;

/**
 * Description 选中照片的监听
 */

public interface ChoseImageListener {
    /**
     * 选中图片
     * @param imageBean
     * @return
     */
    boolean onSelected(ImageBean imageBean);

    /**
     * 删除图片
     * @param imageBean
     * @return
     */
    boolean onCancelSelect(ImageBean imageBean);
}
