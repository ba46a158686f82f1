package com.renlevia.dubbingshow.videoengine;

public class ComicPlayModule {

}
