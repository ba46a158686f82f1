package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 上麦用户列表数据
 */

public class MicUserListModel extends ApiModel<MicUserListData> {
}
