/*
 * ApiModel subclass typed with ComicSoundModel; it declares no members of its own.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

public class ComicSoundAndClassModel extends ApiModel<ComicSoundModel>
{
}
