/*
 * ApiModel subclass typed with a list of DiffuserTopItem; it adds no members.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DiffuserTopModel extends ApiModel<List<DiffuserTopItem>>
{

}
