/*
 * ApiModel subclass typed with DiffuseDialogItem; it declares nothing of its own.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

public class DiffuseDialogModel extends ApiModel<DiffuseDialogItem>
{

}
