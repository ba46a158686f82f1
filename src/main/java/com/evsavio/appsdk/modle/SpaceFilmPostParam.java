/*
 * Paged request parameter for a user space's films, extending TokenParam without a type argument.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SpaceFilmPostParam extends TokenParam {
    private String spaceUserId;
    private int type;
    private String excludeAlbum;

    private int pg;
    /**
     * This form leaves excludeAlbum null, so toString shows it quoted: spaceUserId "7", type 1, pg
     * 2 gives SpaceFilmPostParam{spaceUserId='7', type=1, excludeAlbum='null', pg=2}.
     */
    public SpaceFilmPostParam(String spaceUserId, int type,int pg) {
        this.spaceUserId = spaceUserId;
        this.type = type;
        this.pg = pg;
    }

    public SpaceFilmPostParam(String spaceUserId, int type, String excludeAlbum, int pg) {
        this.spaceUserId = spaceUserId;
        this.type = type;
        this.excludeAlbum = excludeAlbum;
        this.pg = pg;
    }

    @Override
    public String toString() {
        return "SpaceFilmPostParam{" +
                "spaceUserId='" + spaceUserId + '\'' +
                ", type=" + type +
                ", excludeAlbum='" + excludeAlbum + '\'' +
                ", pg=" + pg +
                '}';
    }
}
