/*
 * Describes one titled sound category with an int id and a list of ComicSoundSubClass entries; all
 * three fields are read-only here, with no setters or constructor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class ComicSoundClass extends DataModel {
    private List<ComicSoundSubClass> sub_sound_class_list;
    private String title;
    private int id;

    public List<ComicSoundSubClass> getSub_sound_class_list() {
        return sub_sound_class_list;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
