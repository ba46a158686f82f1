package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 漫画配音预览界面返回数据格式
 */
public class CaricaturePreViewModel extends ApiModel<CaricaturePreViewItem> {
}
