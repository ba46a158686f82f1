/*
 * ApiModel whose payload type is a List of MySocietyItem; it adds no members of its own.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class MySocietyModel extends ApiModel<List<MySocietyItem>> {
}
