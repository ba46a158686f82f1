package com.evsavio.appsdk.modle.album;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 专辑列表响应
 */
public class AlbumListModel extends ApiModel<List<AlbumInfo>> {
}
