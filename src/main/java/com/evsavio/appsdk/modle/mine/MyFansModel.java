package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * Response data is a list of MyFansItem entries.
 */
public class MyFansModel extends ApiModel<List<MyFansItem>> {
}
