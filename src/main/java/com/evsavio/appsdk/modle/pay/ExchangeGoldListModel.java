/*
 * Response type whose ApiModel payload is a list of ExchangeItem offers.
 */
package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ExchangeGoldListModel extends ApiModel<List<ExchangeItem>> {
}
