/*
 * API response whose payload is a plain String.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class PiaApiModel extends ApiModel<String>
{
}
