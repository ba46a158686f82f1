/*
 * ApiModel subclass typed with a list of DiffuseSoundNewListItem; it has no members of its own.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DiffuseSoundNewListModel extends ApiModel<List<DiffuseSoundNewListItem>>
{

}
