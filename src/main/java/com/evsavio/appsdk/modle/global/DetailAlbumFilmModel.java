package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.AlbumFilmDetail;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

//此返回体的__data为一个list
public class DetailAlbumFilmModel extends ApiModel<List<AlbumFilmDetail>>{
	
}
