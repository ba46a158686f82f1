/*
 * Builds a message parameter whose token and uid start from sdk and whose appkey comes from
 * HttpConfig.APPKEY; the constructor supplies the rest.
 */
package com.evsavio.appsdk.modle.chat;

import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.api.ApiParam;

public class SendMessageParam extends ApiParam {
    public String token = sdk.getToken();

    /**
     * Field initializers run before the constructor body, so this sdk value is always overwritten
     * by the uid argument.
     */
    public int uid = sdk.getUserid();
    public String appkey = HttpConfig.APPKEY;

    public int t;
    public int is_group;
    public String to_id;
    public int time;

    public SendMessageParam(int uid, int t, int is_group, String to_id, int time) {
        this.uid = uid;
        this.t = t;
        this.is_group = is_group;
        this.to_id = to_id;
        this.time = time;
    }

    @Override
    public String toString() {
        return "SendMessageParam{" +
                "token='" + token + '\'' +
                ", uid=" + uid +
                ", t=" + t +
                ", is_group=" + is_group +
                ", to_id='" + to_id + '\'' +
                ", time=" + time +
                '}';
    }
}
