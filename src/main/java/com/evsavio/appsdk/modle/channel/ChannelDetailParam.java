/*
 * Declares nothing beyond TokenParam, so it carries only what that superclass supplies.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelDetailParam extends TokenParam {
}
