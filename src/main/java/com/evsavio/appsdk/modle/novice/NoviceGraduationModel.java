/*
 * Response type whose ApiModel payload is a single Integer.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.ApiModel;

public class NoviceGraduationModel extends ApiModel<Integer> {
}
