/*
 * Movie detail data: the list of sources, the movie's type, role, summary and image, and the
 * catalog languages. The sources reuse SourceListBean, the same entry type that SourceListItem
 * holds.
 */
package com.evsavio.appsdk.modle.source;

import java.util.List;

public class MovieDetailItem {
    private List<SourceListBean> sourceList;
    private MovieBean movie;
    private List<CatalogLanguagesBean> catalog_languages;

    public List<SourceListBean> getSourceList() {
        return sourceList;
    }

    public MovieBean getMovie() {
        return movie;
    }

    public List<CatalogLanguagesBean> getCatalog_languages() {
        return catalog_languages;
    }

    /**
     * A separate class from MovieListItem.CatalogLanguagesBean even though both hold only a title,
     * so a list of one type cannot be assigned to the other.
     */
    public static class CatalogLanguagesBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * All four values are strings with getters only.
     */
    public static class MovieBean {
        private String type;
        private String role;
        private String summary;
        private String img_url;

        public String getType() {
            return type;
        }

        public String getRole() {
            return role;
        }

        public String getSummary() {
            return summary;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
