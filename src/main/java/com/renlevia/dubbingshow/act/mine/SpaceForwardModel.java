/*
 * Response type whose data is a list of SpaceForwardItem entries.
 */
package com.renlevia.dubbingshow.act.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SpaceForwardModel extends ApiModel<List<SpaceForwardItem>> {
}
