package com.renlevia.dubbingshow.eventbus;

/**
 * 显示新手任务
 */
public class ShowNoviceTask {
}
