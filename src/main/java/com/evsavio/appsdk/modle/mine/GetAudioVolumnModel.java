/*
 * Types ApiModel's payload as a primitive float array rather than a list.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

public class GetAudioVolumnModel extends ApiModel<float[]> {
}
