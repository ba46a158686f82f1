/*
 * ApiModel subclass typed with CaricatureAddCoorItem; it adds no members of its own.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CaricatureAddCoorModel extends ApiModel<CaricatureAddCoorItem>
{

}
