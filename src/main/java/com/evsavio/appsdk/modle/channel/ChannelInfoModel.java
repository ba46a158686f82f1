/*
 * Binds ApiModel's type argument to ChannelInfo and adds no members.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.ApiModel;

public class ChannelInfoModel extends ApiModel<ChannelInfo> {

}
