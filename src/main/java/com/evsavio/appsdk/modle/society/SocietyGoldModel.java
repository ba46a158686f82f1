/*
 * ApiModel whose payload is one SocietyGoldItem; it adds nothing of its own.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SocietyGoldModel extends ApiModel<SocietyGoldItem> {
}
