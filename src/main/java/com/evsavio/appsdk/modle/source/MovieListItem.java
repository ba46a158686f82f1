/*
 * A page of movies together with three catalog lists for areas, types and languages, where each
 * catalog entry holds only a title. All lists are read-only and stay null until filled.
 */
package com.evsavio.appsdk.modle.source;

import java.util.List;

public class MovieListItem {
    private List<MovieListBean> movie_list;
    private List<CatalogAreasBean> catalog_areas;
    private List<CatalogTypesBean> catalog_types;
    private List<CatalogLanguagesBean> catalog_languages;

    public List<MovieListBean> getMovie_list() {
        return movie_list;
    }

    public List<CatalogAreasBean> getCatalog_areas() {
        return catalog_areas;
    }

    public List<CatalogTypesBean> getCatalog_types() {
        return catalog_types;
    }

    public List<CatalogLanguagesBean> getCatalog_languages() {
        return catalog_languages;
    }

    /**
     * The three nested catalog classes have the same shape but are distinct types, so their lists
     * are not interchangeable in Java.
     */
    public static class CatalogAreasBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class CatalogLanguagesBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class CatalogTypesBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
