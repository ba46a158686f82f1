/*
 * Immutable event carrying a String id set once by the constructor.
 */
package com.renlevia.dubbingshow.eventbus;

/**
 * 帖子被删除，id 为帖子 id
 */
public class TopicDeleteEvent {
    private String id;

    public TopicDeleteEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
