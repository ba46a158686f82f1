/*
 * Shows a union's activity screen inside SocietyChatActivity: a list of past union activities
 * under a header that holds the task rows and the current activity card. onCreateView inflates the
 * layout, binds the views, finds the header widgets, wires pull-to-refresh and automatic
 * load-more, and attaches the adapter. Both gestures, like loadDataStart, end in loadData, which
 * fetches the page held in the inherited currentPage field. Page 1 replaces mList and rebuilds the
 * header and task rows, while later pages append to mList. Opening a reward box, deleting the
 * header activity and returning with a chosen source all reload from page 1.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietyChatActivity;
import com.renlevia.dubbingshow.act.society.SocietyCoorFilmActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyActivityAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.PostChoosePreviewActivity;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.renlevia.dubbingshow.view.OpenTaskDialog;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;
import com.evsavio.appsdk.modle.society.DeleteSocietyActivityParam;
import com.evsavio.appsdk.modle.society.SocietyTaskItem;
import com.evsavio.appsdk.modle.society.SocietyTaskModel;
import com.evsavio.appsdk.modle.society.SocietyTaskParam;
import com.evsavio.appsdk.modle.society.UnionActivityBean;
import com.evsavio.appsdk.modle.task.ReceiveTaskParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Needs SocietyChatActivity as its host: initView and toFilmAndCoorFilm cast getActivity() to it,
 * so any other host throws ClassCastException.
 */
