package com.renlevia.dubbingshow.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyChatActivity;
import com.renlevia.dubbingshow.act.society.dialog.SocietyListDialog;
import com.renlevia.dubbingshow.act.topic.SearchSocietyActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.HomeCommunityAdapter;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.common.utils.HandlerUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.CommunityItem;
import com.evsavio.appsdk.modle.dubbing.CommunityModel;
import com.evsavio.appsdk.modle.dubbing.CommunityParam;
import com.evsavio.appsdk.modle.dubbing.CommunityRecommendItem;
import com.evsavio.appsdk.modle.dubbing.CommunityRecommendModel;
import com.evsavio.appsdk.modle.message.MessageCountModel;
import com.evsavio.appsdk.modle.syncdraft.MessageCountParam;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.NewMsg;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyListFragment extends BaseFragment {

    private static final String TAG = "SocietyListFragment";

    @Bind(R.id.square_home_lv)
    ListView squareHomeLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;
    @Bind(R.id.square_home_ptr_frame)
    PtrFrameLayout squareHomePtrFrame;

    private SocietyListDialog dialog;

    private List<CommunityRecommendItem> mList = new ArrayList<>();
    private CommonBaseAdapter<CommunityRecommendItem> adapter;
    private int isCanLoadNum = 0; // 小于这个
    private LinearLayout search, linear;
    private TextView society_count,no_data;
    private LinearLayout linear_my_list;
    private List<CommunityItem.MyBean> list; //我加入的社团列表
    private RelativeLayout show_more_list;  //展开/收起
    private RelativeLayout show_no_data_or_no_login; //没有数据或者没有登陆
    private TextView toL0gin;
    private ImageView guize;

    private boolean isShowMore = false;

    private CommunityFragment parentFragment;
    private View headView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_society_list, null);
        headView = inflater.inflate(R.layout.frag_society_list_head, null);

        ButterKnife.bind(this, view);
        initHeadView();
        initView();
        setListener();
        setAdapter();
        return view;
    }


    public void setParentFragment(CommunityFragment parentFragment){
        this.parentFragment = parentFragment;
    }


    Timer timer;

    @Override
    public void onResume() {
        super.onResume();

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        Log.e(TAG, "run: called loadData()" );
                    }
                });
            }
        };

        timer.schedule(timerTask, 5 * 1000, 10 * 1000);

    }

    private void loadData() {

        HttpHelper.exeGet(getActivity(), HttpConfig.GET_MESSAGE_COUNT, new MessageCountParam(1) {}, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                MessageCountModel model = Json.get().toObject(response.toString(), MessageCountModel.class);

                if (model != null && model.isSuccess() && model.data.size() > 0) {

                    List<ConversationItem> conversationItems = MsgManager.QueryConversationsGroup(String.valueOf(SupportInterface.sdk.getUserid()));

                    List<ConversationItem> needSaveLocalList = new ArrayList<>();

                    for (NewMsg msg : (List<NewMsg>) (List) model.data) {

                        boolean needSaveLocal = true;

                        for (ConversationItem conversationItem : conversationItems) {
                            if (conversationItem.getUserid().equals(msg.getTo_id())) {
                                needSaveLocal = false;

                                int addedCount = conversationItem.getCount() + msg.getCount();
                                conversationItem.setCount(addedCount);
                                conversationItem.setContent(msg.getContent());
                                conversationItem.setTime(msg.getDate());
                            }
                        }

                        if (needSaveLocal) {
                            //本地没有该会话，同步一次

                            ConversationItem savedConversation = new ConversationItem();

                            savedConversation.setContent(msg.getContent());
                            savedConversation.setCount(msg.getCount()) ;
                            savedConversation.setIsgroup(1);
                            savedConversation.setNickname(msg.getName());
                            savedConversation.setUserhead(msg.getAvatar());

                            savedConversation.setUserid(String.valueOf(msg.getTo_id()));

                            savedConversation.setTime(msg.getDate());

                            savedConversation.setIs_vip(0);
                            savedConversation.setMyuserid(String.valueOf(SupportInterface.sdk.getUserid()));

                            needSaveLocalList.add(savedConversation);

                        }

                    }

                    MsgManager.saveConversations(conversationItems);
                    MsgManager.saveConversations(needSaveLocalList);

                    // 社团列表尚未加载时不更新
                    if (list != null) {
                        //更新数据
                        List<ConversationItem> conversationItemAll = MsgManager.QueryConversationsGroup(String.valueOf(SupportInterface.sdk.getUserid()));
                        for (ConversationItem conversationItem : conversationItemAll) {


                            for (CommunityItem.MyBean bean : list) {

                                if (conversationItem.getUserid().equals(bean.getGroupId())) {
                                    bean.setLastDate(conversationItem.getTime());
                                    bean.setNewCount(conversationItem.getCount());
                                    bean.setLastMsg(conversationItem.getContent());
                                }
                            }
                        }

                        Collections.sort(list, new Comparator<CommunityItem.MyBean>() {
                            @Override
                            public int compare(CommunityItem.MyBean o1, CommunityItem.MyBean o2) {
                                if (TextUtil.isEmpty(o1.getLastDate()))  o1.setLastDate("");
                                if (TextUtil.isEmpty(o2.getLastDate()))  o2.setLastDate("");
                                return -o1.getLastDate().compareTo(o2.getLastDate());
                            }
                        });


                        showHeadList(list);

                        int totalCount = getTotalCount();
                        if (totalCount > 0) {
                            parentFragment.setTopPoint(totalCount);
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

    public int getTotalCount() {
        int totalCount = 0;
        if (list != null) {
            for (CommunityItem.MyBean bean : list) {
                totalCount += bean.getNewCount();
            }
        }
        return totalCount;
    }

    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
        timer = null;
    }

    private void setListener() {
        //规则
        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchSocietyActivity.class);
            }
        });


        //展开
        show_more_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isShowMore = true;
                showHeadList(list);
            }
        });

        toL0gin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //登陆相关的操作
                ((HomeActivity) getActivity()).goLogin(0);

            }
        });

    }


    private void showHeadList(List<CommunityItem.MyBean> myBeanList) {

        linear_my_list.removeAllViews();
        show_more_list.setVisibility(View.GONE);
        show_no_data_or_no_login.setVisibility(View.GONE);

        if (!isShowMore) {
            if (myBeanList != null && myBeanList.size() > 0){
                int count = myBeanList.size();
                if (3 < myBeanList.size()) { // 大于几才显示更多
                    count = 3; // 要显示的个数
                    show_more_list.setVisibility(View.VISIBLE);
                    society_count.setText("展开" + myBeanList.size() + "个社团");
                }
                cutList(count, myBeanList);
            }
            else {
                show_no_data_or_no_login.setVisibility(View.VISIBLE);
                toL0gin.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
        } else {
            if (myBeanList != null && myBeanList.size() != 0) {
                cutList(myBeanList.size(), myBeanList);
            }else{
                show_no_data_or_no_login.setVisibility(View.VISIBLE);
                toL0gin.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }

        }

    }

    private void cutList(int count, final List<CommunityItem.MyBean> myBeanList) {

        for (int i = 0; i < count; i++) {

            final CommunityItem.MyBean item = myBeanList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_community_top, null);
            RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView username = (TextView) view.findViewById(R.id.username);
            UserHeadView userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);
            TextView content = (TextView) view.findViewById(R.id.content);
            View v = view.findViewById(R.id.view1);
            final ImageView point = (ImageView) view.findViewById(R.id.point);

            point.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);

            if (i == count - 1) {
                v.setVisibility(View.GONE);
            }

            if (item.getNewCount() > 0) {
                point.setVisibility(View.VISIBLE);
            }

            username.setText(item.getUser_name());

            if (TextUtil.isEmpty(item.getLastMsg())) {
                content.setText("");
            } else {
                content.setText(item.getLastMsg());
            }

            if (TextUtil.isEmpty(item.getLastDate())) {
                time.setText("");
            } else {
                time.setText(DateDistance.getSimpleDistanceTime2(getActivity(), item.getLastDate()));
            }

            userHeadView.setUserHead(item.getUser_head(), 0, item.getVerified(), UserHeadSizeUtil.smallSzie2);

            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    item.setNewCount(0);
                    MsgManager.clearTargetConversationCount(item.getGroupId(), String.valueOf(SupportInterface.sdk.getUserid()));
                    point.setVisibility(View.GONE);

                    Intent intent = new Intent(getActivity(), SocietyChatActivity.class);
                    intent.putExtra("isAdmin", item.getRole() == 1 || (item.getRole() == 2 && item.getPowers() != null && item.getPowers().size() > 0 && (item.getPowers().size() == 2 || item.getPowers().get(0) == 1)) ? true : false);//管理 1 管理员 2 普通
                    intent.putExtra("unionId", String.valueOf(item.getUser_id()));
                    intent.putExtra("userTitle", item.getUser_name());
                    intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
                    intent.putExtra("userhead", item.getUser_head());
                    intent.putExtra("darenunion", item.getVerified());
                    intent.putExtra("youruserid", item.getGroupId());
                    startActivity(intent);

                    int totalCount = getTotalCount();
                    if (totalCount > 0) {
                        parentFragment.setTopPoint(totalCount);
                    }

                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linear_my_list.addView(view, lp);


        }
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        fresh();
    }

    public void  fresh(){
        currentPage = 1;

        if (AppSdk.getInstance().getUserid() == 0 || AppSdk.getInstance().getUser() == null) {
            show_no_data_or_no_login.setVisibility(View.VISIBLE);
            linear_my_list.removeAllViews();
            show_more_list.setVisibility(View.GONE);
            toL0gin.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
            loadSocietyListData();
        } else {
            loadSocietyInfoData();
        }
    }

    /**
     * 规则dialog
     */
    private void showDialog() {

        if (dialog != null){
            dialog = null;
        }

        dialog = new SocietyListDialog(getActivity());
        dialog.show();
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        search = (LinearLayout) headView.findViewById(R.id.search);
        society_count = (TextView) headView.findViewById(R.id.society_count);
        linear = (LinearLayout) headView.findViewById(R.id.linear); // 中间框
        linear_my_list = (LinearLayout) headView.findViewById(R.id.linear_my_list); // 中间：我加入的社团列表
        show_more_list = (RelativeLayout) headView.findViewById(R.id.show_more_list); // 中间：展开或者收起
        show_no_data_or_no_login = (RelativeLayout) headView.findViewById(R.id.show_no_data_or_no_login); // 中间：暂无或者点击登陆
        toL0gin = (TextView) headView.findViewById(R.id.toL0gin); // 中间：点击登陆
        no_data = (TextView) headView.findViewById(R.id.no_data);
        guize = (ImageView) headView.findViewById(R.id.guize); // 规则

    }


    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(squareHomePtrFrame);
        squareHomePtrFrame.setHeaderView(header);
        squareHomePtrFrame.addPtrUIHandler(header);
        squareHomePtrFrame.setLoadingMinTime(800);
        squareHomePtrFrame.disableWhenHorizontalMove(true);
        squareHomePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, squareHomeLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fresh();
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                currentPage++;
                loadSocietyListData();
            }
        });

        squareHomeLv.addHeaderView(headView);
    }


    private void setAdapter(){
        if (adapter == null) {
            adapter = new HomeCommunityAdapter(getActivity(), mList);
        }

        squareHomeLv.setAdapter(adapter);
    }

    private void loadSocietyInfoData(){
        CommunityParam societyItem = new CommunityParam();
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_HOME_DATA, societyItem, new TipsViewHandler(getActivity(),true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (squareHomePtrFrame != null) {
                    try {
                        CommunityModel apiModel = Json.get()
                                .toObject(response.toString(), CommunityModel.class);
                        logd(String.valueOf(apiModel));
                        boolean isCanLoadMore = false;
                        if (apiModel != null && apiModel.hasResult()) {
                            CommunityItem  item = apiModel.data;

                            list = item.getMy();

                            if (currentPage == 1) {

                                mList.clear();

                                List<ConversationItem> conversationItems = MsgManager.QueryConversationsGroup(String.valueOf(SupportInterface.sdk.getUserid()));

                                List<ConversationItem> needSaveLocalList = new ArrayList<>();

                                for (CommunityItem.MyBean bean : list) {

                                    boolean needSaveLocal = true;

                                    for (ConversationItem conversationItem : conversationItems) {
                                        if (conversationItem.getUserid().equals(bean.getGroupId())) {
                                            needSaveLocal = false;

                                            int addedCount = conversationItem.getCount() + bean.getNewCount();
                                            conversationItem.setCount(addedCount);
                                            bean.setNewCount(addedCount);

                                            if (TextUtil.isEmpty(bean.getLastMsg())) {
                                                bean.setLastMsg(conversationItem.getContent());
                                                bean.setLastDate(conversationItem.getTime());
                                            } else {

                                                if (!TextUtil.isEmpty(bean.getLastMsg()))conversationItem.setContent(bean.getLastMsg());

                                                if (!TextUtil.isEmpty(bean.getLastDate())) conversationItem.setTime(bean.getLastDate());

                                            }

                                        }
                                    }

                                    if (needSaveLocal) {
                                        //本地没有该会话，同步一次

                                        ConversationItem savedConversation = new ConversationItem();

                                        savedConversation.setContent(bean.getLastMsg());
                                        savedConversation.setCount(bean.getNewCount()) ;
                                        savedConversation.setIsgroup(1);
                                        savedConversation.setNickname(bean.getUser_name());
                                        savedConversation.setUserhead(bean.getUser_head());

                                        savedConversation.setUserid(String.valueOf(bean.getGroupId()));

                                        savedConversation.setTime(bean.getLastDate());

                                        savedConversation.setIs_vip(0);
                                        savedConversation.setMyuserid(String.valueOf(SupportInterface.sdk.getUserid()));

                                        needSaveLocalList.add(savedConversation);

                                    }


                                }

                                MsgManager.saveConversations(conversationItems);
                                MsgManager.saveConversations(needSaveLocalList);

                                Collections.sort(list, new Comparator<CommunityItem.MyBean>() {
                                    @Override
                                    public int compare(CommunityItem.MyBean o1, CommunityItem.MyBean o2) {
                                        if (TextUtil.isEmpty(o1.getLastDate()))o1.setLastDate("");
                                        if (TextUtil.isEmpty(o2.getLastDate()))o2.setLastDate("");
                                        return -o1.getLastDate().compareTo(o2.getLastDate());
                                    }
                                });


                                showHeadList(list);

                                int totalCount = getTotalCount();
                                if (totalCount > 0) {
                                    parentFragment.setTopPoint(totalCount);
                                }
                            }

                            if (item.getRecommend() != null && item.getRecommend().size() > 0) {

                                mList.addAll(item.getRecommend());
                                adapter.notifyDataSetChanged();

                                if (item.getRecommend().size() > isCanLoadNum) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            }
                        }
                        loadMoreContainer.loadMoreFinish(false, isCanLoadMore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        squareHomePtrFrame.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (squareHomePtrFrame != null) {
                    squareHomePtrFrame.refreshComplete();
                }
            }
        });
    }

    private void loadSocietyListData(){
        CommunityParam societyItem = new CommunityParam(currentPage);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_RECOMMEND_LIST, societyItem, new TipsViewHandler(getActivity(),true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (squareHomePtrFrame != null) {
                    try {
                        CommunityRecommendModel apiModel = Json.get()
                                .toObject(response.toString(), CommunityRecommendModel.class);
                        logd(String.valueOf(apiModel));
                        boolean isCanLoadMore = false;
                        if (apiModel != null && apiModel.hasResult()) {
                            List<CommunityRecommendItem>  items = (List) apiModel.data;

                            if (currentPage == 1) {
                                mList.clear();
                            }

                            if (items != null && items.size() > 0) {

                                mList.addAll(items);
                                adapter.notifyDataSetChanged();

                                if (items.size() > isCanLoadNum) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            }
                        }
                        loadMoreContainer.loadMoreFinish(false, isCanLoadMore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        squareHomePtrFrame.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (squareHomePtrFrame != null) {
                    squareHomePtrFrame.refreshComplete();

                    if (AppSdk.getInstance().getUserid() == 0 || AppSdk.getInstance().getUser() == null) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    } else {
                        if (currentPage > 2) {
                            currentPage--;
                        }
                    }
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    @Override
    public View findRealView() {
        return squareHomePtrFrame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
