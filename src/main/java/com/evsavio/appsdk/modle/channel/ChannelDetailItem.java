/*
 * Groups three ChannelItem lists, defaults, channels and applys, behind plain getters and setters
 * on a DataModel subclass.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class ChannelDetailItem extends DataModel {
    private List<ChannelItem> defaults;
    private List<ChannelItem> channels;
    private List<ChannelItem> applys;

    /**
     * Each getter returns the stored list itself, or null if its setter was never called; these
     * accessors neither copy nor check the lists.
     */
    public List<ChannelItem> getDefaults() {
        return defaults;
    }

    public void setDefaults(List<ChannelItem> defaults) {
        this.defaults = defaults;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    public List<ChannelItem> getApplys() {
        return applys;
    }

    public void setApplys(List<ChannelItem> applys) {
        this.applys = applys;
    }

}
