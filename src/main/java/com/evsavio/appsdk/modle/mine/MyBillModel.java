/*
 * Types ApiModel's payload as a list of MyBillItem entries.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class MyBillModel extends ApiModel<List<MyBillItem>> {

}
