package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 漫画角色列表响应
 */
public class ComicRoleListModel extends ApiModel<List<ComicRole>> {
}
