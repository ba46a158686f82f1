/*
 * Binds ApiModel's type argument to a list of ChannelItem and adds nothing else.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ChannelApplyModel extends ApiModel<List<ChannelItem>> {
}
