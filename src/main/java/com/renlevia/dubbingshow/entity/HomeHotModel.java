/*
 * Binds ApiModel's type parameter to HomeHotDetail and adds no members of its own.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.api.ApiModel;

public class HomeHotModel extends ApiModel<HomeHotDetail> {

}
