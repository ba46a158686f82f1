package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 视频详情
 *
 */
public class VideoDetailListModel extends ApiModel<List<VideoDetail>> {
}
