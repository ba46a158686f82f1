package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 漫画编辑  -- 配音列表返回类型
 */
public class DubComicModel extends ApiModel<DubComicData> {
}
