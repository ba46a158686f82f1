package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.FastSourceItemExtend;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 快速配音
 */
public class FastSourcesModel extends ApiModel<List<FastSourceItemExtend>>{

}
