package com.renlevia.dubbingshow.utils.video_player_manager.player_messages;

/**
 * A queued player command. Its hooks run as polledFromQueue, then runMessage, then
 * messageFinished.
 */
public interface Message {

    /**
     * Can be called upon polling the message from the queue but before it begins to be executed.
     */
    void polledFromQueue();

    /**
     * This method includes the logic of the message
     */
    void runMessage();

    /**
     * Can be called after runMessage has finished execution
     */
    void messageFinished();

}
