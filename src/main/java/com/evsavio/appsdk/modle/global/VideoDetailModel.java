package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 视频播放详情模型
 */
public class VideoDetailModel extends ApiModel<VideoDetail>{

}
