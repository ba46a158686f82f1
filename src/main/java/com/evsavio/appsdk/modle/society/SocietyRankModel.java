/*
 * Response wrapper whose payload is a list of SocietyRankItem rows.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SocietyRankModel extends ApiModel<List<SocietyRankItem>> {
}
