/*
 * Response model whose payload is a list of DubbingYypItem entries.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DubbingYypModel  extends ApiModel<List<DubbingYypItem>>{
}
