/*
 * An empty DataModel subclass that declares nothing beyond its superclass.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

public class NewLiveListItem extends DataModel {

}
