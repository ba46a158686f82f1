/*
 * Response model whose data is a list of LiveInternetMusicItem entries.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class LiveInternetMusicModel extends ApiModel<List<LiveInternetMusicItem>> {

}
