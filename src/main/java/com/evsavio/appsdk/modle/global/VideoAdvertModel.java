package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.Advert;
import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 视频播放时加载视频广告模型
 */
public class VideoAdvertModel extends ApiModel<Advert>{

	
}
