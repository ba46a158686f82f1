/*
 * Binds task rows, each showing the task's brief, a status text and a box image whose click
 * behaviour depends on the status code. An in-progress task shows a count/max progress bar. The
 * count comes from a locally stored exposure record when one matches the task, and from the
 * server's finish count otherwise. Box taps are forwarded to an optional ITaskListListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.ExposureTask;
import com.evsavio.appsdk.modle.task.TaskInfo;

import java.util.List;

public class TaskListAdapter extends CommonBaseAdapter<TaskInfo> {

    /**
     * Null until setListener is called; taps on a box are ignored while it is null.
     */
    private ITaskListListener listener;

    public void setListener(ITaskListListener listener) {
        this.listener = listener;
    }

    public TaskListAdapter(Context context, List<TaskInfo> list) {
        super(context, list, R.layout.adapter_task_list_item);
    }

    // status 任务状态，0进行中 1已完成 2已领取 3失败
    @Override
    public void convert(CommonBaseViewHolder helper, final TaskInfo item, int position) {
        TextView desc = (TextView) helper.getView(R.id.desc);
        TextView statusTv = (TextView) helper.getView(R.id.status_tv);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        ImageView taskBox = (ImageView) helper.getView(R.id.task_box);

        // Hidden on every bind so that only status 0 makes it visible again.
        progressBar.setVisibility(View.GONE);

        desc.setText(item.getBrief());
        int status = item.getStatus();
        // An unknown status hits default, so the text is left empty and the box image and click
        // listener keep whatever they had before.
        String statusStr = "";
        switch (status) {
            case 0:
                int max = item.getTask_count();
                int currentCount = getLocalExposureData(item.getTask_id());  //获取的是本地记录的数据
                if (currentCount == -1) {  //无本地记录时使用任务自带的完成数
                    currentCount = item.getFinish_task_count();
                }
                // For example, 3 local records on a 5-count task show "3/5" and fill the bar to 3
                // of 5.
                statusStr = currentCount + "/" + max;
                progressBar.setMax(max);
                progressBar.setProgress(currentCount);
                progressBar.setVisibility(View.VISIBLE);

                // Type 1 tasks get a clickable box routed to playAdVideo; other types get a locked
                // box.
                if (item.getType() == 1) {
                    taskBox.setImageResource(R.drawable.icon_quwancheng);
                    taskBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.playAdVideo(item);
                            }
                        }
                    });
                } else {
                    taskBox.setImageResource(R.drawable.task_icon_box_lock);
                    // Clears any click handler that an earlier bind of this view set.
                    taskBox.setOnClickListener(null);
                }
                break;
            case 1: //已完成 状态为1
                statusStr = "已完成";
                taskBox.setImageResource(R.drawable.task_button_box);
                // Only completed tasks forward box taps to boxClick.
                taskBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.boxClick(item);
                        }
                    }
                });
                break;
            case 2://已领取 状态为2
                statusStr = "已领取";
                taskBox.setImageResource(R.drawable.task_icon_box_received);
                taskBox.setOnClickListener(null);
                break;
            case 3:
                statusStr = "失败";
                taskBox.setImageResource(R.drawable.task_icon_box_gray);
                taskBox.setOnClickListener(null);
                break;
            default:
                break;
        }
        statusTv.setText(statusStr);
    }

    /**
     * Returns -1 when nothing is stored under "key_box_task", when its list is null, or when the
     * record belongs to another task; otherwise returns the number of entries in its list. For
     * example, a record for task 7 with 3 entries gives 3 for task 7 and -1 for task 8.
     */
    private int getLocalExposureData(int taskID) {
        int taskRecordCount = -1;
        // Any non-null stored value that is not an ExposureTask throws ClassCastException here.
        ExposureTask exposureTask = (ExposureTask) AppSdk.getInstance().getDataKeeper().get("key_box_task");
        if (exposureTask != null && exposureTask.getTaskList() != null && taskID == exposureTask.getTaskId()) {
            taskRecordCount = exposureTask.getTaskList().size();
        }
        return taskRecordCount;
    }

    /**
     * playAdVideo gets taps on in-progress type 1 boxes, and boxClick gets taps on completed
     * boxes.
     */
    public interface ITaskListListener {
        void playAdVideo(TaskInfo taskInfo);

        void boxClick(TaskInfo taskInfo);
    }
}
