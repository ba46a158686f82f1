/*
 * Source list page: source entries plus catalog entries, where each catalog entry has an image, a
 * title and a string object_id. Both lists and all catalog values are read-only and stay null
 * until filled.
 */
package com.evsavio.appsdk.modle.source;

import java.util.List;

public class SourceListItem {
    private List<SourceListBean> sourceList;
    private List<SourceCatalogListBean> sourceCatalogList;

    public List<SourceListBean> getSourceList() {
        return sourceList;
    }

    public List<SourceCatalogListBean> getSourceCatalogList() {
        return sourceCatalogList;
    }

    /**
     * Values are set only by code that writes the private fields directly, since no setters exist.
     */
    public static class SourceCatalogListBean {
        private String img_url;
        private String title;
        private String object_id;

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getObject_id() {
            return object_id;
        }
    }
}
