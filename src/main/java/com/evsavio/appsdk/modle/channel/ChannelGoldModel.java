/*
 * Binds ApiModel's type argument to a list of ChannelGoldItem and has no members of its own.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ChannelGoldModel extends ApiModel<List<ChannelGoldItem>> {
}
