/*
 * Preview request for one comicId, bound to CaricaturePreViewModel, whose data is one
 * CaricaturePreViewItem.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画配音预览界面请求参数
 */
public class CaricaturePreViewParam extends TokenParam<CaricaturePreViewModel> {
    private int comicId;

    public CaricaturePreViewParam(int comicId) {
        super();
        this.comicId = comicId;
    }
}
