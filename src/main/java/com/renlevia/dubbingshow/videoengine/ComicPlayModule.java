package com.renlevia.dubbingshow.videoengine;

/**
 * 漫画配音的播放模块, 与PlaybackModule相同的会话封装和消息(4097~4100)
 */
public class ComicPlayModule extends PlaybackModule {

}
