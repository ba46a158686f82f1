/*
 * ApiModel whose payload is a single String; no members are added here.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SocietyAvatarModel extends ApiModel<String> {
}
