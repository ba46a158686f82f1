/*
 * An empty TokenParam subclass; any data it carries comes from the superclass.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesHistoryDeleteALLParam extends TokenParam {
}
