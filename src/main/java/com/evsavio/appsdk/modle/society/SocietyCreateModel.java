/*
 * Response wrapper whose ApiModel payload is a single SocietyCreateItem.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SocietyCreateModel extends ApiModel<SocietyCreateItem> {
}
