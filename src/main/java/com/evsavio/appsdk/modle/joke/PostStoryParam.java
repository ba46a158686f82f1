/*
 * Story-posting parameters under the Api/source/PostStory path: two role IDs plus a list of
 * dialogue lines, each a ContentWrapper holding a role name, its text and an int gender. The
 * constructor sets only the role IDs, so the line list stays null until setContentList stores one;
 * the getter and setter expose the content field under the name ContentList and pass the list by
 * reference.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

import java.util.List;

@HttpUri("Api/source/PostStory")
public class PostStoryParam extends TokenParam {

    private List<ContentWrapper> content;

    private int roleId2;

    private int roleId1;

    public PostStoryParam(int roleId1, int roleId2) {
        this.roleId2 = roleId2;
        this.roleId1 = roleId1;
    }

    public int getRoleId2() {
        return roleId2;
    }

    public void setRoleId2(int roleId2) {
        this.roleId2 = roleId2;
    }

    public int getRoleId1() {
        return roleId1;
    }

    public void setRoleId1(int roleId1) {
        this.roleId1 = roleId1;
    }

    public List<ContentWrapper> getContentList() {
        return content;
    }

    public void setContentList(List<ContentWrapper> content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PostStoryParam and is created as
     * param.new ContentWrapper(role, text, gender).
     */
    public class ContentWrapper {

        private String role;

        private String content;

        private int gender;

        public ContentWrapper(String role, String content, int gender) {
            this.role = role;
            this.content = content;
            this.gender = gender;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }


    }

}
