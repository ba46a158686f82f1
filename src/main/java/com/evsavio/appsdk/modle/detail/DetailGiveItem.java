package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.DataModel;

public class DetailGiveItem extends DataModel {

}
