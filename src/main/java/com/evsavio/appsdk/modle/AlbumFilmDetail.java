/*
 * Holds one film_id string, which has a getter and no setter.
 */
package com.evsavio.appsdk.modle;

public class AlbumFilmDetail extends DataModel {
    private String film_id;

    public String getFilm_id() {
        return film_id;
    }
}
