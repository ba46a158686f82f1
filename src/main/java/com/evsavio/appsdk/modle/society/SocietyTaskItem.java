/*
 * Task page data for a society: the current union activity, earlier activities of the same
 * UnionActivityBean type, a task list and an is_admin value. There are no setters, so every field
 * keeps its default (0 or null) until code writes the private fields directly, for example by
 * reflection.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class SocietyTaskItem extends DataModel {
    private UnionActivityBean union_activity;
    /**
     * The history uses the same type as the current activity, so one rendering path can serve
     * both.
     */
    private List<UnionActivityBean> union_activity_history;
    private List<TaskListBean> task_list;
    private int is_admin;

    public UnionActivityBean getUnion_activity() {
        return union_activity;
    }

    public List<UnionActivityBean> getUnion_activity_history() {
        return union_activity_history;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    public int getIs_admin() {
        return is_admin;
    }

    /**
     * Task row with the same fields as TaskInfo except type; the two are separate classes and
     * cannot be assigned to each other.
     */
    public static class TaskListBean {
        private String brief;
        private int status;
        private int task_count;
        private int finish_task_count;
        private int task_id;

        public String getBrief() {
            return brief;
        }

        public int getStatus() {
            return status;
        }

        public int getTask_count() {
            return task_count;
        }

        public int getFinish_task_count() {
            return finish_task_count;
        }

        public int getTask_id() {
            return task_id;
        }
    }
}
