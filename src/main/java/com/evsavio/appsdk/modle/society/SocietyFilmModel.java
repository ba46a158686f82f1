/*
 * Response wrapper whose payload is a list of SocietyFilmItem entries.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SocietyFilmModel extends ApiModel<List<SocietyFilmItem>> {
}
