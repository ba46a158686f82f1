/*
 * Binds ApiModel's type argument to ChannelDetailItem and declares no members of its own.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.ApiModel;

public class ChannelDetailModel extends ApiModel<ChannelDetailItem> {
}
