package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 广播列表 详细
 */
public class DiffuseSoundDetaiModel extends ApiModel<DiffuseSoundDetailItem> {
}
