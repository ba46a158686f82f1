/*
 * Typed API response whose payload is a list of LiveSetItem records.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class LiveSetModel extends ApiModel<List<LiveSetItem>>
{

}
