package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.NewCommentItem;
import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 视频评论
 *
 */
public class VideoCommentItemModel extends ApiModel<NewCommentItem> {



}
