/*
 * The constructor is the only place ticketId and status are set, and the class offers no getters
 * or setters for them.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CloudAuthParam extends TokenParam {
    private String ticketId;
    private int status;

    public CloudAuthParam(String ticketId, int status) {
        this.ticketId = ticketId;
        this.status = status;
    }
}
