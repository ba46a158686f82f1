/*
 * A story with an int id, a list of StoryRole entries and a list of Content lines, where each line
 * pairs a role string with its text. Both lists are returned as stored and are null when absent.
 */
package com.evsavio.appsdk.modle.joke;

import java.util.List;

public class StoryItem {
    private List<StoryRole> roles;
    private List<Content> content;
    private int story_id;

    public List<StoryRole> getRoles() {
        return roles;
    }

    public List<Content> getContent() {
        return content;
    }

    public int getStory_id() {
        return story_id;
    }

    public static class Content {
        private String role;
        private String content;

        public String getRole() {
            return role;
        }

        public String getContent() {
            return content;
        }
    }
}
