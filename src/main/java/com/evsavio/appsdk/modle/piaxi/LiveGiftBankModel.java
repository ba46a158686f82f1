/*
 * Response wrapper whose payload is an ArrayList of LiveGiftBank entries.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.ArrayList;

public class LiveGiftBankModel extends ApiModel<ArrayList<LiveGiftBank>> {
}
