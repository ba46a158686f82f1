/*
 * Response model whose data payload is a list of VideoDetaiItem entries.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class VideoDetailTailModel extends ApiModel<List<VideoDetaiItem>>{

}
