/*
 * ApiModel subclass typed with a list of SysSound.Sound; it adds nothing.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ComicSoundEffectModel extends ApiModel<List<SysSound.Sound>>
{

}
