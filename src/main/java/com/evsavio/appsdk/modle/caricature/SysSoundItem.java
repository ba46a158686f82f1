/*
 * Extends SysSound with positionl and volume floats, both 0 until set through their setters. A
 * fixed serialVersionUID keeps serialized copies compatible across recompiles while the fields
 * stay compatible.
 */
package com.evsavio.appsdk.modle.caricature;

import java.io.Serializable;

public class SysSoundItem extends SysSound implements Serializable {
    private static final long serialVersionUID = 4006734274883954949L;
    private float positionl;
    private float volume;

    public float getPositionl() {
        return positionl;
    }

    public void setPositionl(float positionl) {
        this.positionl = positionl;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

}
