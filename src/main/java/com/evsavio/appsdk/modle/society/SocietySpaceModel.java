/*
 * ApiModel whose payload is a List of SocietySpaceItem; no members are added.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SocietySpaceModel extends ApiModel<List<SocietySpaceItem>> {
}
