/*
 * Shows the user's task list with pull-to-refresh and lets the user either open a task box or
 * watch a reward video for a task, reporting each to the server. onCreate installs AdUtil's
 * listener, the refresh header and a connectivity receiver, then builds the list. It then clears
 * the cached box-exposure task when a new day has started or when the task belongs to another
 * user. For an ad, the task id is recorded and the ad is shown if ready; otherwise a loading
 * dialog appears and, after the first preload, a load starts. When AdUtil reports a full view, the
 * watch is posted and the list reloads. The receiver registered in onCreate is released in
 * onDestroy.
 */
package com.renlevia.dubbingshow.act.task;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.TaskListAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.OpenTaskDialog;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.ExposureTask;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.task.GetTaskModel;
import com.evsavio.appsdk.modle.task.ReceiveTaskParam;
import com.evsavio.appsdk.modle.task.TaskInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity {

    @Bind(R.id.list_view)
    ListView listView;
    //福利社列表
    private List<TaskInfo> taskInfos = new ArrayList<>();
    /**
     * Holds the box task read from the data keeper under "key_box_task" in checkUserData.
     */
    private ExposureTask exposureTask;
    private TaskListAdapter adapter;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    protected String TAG = "TaskListActivity";

    //网络状态监听
    private NetStateOnReceive mNetStateOnReceive;
    private TaskDialog progressDialog;
    /**
     * Id of the task whose ad was last requested. watchAdTask posts this id when AdUtil reports
     * the ad watched to its end, so it must be set before the ad is shown.
     */
    private int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_list);
        ButterKnife.bind(this);
        // The listener in AdUtil is static, so this replaces whatever listener an earlier screen
        // set. Ad callbacks then reach the most recently created instance.
        initAd();
        initTitle();
        initHandler();
        initListView();
        //获取任务盒子曝光时间
        initExposureTime();
        //检查是否是当前用户的任务信息
        checkUserData();
    }

    private void initAd() {
        AdUtil.setOnEventListener(new AdUtil.OnEventListener() {
            @Override
            public void wach() {
                watchAdTask();
            }

            @Override
            public void hideLoad() {
               hideLoadding();
            }
        });
    }

    /**
     * Reports the watched ad for the recorded taskId. Only a successful reply triggers a reload,
     * so the task's new state is shown. A reply that cannot be parsed is only logged.
     */
    private void watchAdTask() {
        ReceiveTaskParam param = new ReceiveTaskParam(taskId);
        HttpHelper.exePostUrl(this, HttpConfig.POST_USER_WATCH_AD_TASK, param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        loadDataStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }


    private void checkUserData() {
        exposureTask = (ExposureTask) sdk.getDataKeeper().get("key_box_task");
        if (exposureTask != null) {
            // A cached entry saved under another user id is dropped by storing null, so one
            // account never sees another's box state.
            if (exposureTask.getUserId() != sdk.getUserid()) {
                sdk.getDataKeeper().put("key_box_task", null);
            }
        }
    }

    private void initExposureTime() {
        //获取保存的时间
        String time = SettingUtil.getExposureTime(this);
        // For example, if the saved date is yesterday, today's date is stored and the cached box
        // task is cleared. This resets the box once per calendar day, before checkUserData reads
        // the cache.
        if (!DateUtils.isToday(time)) {
            long currentTime = System.currentTimeMillis();
            SettingUtil.setExposureTime(this, DateUtils.formatDate(currentTime));
            sdk.getDataKeeper().put("key_box_task", null);
        }
    }

    private void initTitle() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms, even when the server answers
        // sooner.
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.disableWhenHorizontalMove(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View headerView) {
                // A pull is allowed only when the list itself is scrolled to its top. listView is
                // checked rather than the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, headerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The refresh ends in getTaskList, which calls refreshComplete on both success and
                // failure.
                getTaskList();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadDataStart() {
        getTaskList();
    }

    private void showLoadding() {
        showDialog();
        // By this point isFirstLoad is false, so AdUtil's success callback plays the ad and
        // hideLoad dismisses the dialog. The handler is read without a null check, so
        // AdUtil.initHandler must have run earlier.
        AdUtil.mMTGRewardVideoHandler.load();//加载
    }

    private void showDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new TaskDialog(this);
        progressDialog.show();
    }

    private void hideLoadding() {
        // hideLoad can arrive after the user has left the screen. The finishing check avoids
        // dismissing a dialog on an activity that is going away.
        if (!isFinishing()&&progressDialog!=null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void initListView() {
        View view = LayoutInflater.from(this).inflate(R.layout.head_item_task_list, null);
        listView.addHeaderView(view);
        //福利社item
        adapter = new TaskListAdapter(this, taskInfos);
        adapter.setListener(new TaskListAdapter.ITaskListListener() {
            @Override
            public void boxClick(TaskInfo item) {
                openTask(item);
            }

            @Override
            public void playAdVideo(TaskInfo item) {
                // This is set before any show or load, so the later wach callback posts the id of
                // the task that was tapped.
                taskId = item.getTask_id();
                if (AdUtil.mMTGRewardVideoHandler.isReady()) {
                    AdUtil.mMTGRewardVideoHandler.show("1", "");
                } else {
                    // While the initHandler preload is still pending, only the dialog is shown.
                    // That load dismisses the dialog when it ends but does not auto-play, so the
                    // user taps again to play.
                    if (AdUtil.isFirstLoad) {
                        showDialog();
                    } else {
                        showLoadding();
                    }
                }
            }
        });
        listView.setAdapter(adapter);


    }

    private void openTask(final TaskInfo item) {
        ReceiveTaskParam param = new ReceiveTaskParam(item.getTask_id());
        HttpHelper.exePostUrl(this, HttpConfig.POST_OPEN_TASK, param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // Status 2 is set locally so the adapter redraws the box as opened without
                        // reloading the list. The amount in data is cast to String; any other type
                        // throws and is caught and logged below.
                        item.setStatus(2);
                        adapter.notifyDataSetChanged();
                        String amount = (String) apiModel.data;
                        showOpenTaskDialog(amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    private void showOpenTaskDialog(String amount) {
        OpenTaskDialog mOpenTaskDialog = new OpenTaskDialog(this, amount);
        mOpenTaskDialog.show();
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }

    private void getTaskList() {
        HttpHelper.exeGet(this, HttpConfig.GET_TASK_LIST, new TokenParam() {
        }, new BaseActivity.TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // refreshComplete is called on both the success and failure paths, so the pull
                // header always retracts.
                ptrFrame.refreshComplete();
                logd(response.toString());
                try {
                    GetTaskModel apiModel = Json.get().toObject(response.toString(), GetTaskModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // The field now points at the server's list, and the adapter is given the
                        // same list to draw.
                        taskInfos = apiModel.data;
                        adapter.setDatas(taskInfos);
                    } else {
                        if(!TextUtils.isEmpty(apiModel.msg)){
                            toast(apiModel.msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                toast(R.string.network_not_good);
            }
        });
    }

    private void initHandler() {
        // The null check keeps the receiver from being registered twice for one activity.
        if (mNetStateOnReceive == null) {
            mNetStateOnReceive = new NetStateOnReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetStateOnReceive, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so any error here is caught and only logged.
        try {
            if (mNetStateOnReceive != null) {
                unregisterReceiver(mNetStateOnReceive);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
