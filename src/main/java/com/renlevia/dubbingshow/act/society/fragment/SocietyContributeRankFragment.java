/*
 * Shows a paged contribution ranking for one society, fetched with a union id taken from the
 * hosting activity. onCreateView must keep its order: ButterKnife binding, then the empty-state
 * view, the header widgets, pull-to-refresh and load-more wiring, then the adapter. loadDataStart,
 * pull-to-refresh and load-more share currentPage and all go through loadData. On page 1 the first
 * three items fill the header podium and the rest fill the adapter's list, while later pages
 * append to that list. Failures step the page number back, so the next load-more retries the same
 * page.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyRankActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyRankConAdapter;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyRankItem;
import com.evsavio.appsdk.modle.society.SocietyRankModel;
import com.evsavio.appsdk.modle.society.SocietyRankParam;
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

public class SocietyContributeRankFragment extends BaseFragment {

    @Bind(R.id.container)
    ListView container;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    @Bind(R.id.circles_ptr_frame)
    PtrFrameLayoutCompat circlesPtrFrame;

    private View emptyDataView;

    private CommonBaseAdapter<SocietyRankItem> adapter;

    private View headerView;
    /**
     * Rank type passed both to the adapter and to every request; nothing in this class changes it
     * from 0.
     */
    private int type=0;

    /**
     * Ranked items from fourth place on, handed by reference to the adapter, so it is edited in
     * place and never reassigned.
     */
    private List<SocietyRankItem> mList=new ArrayList<>();
    /**
     * Up to three leading items, shown in the header slots instead of the list.
     */
    private List<SocietyRankItem> mTopList=new ArrayList<>();

    private ImageView userHead1;
    private ImageView userHead2;
    private ImageView userHead3;

    private TextView username1;
    private TextView username2;
    private TextView username3;

    private TextView count1;
    private TextView count2;
    private TextView count3;

    /**
     * Set in initView from the host activity and sent with every request.
     */
    private String unionId;
    public static SocietyContributeRankFragment newInstance() {
        SocietyContributeRankFragment fragment=new SocietyContributeRankFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_rank_con,null);
        // headerView must exist before initHeadView and initView, which read it.
        headerView=inflater.inflate(R.layout.view_rank_on_header,null);
        // Binding has to come before initLoadViews, which reads the parent of container.
        ButterKnife.bind(this, view);
        initLoadViews();
        initHeadView();
        initView();
        setAdapter();
        return view;
    }

    private void initHeadView(){
        userHead1  =(ImageView)headerView.findViewById(R.id.userHead1);
        userHead2  =(ImageView)headerView.findViewById(R.id.userHead2);
        userHead3  =(ImageView)headerView.findViewById(R.id.userHead3);

        username1  =(TextView)headerView.findViewById(R.id.username1);
        username2  =(TextView)headerView.findViewById(R.id.username2);
        username3  =(TextView)headerView.findViewById(R.id.username3);

        count1  =(TextView)headerView.findViewById(R.id.count1);
        count2  =(TextView)headerView.findViewById(R.id.count2);
        count3  =(TextView)headerView.findViewById(R.id.count3);
    }

    /**
     * Adds the empty-state view as a sibling of the list in the list's parent, so that
     * setEmptyView can later show or hide it; container must already be bound.
     */
    private void initLoadViews(){
        emptyDataView = View.inflate(getActivity(), R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyDataView.findViewById(R.id.content)).setText("暂无排行榜~");
        ((ViewGroup)container.getParent()).addView(emptyDataView);
    }

    private void setAdapter(){
        // Built only on the first call, so a later onCreateView reuses the same adapter, still
        // backed by mList.
        if(adapter==null){
            adapter = new SocietyRankConAdapter(getActivity(), mList,type);
        }
        container.setAdapter(adapter);
    }
    private void initView(){
        // The cast means this fragment works only inside SocietyRankActivity.
        unionId =((SocietyRankActivity)getActivity()).getUnionId();
        final DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(circlesPtrFrame);
        circlesPtrFrame.setHeaderView(header);
        circlesPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms, even when the response arrives
        // sooner.
        circlesPtrFrame.setLoadingMinTime(800);
        circlesPtrFrame.disableWhenHorizontalMove(true);
        circlesPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top; the check uses
                // container, not the passed content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes loadData rebuild both the header and the list.
                currentPage = 1;
                loadData();
            }
        });

        // load more container
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; the failure paths in loadData step it
                // back.
                currentPage++;
                loadData();
            }
        });
        // The header with the three top slots becomes the list's first row, so it scrolls with the
        // ranks.
        container.addHeaderView(headerView);

    }

    @Override
    public void loadDataStart() {
        // Initial load: shows the base class's loading tip when it has one, then requests page 1.
        if(getDefaultTipsView()!=null){
            getDefaultTipsView().showLoading();
        }
        currentPage=1;
        loadData();
    }

    /**
     * Each slot falls back to a placeholder when fewer entries exist.
     */
    private void setHeadView(){
        // Slot n is filled only when mTopList holds more than n items; with two entries, slots one
        // and two show data and slot three shows "-", a count of 0 and an empty image.
        if(0<mTopList.size()){
            username1.setText(mTopList.get(0).getUser_name());
            count1.setText(Util.getCountStr1(mTopList.get(0).getSort()));
            ImageOpiton.loadRoundImageNewView(mTopList.get(0).getUser_head(), userHead1);
            userHead1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mTopList at tap time, not when it is set, and opens the
                    // user space only for a positive user id.
                    if(mTopList.get(0).getUser_id()>0)
                        JumpUtil.jumpUserSpace(getActivity(),String.valueOf(mTopList.get(0)
                                .getUser_id()));
                }
            });
        }else{
            username1.setText("-");
            count1.setText("0");
            ImageOpiton.loadRoundImageNewView("", userHead1);
            // Clearing the listener keeps a tap on an empty slot from indexing an item that is not
            // there.
            userHead1.setOnClickListener(null);
        }
        if(1<mTopList.size()){
            username2.setText(mTopList.get(1).getUser_name());
            count2.setText(Util.getCountStr1(mTopList.get(1).getSort()));
            ImageOpiton.loadRoundImageNewView(mTopList.get(1).getUser_head(),userHead2);
            userHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTopList.get(1).getUser_id()>0)
                        JumpUtil.jumpUserSpace(getActivity(),String.valueOf(mTopList.get(1)
                                .getUser_id()));
                }
            });
        }else{
            username2.setText("-");
            count2.setText("0");
            ImageOpiton.loadRoundImageNewView("", userHead2);
            userHead2.setOnClickListener(null);
        }
        if(2<mTopList.size()){
            username3.setText(mTopList.get(2).getUser_name());
            count3.setText(Util.getCountStr1(mTopList.get(2).getSort()));
            ImageOpiton.loadRoundImageNewView(mTopList.get(2).getUser_head(),userHead3);
            userHead3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTopList.get(2).getUser_id()>0)
                        JumpUtil.jumpUserSpace(getActivity(),String.valueOf(mTopList.get(2)
                                .getUser_id()));
                }
            });
        }else{
            username3.setText("-");
            count3.setText("0");
            ImageOpiton.loadRoundImageNewView("", userHead3);
            userHead3.setOnClickListener(null);
        }

    }

    private void loadData(){
        // Request for the current page of this union's ranking of the given type.
        SocietyRankParam mSocietyRankParam=new SocietyRankParam(unionId,type,currentPage);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_RANK_LIST, mSocietyRankParam, new TipsViewHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Returns early when the view was destroyed and the bound fields were nulled
                // before the response came.
                if(circlesPtrFrame==null){
                    return;
                }
                try {
                    SocietyRankModel societyRankModel =Json.get()
                            .toObject(response.toString(), SocietyRankModel.class);
                    boolean isCanLoadMore=false;
                    if(societyRankModel!=null&&societyRankModel.isSuccess()){
                        List<SocietyRankItem> mItems=societyRankModel.data;
                        // Page 1 replaces everything; with 25 items, mTopList gets items 0 to 2
                        // and mList gets items 3 to 24.
                        if(currentPage==1){
                            mTopList.clear();
                            mList.clear();
                            if(mItems.size()>0){
                                for(int i=0;i<mItems.size();i++){
                                    if(i<3){
                                        mTopList.add(mItems.get(i));
                                    }else {
                                        mList.add(mItems.get(i));
                                    }
                                }
                                container.setEmptyView(null);
                                emptyDataView.setVisibility(View.GONE);
                                setHeadView();
                            }else {
                                // With no items, the header slots reset to placeholders and the
                                // empty view is shown.
                                setHeadView();
                                container.setEmptyView(emptyDataView);
                            }
                        }
                        // A later page goes straight into mList and allows another load only if it
                        // returned at least one item; page 1 allows more whenever any item went
                        // past the top three.
                        if(1<currentPage){
                            if(mItems!=null&&mItems.size()>0){
                                isCanLoadMore=true;
                                mList.addAll(mItems);
                            }
                        }else {
                            isCanLoadMore=mList.size()>0?true:false;
                        }
                        // The adapter reads mList directly, so this redraws the list with the
                        // changes above.
                        adapter.notifyDataSetChanged();
                    }
                    // Also reached when the model is missing or unsuccessful, with isCanLoadMore
                    // still false.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or display error undoes the page step, so the same page is requested
                    // again.
                    if(currentPage>1){
                        currentPage--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, mList.size()>0);
                } finally {
                    // Ends the pull-to-refresh animation on success and on error alike.
                    circlesPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The null check skips view updates after the view is destroyed; the page rollback
                // below still runs.
                if(circlesPtrFrame!=null){
                    circlesPtrFrame.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(false, mList.size()>0);
                }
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
        // Nulls the three bound views; the success callback checks circlesPtrFrame for this before
        // touching the UI.
        ButterKnife.unbind(this);
    }
}
