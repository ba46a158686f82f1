package com.evsavio.appsdk.modle.art;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 作品列表响应
 */
public class ArtListModel extends ApiModel<List<ArtItem>> {
}
