package com.renlevia.dubbingshow.audio;

public class DubbingshowAudioRecoder {

}
