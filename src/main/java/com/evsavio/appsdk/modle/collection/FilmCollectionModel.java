/*
 * Response model whose ApiModel payload is a list of FilmCollectionItem entries.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class FilmCollectionModel extends ApiModel<List<FilmCollectionItem>> {

}
