package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 发言
 */
public class LiveModel extends ApiModel<List<String>> {
}
