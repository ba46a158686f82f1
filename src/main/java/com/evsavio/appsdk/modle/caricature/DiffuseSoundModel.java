package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 广播列表返回类型
 */
public class DiffuseSoundModel extends ApiModel<List<DiffuseSoundItem>> {
}
