/*
 * Request parameters for one page of a user's works, paired with SocietySpaceModel from the
 * society package; excludeAlbum names an album whose works are left out.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.society.SocietySpaceModel;

public class SocietySpaceListParam extends TokenParam<SocietySpaceModel> {
    //页码
    private int pg;

    //被动用户id(查看他人作品列表时需要)
    private String spaceUserId;

    //排除某一个相册下作品
    private String excludeAlbum;

    public SocietySpaceListParam(int pg, String spaceUserId, String excludeAlbum) {
        this.pg = pg;
        this.spaceUserId = spaceUserId;
        this.excludeAlbum = excludeAlbum;
    }
}
