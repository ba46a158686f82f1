package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.VideoDetailOLD;
import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 视频详情(旧)
 *
 */
public class VideoDetailOLDModel extends ApiModel<VideoDetailOLD> {
}
