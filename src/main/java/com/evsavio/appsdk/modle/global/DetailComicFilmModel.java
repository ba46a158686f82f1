package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 漫剧集（动画和漫画）
 *
 */
public class DetailComicFilmModel extends ApiModel<List<DetailComicFilmItem>> {



}
