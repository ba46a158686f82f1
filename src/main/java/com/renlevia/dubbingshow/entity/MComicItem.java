/*
 * Describes a comic by a file path plus a list of audio items, each pairing an audio path with an
 * MPositionRange. Both classes are Serializable, so the whole structure can go through Java
 * serialization.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;
import java.util.List;

import evmetia.veenginev4.basicstruct.MPositionRange;

public class MComicItem  implements Serializable{
    private String comicPath;

    public String getComicPath() {
        return comicPath;
    }

    public void setComicPath(String comicPath) {
        this.comicPath = comicPath;
    }

    public List<AudioItem> getAudioItemList() {
        return audioItemList;
    }

    public void setAudioItemList(List<AudioItem> audioItemList) {
        this.audioItemList = audioItemList;
    }

    private List<AudioItem> audioItemList;

    /**
     * As a non-static inner class, each AudioItem must be created from an MComicItem instance
     * (outer.new AudioItem()). It holds a hidden reference to that instance, which is serialized
     * along with it.
     */
    public class AudioItem implements Serializable{
        private MPositionRange mPositionRange;
        private String audioPath;

        public MPositionRange getmPositionRange() {
            return mPositionRange;
        }

        public void setmPositionRange(MPositionRange mPositionRange) {
            this.mPositionRange = mPositionRange;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }
    }
}
