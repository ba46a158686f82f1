/*
 * An empty DataModel subclass that adds no fields or methods of its own.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class CreateLiveItem extends DataModel {

}
