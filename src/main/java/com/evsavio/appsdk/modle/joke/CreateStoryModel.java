/*
 * ApiModel typed to CreateStoryData, a read-only holder of a task id, user id and source id, all
 * kept as Strings.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CreateStoryModel extends ApiModel<CreateStoryModel.CreateStoryData> {
    public static class CreateStoryData {
        private String task_id;
        private String user_id;
        private String source_id;

        public String getTask_id() {
            return task_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getSource_id() {
            return source_id;
        }
    }
}
