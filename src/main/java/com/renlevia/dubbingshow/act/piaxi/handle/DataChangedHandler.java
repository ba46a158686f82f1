/*
 * Contract for a subscriber: names the message type it wants and receives parsed models.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

import com.evsavio.appsdk.modle.DataModel;

public interface DataChangedHandler<T extends DataModel> {

    DataMessageType subscribeMessageType();

    void update(T dataModel);
}
