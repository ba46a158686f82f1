package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 广播收藏列表接口响应  
 */
public class DiffuseSoundCollectListModel extends ApiModel<List<DiffuseSoundCollectListItem>> {
}
