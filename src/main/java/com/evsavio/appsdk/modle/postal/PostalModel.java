/*
 * ApiModel whose type argument is PostalItem, with no members of its own.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.ApiModel;

public class PostalModel extends ApiModel<PostalItem> {
}
