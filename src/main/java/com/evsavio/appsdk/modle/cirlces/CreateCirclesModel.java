/*
 * Binds ApiModel's type argument to Integer and declares nothing more.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CreateCirclesModel extends ApiModel<Integer> {
}
