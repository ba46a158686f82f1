/*
 * Binds ApiModel's type parameter to a List of DubbingTableItem and adds no members.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DubbingTableModel extends ApiModel<List<DubbingTableItem>> {}
