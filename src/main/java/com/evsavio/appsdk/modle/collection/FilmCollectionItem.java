/*
 * Plain read-only holder of a title, album id and image URL; unlike most models here it extends no
 * base class.
 */
package com.evsavio.appsdk.modle.collection;

public class FilmCollectionItem {
    private String title;
    private String album_id;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getImage_url() {
        return image_url;
    }
}
