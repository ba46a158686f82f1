/*
 * Response model whose data payload is a list of DanmuModel entries.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.DanmuModel;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class VideoDanmakuListModel extends ApiModel<List<DanmuModel>>{

}
