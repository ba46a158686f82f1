/*
 * ApiModel typed with a list of ComicBgSound that also keeps its own sound_class_list and
 * sound_list fields.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ComicSoundModel extends ApiModel<List<ComicBgSound>> {
    /**
     * Package-private rather than private, so classes in this package can read or assign these
     * fields directly without going through the accessors.
     */
    List<ComicSoundClass> sound_class_list;
    List<ComicBgSound> sound_list;

    public List<ComicSoundClass> getSound_class_list() {
        return sound_class_list;
    }

    public void setSound_class_list(List<ComicSoundClass> sound_class_list) {
        this.sound_class_list = sound_class_list;
    }

    public List<ComicBgSound> getSound_list() {
        return sound_list;
    }

    public void setSound_list(List<ComicBgSound> sound_list) {
        this.sound_list = sound_list;
    }
}
