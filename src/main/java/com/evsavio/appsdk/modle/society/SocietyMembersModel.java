/*
 * ApiModel whose payload is a List of SocietyMembersItem; nothing else is declared.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SocietyMembersModel extends ApiModel<List<SocietyMembersItem>> {
}
