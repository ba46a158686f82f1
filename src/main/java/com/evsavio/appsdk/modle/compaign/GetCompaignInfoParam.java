/*
 * Requests one event by its int eventId; the HttpUri annotation tags the class with the path
 * api/Event/GetEditEventInfo.
 */
package com.evsavio.appsdk.modle.compaign;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("api/Event/GetEditEventInfo")
public class GetCompaignInfoParam extends TokenParam {
    private int eventId;

    public GetCompaignInfoParam(int eventId) {
        this.eventId = eventId;
    }
}