public class SocietyActivityFragment extends BaseFragment {
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and nulled by
     * ButterKnife.unbind in onDestroyView, so they are usable only between those calls.
     */
    @Bind(R.id.container)
    ListView container;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.circles_ptr_frame)
    PtrFrameLayoutCompat circlesPtrFrame;

    /**
     * The adapter is given this list, which is changed in place by clear, addAll and remove and
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<UnionActivityBean> mList=new ArrayList<>();
    private CommonBaseAdapter<UnionActivityBean> adapter;
    /**
     * headerView is inflated in onCreateView and added as the list header in initView. The header
     * widgets below are found inside it by findViewById, not by ButterKnife.
     */
    private View headerView;
    private RelativeLayout toActivitySoicety;
    private RelativeLayout rlAdmin;
    private RelativeLayout toChoiceSoicety;
    private TextView societyAct;
    private TextView historyAct;
    private LinearLayout linear;
    private TextView choiceSource;
    /**
     * These are the widgets of the current-activity card in the header, filled by setHeadView.
     */
    TextView completeCount;
    TextView filmLook;
    TextView filmCutoffTime;
    TextView filmFrom;
    ImageView dubbing;
    ImageView filmUrl;
    ImageView playBtn;
    TextView filmTitle;
    TextView filmTime;
    TextView filmRole;
    ImageView more;
    private View view4;
    /**
     * dialogVew and customReportView are taken from the host in initView. deleteActivity shows the
     * popup anchored to dialogVew.
     */
    private View dialogVew;
    private CustomReportView customReportView;
    /**
     * unionId is read from the host in initView. It is sent with every request and passed on in
     * the intents started from here.
     */
    private String unionId;

    /**
     * Takes no arguments, because the union id comes from the host activity and not from fragment
     * arguments.
     */
    public static SocietyActivityFragment newInstance(){
        SocietyActivityFragment fragment=new SocietyActivityFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the fragment container.
        View view=inflater.inflate(R.layout.frag_rank_con,null);
        headerView=inflater.inflate(R.layout.view_society_activity_header,null);
        // Binding must run before initView and setAdapter, which both use the bound ListView and
        // containers.
        ButterKnife.bind(this, view);
        // The header widget references must exist before loadData calls initTaskView and
        // setHeadView.
        initHeadView();
        initView();
        setAdapter();
        return view;
    }

    private void initHeadView() {
        linear= (LinearLayout) headerView.findViewById(R.id.linear);
        toChoiceSoicety= (RelativeLayout) headerView.findViewById(R.id.to_choice_soicety);
        toActivitySoicety= (RelativeLayout) headerView.findViewById(R.id.to_activity_soicety);
        rlAdmin= (RelativeLayout) headerView.findViewById(R.id.rl_admin);
        choiceSource= (TextView) headerView.findViewById(R.id.choice_source);
        historyAct=(TextView) headerView.findViewById(R.id.history_act);
        societyAct= (TextView) headerView.findViewById(R.id.society_act);
        more= (ImageView) headerView.findViewById(R.id.more);
        filmUrl= (ImageView) headerView.findViewById(R.id.film_url);
        playBtn= (ImageView) headerView.findViewById(R.id.playBtn);
        dubbing= (ImageView) headerView.findViewById(R.id.dubbing);
        filmTime= (TextView) headerView.findViewById(R.id.film_time);
        filmTitle= (TextView) headerView.findViewById(R.id.film_title);
        filmRole= (TextView) headerView.findViewById(R.id.film_role);
        filmFrom= (TextView) headerView.findViewById(R.id.film_from);
        filmCutoffTime= (TextView) headerView.findViewById(R.id.film_cutoff_time);
        completeCount= (TextView) headerView.findViewById(R.id.complete_count);
        filmLook= (TextView) headerView.findViewById(R.id.film_look);
        view4= headerView.findViewById(R.id.view4);
    }


    private void setAdapter(){
        // An existing adapter is reused when the view is recreated, so mList and the adapter
        // outlive onDestroyView; only the ListView is new.
        if(adapter==null){
            // Row callbacks pass type 0 to deleteActivity, marking a history row, so a successful
            // delete removes only that row locally.
            adapter=new SocietyActivityAdapter(getActivity(), mList, new SocietyActivityAdapter.OnEventListener() {
                @Override
                public void onMoreClick(UnionActivityBean item) {
                    deleteActivity(item,0);
                }

                @Override
                public void onPlayClick(UnionActivityBean item) {
                    toPlayVideo(item);
                }

                @Override
                public void onLookClick(UnionActivityBean item) {
                    toSource(item,0);
                }
            });
        }
        // initView has already added the header view. Older ListView versions accept headers only
        // when they are added before setAdapter.
        container.setAdapter(adapter);
    }

    private void initView() {
        // The union id and the popup views come from the host cast to SocietyChatActivity.
        unionId=((SocietyChatActivity)getActivity()).getUnionId();
        dialogVew=((SocietyChatActivity)getActivity()).getDialogVew();
        customReportView=((SocietyChatActivity)getActivity()).getCustomReportView();
        DubbingAnimalHeader header=new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(circlesPtrFrame);
        circlesPtrFrame.setHeaderView(header);
        circlesPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header in its loading state for at least 800 ms, even when the
        // response arrives sooner.
        circlesPtrFrame.setLoadingMinTime(800);
        circlesPtrFrame.disableWhenHorizontalMove(true);
        circlesPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView itself rather than the content argument, so a pull refresh
                // starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets to page 1, so loadData clears mList and rebuilds the header and
                // task rows.
                currentPage=1;
                loadData();
            }

        });


        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. loadData's onFailure steps it back, so
                // the next load-more asks for the same page again.
                currentPage++;
                loadData();
            }
        });
        // Adds the header before setAdapter runs in onCreateView.
        container.addHeaderView(headerView);
    }

    @Override
    public void loadDataStart() {
        // The tips view can be null, so only the call to showLoading is guarded and loading still
        // starts from page 1.
        if(getDefaultTipsView()!=null){
            getDefaultTipsView().showLoading();
        }
        currentPage=1;
        loadData();
    }
    private void initTaskView(List<SocietyTaskItem.TaskListBean> mTaskLst) {
        // Removes the previous task rows so that a refresh does not stack duplicates.
        linear.removeAllViews();
        for (int i=0;i<mTaskLst.size();i++) {
            final SocietyTaskItem.TaskListBean item=mTaskLst.get(i);
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.view_society_activity_top_item,null);
            TextView desc= (TextView) view.findViewById(R.id.desc);
            TextView statusTv= (TextView) view.findViewById(R.id.status_tv);
            ProgressBar progressBar= (ProgressBar) view.findViewById(R.id.progress_bar);
            ImageView taskBox= (ImageView) view.findViewById(R.id.task_box);
            View view1=view.findViewById(R.id.view);
            view1.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            desc.setText(item.getBrief());
            String statusStr="";
            // Only the last row hides its divider; with three tasks that is the row where i is 2.
            if(i==mTaskLst.size()-1){//去掉底部分割线
                view1.setVisibility(View.GONE);
            }
            int status=item.getStatus();
            // Status 0 is in progress: with 2 of 5 done the text reads "2/5" and the bar shows 2
            // out of 5. Status 1 opens the box, and statuses 2 and 3 remove the click. Any other
            // value leaves the status text empty and the box image as it is in the layout.
            switch (status){
                case 0:
                    int max=item.getTask_count();
                    int currentCount=item.getFinish_task_count();
                    statusStr=currentCount+"/"+max;
                    progressBar.setMax(max);
                    progressBar.setProgress(currentCount);
                    progressBar.setVisibility(View.VISIBLE);
                    taskBox.setImageResource(R.drawable.icon_quwancheng);
                    taskBox.setOnClickListener(new OnClickWrapperListener() {
                        @Override
                        public void onWrapperClick(View v) {
                            toFilmAndCoorFilm(item);
                        }
                    });
                    break;
                case 1://已完成-待领取
                    statusStr="已完成";
                    taskBox.setImageResource(R.drawable.task_button_box);
                    taskBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 0 sends this as a task-list box through POST_OPEN_TASK.
                            openBox(item.getTask_id(),0);
                        }
                    });
                    break;
                case 2://已领取
                    statusStr="已领取";
                    taskBox.setImageResource(R.drawable.task_icon_box_received);
                    taskBox.setOnClickListener(null);

                    break;
                case 3://失败
                    statusStr="失败";
                    taskBox.setImageResource(R.drawable.task_icon_box_gray);
                    taskBox.setOnClickListener(null);
                    break;
            }
            statusTv.setText(statusStr);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linear.addView(view,lp);
        }
    }

    private void setHeadView(final UnionActivityBean item,int isAdmin) {
        // Each call first hides the admin row, the activity title and view4, so state left by a
        // previous refresh does not linger. When there is no current activity and the user is not
        // an admin, they stay hidden.
        rlAdmin.setVisibility(View.GONE);
        societyAct.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        // A positive id means there is a current activity. Its status picks the dubbing button: 1
        // opens the reward box as type 1, 2 shows the received box with no click, and any other
        // value opens dubbing.
        if(item.getUnion_activity_id()>0){
            rlAdmin.setVisibility(View.VISIBLE);
            societyAct.setVisibility(View.VISIBLE);
            toChoiceSoicety.setVisibility(View.GONE);
            toActivitySoicety.setVisibility(View.VISIBLE);
            dubbing.setVisibility(View.VISIBLE);
            if(item.getStatus()==1){
                dubbing.setImageResource(R.drawable.task_button_box);
                dubbing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBox(item.getUnion_activity_id(),1);
                    }
                });
            }else if(item.getStatus()==2){
                dubbing.setImageResource(R.drawable.task_icon_box_received);
                dubbing.setOnClickListener(null);
            }else {
                dubbing.setImageResource(R.drawable.icon_peiyin_society);
                dubbing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDubbing(item);
                    }
                });
            }
            // The more button, which leads to deletion, is shown only when isAdmin is 1.
            if(isAdmin==1){
                more.setVisibility(View.VISIBLE);
            }else {
                more.setVisibility(View.GONE);
            }
            ImageOpiton.loadRoundFilmView(getActivity(), item.getImg_url(), filmUrl, 6);
            filmCutoffTime.setText("截止时间: 本周日24：00");
            // The completion count is shown as the number followed by the fixed suffix.
            completeCount.setText(item.getCount()+"人已完成");
            filmTime.setText(item.getVideo_time());
            if(TextUtil.isEmpty(item.getFrom())){
                filmFrom.setText("");
            }else {
                filmFrom.setText("来源: "+item.getFrom());
            }
            filmTitle.setText(item.getTitle());
            // Role names are joined with "/", so roles A, B and C read "A/B/C". A null or empty
            // list clears the text.
            if(item.getRoles()!=null&&item.getRoles().size()>0){
                String role="";
                for (int i=0;i<item.getRoles().size();i++){
                    if(i==0){
                        role=item.getRoles().get(i).getName();
                    }else {
                        role=role+"/"+item.getRoles().get(i).getName();
                    }
                }
                filmRole.setText(role);
            } else {
                filmRole.setText("");
            }
            //更多弹出
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 means the header activity, so a successful delete reloads page 1
                    // instead of removing a row.
                    deleteActivity(item,1);
                }
            });
            //播放
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPlayVideo(item);
                }
            });
            //查看
            filmLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSource(item,1);
                }
            });
        }else if(isAdmin==1){
           rlAdmin.setVisibility(View.VISIBLE);
           societyAct.setVisibility(View.VISIBLE);
           toChoiceSoicety.setVisibility(View.VISIBLE);
           toActivitySoicety.setVisibility(View.GONE);
            choiceSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSourceSearch();
                }
            });
        }
    }

    private void toFilmAndCoorFilm(SocietyTaskItem.TaskListBean item) {
        Intent intent=new Intent(getActivity(),SocietyCoorFilmActivity.class);
        intent.putExtra("taskId",item.getTask_id());
        intent.putExtra("unionId",unionId);
        // The title is read from the host, again cast to SocietyChatActivity.
        intent.putExtra("title",((SocietyChatActivity)getActivity()).getmTitle());
        startActivity(intent);
    }
    //跳转添加影片界面
    private void toSourceSearch() {
        Intent intent=new Intent(getActivity(), SearchSourceActivity.class);
        intent.putExtra("isFromCompaign",true);
        intent.putExtra("unionId",unionId);
        // The request code 1099 is the value onActivityResult checks before refreshing.
        startActivityForResult(intent,1099);
    }

    //配音跳转
    private void toDubbing(UnionActivityBean item) {
        Intent intent=new Intent(getActivity(), CushionActivity.class);
        intent.putExtra("unionActivityId",item.getUnion_activity_id());
        intent.putExtra("sourceid",item.getSourceId());
        intent.putExtra("userid",item.getUserId());
        startActivity(intent);
    }
    //去详情界面
    private void toSource(UnionActivityBean item,int type) {
        Intent intent = new Intent(getActivity(), CostarredSourcePreviewActivity.class);
        intent.putExtra("fromUnion",true);
        intent.putExtra("sourceid",item.getSourceId());
        intent.putExtra("userid",item.getUserId());
        intent.putExtra("unionActivityId",item.getUnion_activity_id());
        startActivity(intent);
    }
    //播放
    private void toPlayVideo(UnionActivityBean item) {
        Intent intent=new Intent(getActivity(), PostChoosePreviewActivity.class);
        intent.putExtra("video_url", item.getVideo_url());
        intent.putExtra("img_url", item.getImg_url());
        startActivity(intent);
    }


    /**
     * Type 1 is the current activity's box, posted as a DeleteSocietyActivityParam to
     * POST_UNION_TASK_OPEN; any other value is a task-list box, posted as a ReceiveTaskParam to
     * POST_OPEN_TASK. On a successful model both branches log an analytics event, show the
     * returned data string in OpenTaskDialog and reload page 1 so the box states update.
     */
    private void openBox(int taskId,final int type) {

        if(type==1){
            final DeleteSocietyActivityParam mDeleteSocietyActivityParam=new DeleteSocietyActivityParam(unionId,taskId);
            HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_UNION_TASK_OPEN, mDeleteSocietyActivityParam, new ProgressHandler(getActivity(),true){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if(model!=null&&model.isSuccess()){
                        MobclickAgent.onEvent(getActivity(),"President_complete_activity","社长活动完成数");
                        // The response data is read as the gold string shown in the dialog.
                        String goldStr = (String) model.data;
                        //点击开启宝箱
                        showOpenTaskDialog(goldStr);
                        currentPage=1;
                        loadData();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });

        }else {
            // ReceiveTaskParam takes the task id first and the union id second, the reverse of
            // DeleteSocietyActivityParam above.
            final ReceiveTaskParam param = new ReceiveTaskParam(taskId,unionId);
            HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_OPEN_TASK, param, new ProgressHandler(getActivity(), true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Only this branch catches exceptions thrown while parsing or handling the
                    // response, and it just prints them.
                    try {
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            MobclickAgent.onEvent(getActivity(),"Daliy_complete_activity","每日活动完成数");
                            final String goldStr = (String) model.data;
                            //点击开启宝箱
                            showOpenTaskDialog(goldStr);
                            currentPage = 1;
                            loadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    private void showOpenTaskDialog(String goldStr) {
        OpenTaskDialog dialog=new OpenTaskDialog(getActivity(),goldStr);
        dialog.show();
    }

    /**
     * Shows a popup with a single delete entry, and tapping it posts the activity id to
     * POST_UNION_TASK_DELETE. Type 1 reloads page 1. Any other type removes the row from mList,
     * and if that empties the list an automatic refresh fetches page 1 again.
     */
    private void deleteActivity(final UnionActivityBean item, final int type){
        customReportView.show(dialogVew, new String[]{"删除"}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DeleteSocietyActivityParam mDeleteSocietyActivityParam=new DeleteSocietyActivityParam(unionId,item.getUnion_activity_id());
                        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_UNION_TASK_DELETE, mDeleteSocietyActivityParam, new ProgressHandler(getActivity(),true){
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // The popup is closed on every successful HTTP response, even when
                                // the model reports failure.
                                customReportView.hide();
                                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                if(model!=null&&model.isSuccess()){
                                    Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                                    if(type==1){
                                        currentPage=1;
                                        loadData();
                                    }else {
                                        if(mList.size()>0){
                                            // remove drops the first element that equals the
                                            // clicked bean, found by the bean's equals.
                                            mList.remove(item);
                                            adapter.notifyDataSetChanged();
                                            if(mList.size()==0){
                                                circlesPtrFrame.autoRefresh(true);
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        });
                    }
                }
        });
    }

    private void loadData() {
        // The request uses currentPage as it is at call time, so callers set or advance it first.
        final SocietyTaskParam mSocietyRankParam=new SocietyTaskParam(unionId,currentPage);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_TASK_LIST, mSocietyRankParam, new BaseFragment.TipsViewHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietyTaskModel societyTaskModel = Json.get().toObject(response.toString(), SocietyTaskModel.class);
                    // Stays false unless this page returned history items; an empty page therefore
                    // stops further load-more.
                    boolean isCanLoadMore=false;
                    if (societyTaskModel != null && societyTaskModel.isSuccess()) {
                        historyAct.setVisibility(View.VISIBLE);
                        SocietyTaskItem societyTaskItem=societyTaskModel.data;
                        UnionActivityBean unionActivityBean=societyTaskItem.getUnion_activity();
                        List<UnionActivityBean> items=societyTaskItem.getUnion_activity_history();
                        List<SocietyTaskItem.TaskListBean> task_list = societyTaskItem.getTask_list();
                        // Page 1 replaces mList and rebuilds the task rows and the header card. It
                        // also passes the admin flag to the adapter, which needs the cast to
                        // SocietyActivityAdapter.
                        if(currentPage==1){//刷新重置
                            mList.clear();
                            initTaskView(task_list);
                            setHeadView(unionActivityBean,societyTaskItem.getIs_admin());
                            ((SocietyActivityAdapter)adapter).setIsAdmin(societyTaskItem.getIs_admin());
                        }
                        if (items != null && items.size() > 0) {
                            mList.addAll(items);
                            isCanLoadMore=true;
                        }else {
                            // An empty first page hides the history title and shows view4 in its
                            // place.
                            if(currentPage==1){
                                historyAct.setVisibility(View.GONE);
                                view4.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Reports to the load-more footer whether more pages may follow. This also
                    // runs with false when the model is null or unsuccessful.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the refresh header closes even when parsing throws.
                    circlesPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                circlesPtrFrame.refreshComplete();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. Page 1 stays at 1.
                if(currentPage>1){
                    currentPage--;
                }
            }
        });
    }

    @Override
    public View findRealView() {
        return circlesPtrFrame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife-bound fields, so callbacks that arrive after this must not rely on
        // them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the result is OK, the request code is 1099, and a source extra came
        // back.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==1099&&data!=null){
                SourceSimpleItem sourceSimpleItem= (SourceSimpleItem) data.getSerializableExtra("source");
                if(sourceSimpleItem!=null){
                    circlesPtrFrame.autoRefresh(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
