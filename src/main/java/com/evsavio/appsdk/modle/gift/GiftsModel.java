/*
 * Binds ApiModel's payload type to a list of GiftItemExtend entries.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class GiftsModel extends ApiModel<List<GiftItemExtend>> {
}
