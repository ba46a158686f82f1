/*
 * ApiModel whose payload is one SocietyInfoItem; no members are added.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SocietyInfoModel extends ApiModel<SocietyInfoItem> {
}
