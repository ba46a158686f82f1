/*
 * Result data for a source search, holding matched scripts, matched films and the language
 * options, each behind a plain getter and setter.
 */
package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.album.AlbumInfo;

import java.util.List;

public class SearchSourceDetail extends DataModel {

    /**
     * The three lists have no initialiser, so each getter returns null until something assigns
     * that list.
     */
    private List<SearchSourceItem> source_list;//剧本
    private List<AlbumInfo> movie_list;//电影
    private List<String> languages;//语言

    public List<SearchSourceItem> getSource_list() {
        return source_list;
    }

    public void setSource_list(List<SearchSourceItem> source_list) {
        this.source_list = source_list;
    }

    public List<AlbumInfo> getMovie_list() {
        return movie_list;
    }

    public void setMovie_list(List<AlbumInfo> movie_list) {
        this.movie_list = movie_list;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }
}
