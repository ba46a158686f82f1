package com.renlevia.dubbingshow.soundfile;

public class CheapSoundFile {

}
