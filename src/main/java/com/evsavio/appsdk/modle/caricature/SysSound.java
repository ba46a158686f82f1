/*
 * Groups a titled set of sounds, with two image URLs and a list of Sound entries. Sound is a
 * non-static inner class, so each Sound holds a hidden reference to an enclosing SysSound and
 * cannot be created without one. The outer fields are read-only, while each Sound lets callers
 * change its url, volume, time, position and soundtype.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.io.Serializable;
import java.util.List;

public class SysSound extends DataModel {
    private List<Sound> sound_list;
    private String title;
    private String img_url_2;
    private String img_url;

    public List<Sound> getSound_list() {
        return sound_list;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url_2() {
        return img_url_2;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Writable url, volume, time, position and soundtype let a caller adjust one sound or a clone
     * of it; id, title and type are read-only.
     */
    public class Sound implements Cloneable, Serializable {
        private String url;
        private float volume;
        private float time;
        private int id;
        private float position;
        private String title;
        private int soundtype;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public float getTime() {
            return time;
        }

        public void setTime(float time) {
            this.time = time;
        }

        public int getId() {
            return id;
        }

        public float getPosition() {
            return position;
        }

        public void setPosition(float position) {
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        public int getSoundtype() {
            return soundtype;
        }

        public void setSoundtype(int soundtype) {
            this.soundtype = soundtype;
        }

        public int getType() {
            return type;
        }

        /**
         * Shallow copy through Object.clone, allowed because Sound implements Cloneable; the copy
         * keeps the same hidden reference to the enclosing SysSound, so original and copy share
         * one parent.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
