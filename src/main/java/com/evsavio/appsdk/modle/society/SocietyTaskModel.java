/*
 * Response wrapper whose payload is a single SocietyTaskItem.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SocietyTaskModel extends ApiModel<SocietyTaskItem> {
}
