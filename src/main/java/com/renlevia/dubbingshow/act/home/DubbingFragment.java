/*
 * Runs the home screen's three-page pager (campaign at index 0, hot at 1, find/attention at 2)
 * with a tab row whose underline indicator slides under the selected tab. onCreateView builds the
 * three page views in index order, and onActivityCreated attaches them to the pager and opens on
 * page 1. Tab taps and page swipes both select a page, move the indicator and tell the host
 * HomeActivity which page is showing. Every onResume refetches the task list and shows the number
 * of tasks with status 1 in a badge. The code assumes the host activity is a HomeActivity, and it
 * casts to it in many places.
 */
package com.renlevia.dubbingshow.act.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundActivity;
import com.renlevia.dubbingshow.act.channel.ChannelDetailActivity;
import com.renlevia.dubbingshow.act.dubbing.DubbingAttentionView;
import com.renlevia.dubbingshow.act.dubbing.DubbingFindView;
import com.renlevia.dubbingshow.act.dubbing.EnterLiveActivty;
import com.renlevia.dubbingshow.act.dubbing.EnterLiveView;
import com.renlevia.dubbingshow.act.dubbing.HomeHotView;
import com.renlevia.dubbingshow.act.task.TaskListActivity;
import com.renlevia.dubbingshow.adapter.CommonPagerAdapter;
import com.renlevia.dubbingshow.adapter.HotFilmAdapter;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.EventItem;
import com.renlevia.dubbingshow.entity.FeatureItem;
import com.renlevia.dubbingshow.entity.HotFilmItem;
import com.renlevia.dubbingshow.eventbus.NoviceType;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.MusicWaveView1;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.task.GetTaskModel;
import com.evsavio.appsdk.modle.task.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DubbingFragment extends BaseFragment {
    private Gson gson;
    private DubbingAttentionView dubbingAttentionView;
    /**
     * ButterKnife fills these fields in onCreateView and clears them in onDestroyView, so they are
     * null before the view exists and after it is torn down.
     */
    @Bind(R.id.tabCampaign)
    TextView tabCampaign;
    @Bind(R.id.tabHot)
    TextView tabHot;
    @Bind(R.id.tabAttention)
    TextView tabAttention;
    @Bind(R.id.top_pager)
    RelativeLayout topPager;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    View indicator;
    @Bind(R.id.offlineTips)
    RelativeLayout offlineTips;
    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.tabContainer)
    LinearLayout tabContainer;
    @Bind(R.id.img_campaign)
    ImageView imgCampaign;
    /**
     * Badge for the completed-task count; getTaskList and toGone hide it.
     */
    @Bind(R.id.task_count)
    TextView taskCount;

    private View dubbingView;
    private LayoutInflater mInflater;
    private View dubbinBgView;
    private View bgView;
    /**
     * The three page objects; their content views go into viewList at indices 0, 1 and 2, and
     * goTop picks one of them by the pager's current index.
     */
    private EnterLiveView dubbingCampaign;
    private HomeHotView hot;
    private DubbingFindView dubbingLiveView;
    /**
     * The order of this list is the pager's page order, and it must match the indices used by the
     * tab handlers and the page listener.
     */
    private List<View> viewList;

    private CommonPagerAdapter pagerAdapter;
    public TextView tv_attention_count;

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Only replaces the field; the new pager gets no adapter and no page listener from this class.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public TextView getTv_attention_count() {
        return tv_attention_count;
    }

    public void setTv_attention_count(TextView tv_attention_count) {
        this.tv_attention_count = tv_attention_count;
    }

    private Context mContext;
    private boolean hasCache;
    private ImageView topImg;
    private List<BannerItem> bannerList;
    private List<BannerItem> bannerItems = new ArrayList<BannerItem>();
    /**
     * Filled from stored settings in toSettingUtil, which falls back to a fixed list of codes when
     * none is stored.
     */
    private String channel = "";
    private String token = "";
    private int uid;
    private HashMap urlMap;
    private int page = 1;
    private int attentionPage = 1;
    private Attention mAttention;
    private int isChannelsImg = 0;
    private BaseActivity mActivity;
    private DubbingShowApplication mDubbingShowApplication;

    private View noNet;
    private View loading;
    private TextView btnReload;

    private String newTime;

    private List<String> imgUrlList = null;
    private boolean getListHasDone;
    private List<HotFilmItem> hotFilmList;
    private List<EventItem> eventList;
    private HotFilmAdapter hotFilmAdapter;
    private boolean canLoadMore;
    private String acode = "";
    private ImageView img_original, img_live, img_cariature, img_channel;
    private TextView tv_live, tv_cariature, tv_original, tv_channel;
    private RelativeLayout rl_live, rl_original, rl_cariature, rl_channel;
    private MusicWaveView1 itemStateAnimation;
    int t = 0;

    /**
     * setCurrentItem(1) also fires the page listener when the page actually changes, and that
     * listener repeats the indicator and setMoreView steps.
     */
    @OnClick(R.id.tabHot)
    public void onTabHotClick() {
        viewPager.setCurrentItem(1);
        setIndicatorLocation(tabHot);
        ((HomeActivity) mActivity).setMoreView(1);
    }

    @OnClick(R.id.tabCampaign)
    public void onTabCampaignClick() {
        viewPager.setCurrentItem(0);
        setIndicatorLocation(tabCampaign);
        ((HomeActivity) mActivity).setMoreView(0);
    }

    /**
     * Scrolls the visible page back to its top; any index other than 0 or 1 is treated as the find
     * page.
     */
    public void goTop() {
        if (viewPager.getCurrentItem() == 1) {//热门
            hot.goTop(false);
        } else if (viewPager.getCurrentItem() == 0) {//活动
            dubbingCampaign.goTop();
        } else {
            dubbingLiveView.goTop();
        }
    }

    /**
     * Null check because the badge view is gone once the view is unbound.
     */
    public void toGone() {
        if (taskCount != null) {
            taskCount.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tabAttention)
    public void onTabAttentionClick() {
        onAttentionTabSelect();
    }

    /**
     * Public so the host can switch to page 2 directly; it also has HomeActivity refresh its tip
     * and count before the page changes.
     */
    public void onAttentionTabSelect() {
        MobclickAgent.onEvent(mActivity, "home_page", "培训");
        ((HomeActivity) getActivity()).setTipAndCount();
        viewPager.setCurrentItem(2);
        setIndicatorLocation(tabAttention);
        ((HomeActivity) mActivity).setMoreView(2);
    }

    @OnClick(R.id.iv_search)
    public void onSearchClick() {
        MobclickAgent.onEvent(mActivity, "home_page", "搜索");
        MobclickAgent.onEvent(mActivity, "home_page", "进入搜索");
        MobclickAgent.onEvent(mActivity, "search", "首页搜索");
        Properties prop = new Properties();
        prop.setProperty("name", "首页搜索");
        StatService.trackCustomKVEvent(mActivity, "search_home", prop);

        Intent intent = new Intent(mContext, SearchActivity2.class);
        startActivity(intent);
    }

    /**
     * Moves the indicator under the given tab using the tab's on-screen left edge. For example, a
     * tab whose visible rect starts at 360px gives the indicator leftMargin 360 and an x animation
     * to 360 over 200 ms. The tab must already be laid out, or the rect is empty. The cast
     * requires the indicator's parent to be a RelativeLayout.
     */
    public void setIndicatorLocation(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = rect.left;
        indicator.setLayoutParams(lp);
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", rect.left);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because findViewById, which runs from onCreateView, builds HomeHotView with
        // this context.
        mContext = getActivity();
        // Registered once per fragment instance; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root does not take layout params from the container;
        // dubbingView must be assigned before findViewById reads it.
        dubbingView = inflater.inflate(R.layout.frag_dubbing, null);
        ButterKnife.bind(this, dubbingView);

        // Creates the hot page object, which must exist before its content view is added to
        // viewList below.
        findViewById(inflater);
        mInflater = inflater;
        mDubbingShowApplication = (DubbingShowApplication) ((HomeActivity) getActivity()).getApplication();
        bgView = ((HomeActivity) getActivity()).getDialog_bg();
        dubbinBgView = ((HomeActivity) getActivity()).getDubbing_bg();
        // Setting a null listener still marks the view clickable, so taps on the shared background
        // are taken by it and do not reach views underneath.
        bgView.setOnClickListener(null);
        // Pages are added in index order: campaign 0, hot 1, find 2.
        viewList = new ArrayList<>();
        dubbingCampaign = new EnterLiveView(getActivity());
        viewList.add(dubbingCampaign.getContentView());
        viewList.add(hot.getContentView());
        dubbingLiveView = new DubbingFindView(getActivity());
        viewList.add(dubbingLiveView.getContentView());
        return dubbingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) getActivity()).getUserInfo();
    }

    @OnClick(R.id.taskListLayout)
    public void toTaskListActivity() {
        // A user counts as logged in only with both a user object and a nonzero id; otherwise the
        // login flow starts instead.
        if (sdk.getUser() != null && sdk.getUserid() != 0) {
            MobclickAgent.onEvent(mActivity, "home_page", "任务箱");
            MobclickAgent.onEvent(mActivity, "home_page", "进入任务箱");
            startActivity(TaskListActivity.class);
        } else {
            login();
        }
    }

    /**
     * Besides the attention-count view, this builds the hot page and reaches into its content view
     * for the no-network, loading and reload views.
     */
    private void findViewById(LayoutInflater inflater) {
        tv_attention_count = (TextView) dubbingView.findViewById(R.id.tv_attention_count);
        hot = new HomeHotView(mContext);
        noNet = hot.getContentView().findViewById(R.id.noNetContainer);
        loading = hot.getContentView().findViewById(R.id.loadingContainer);
        btnReload = (TextView) hot.getContentView().findViewById(R.id.btnReload);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and the first page are set before the listener is added, so opening on page
        // 1 does not pass through onPageSelected.
        initView();
        setListener();
    }

    /**
     * Reads the stored channel and area code. When the stored channel is empty, channel becomes
     * the default list of eight codes.
     */
    private void toSettingUtil() {
        channel = SettingUtil.getDubbingChannel(mContext);
        acode = SettingUtil.getDubbingAcode(mContext);
        if (TextUtil.isEmpty(channel)) {
            channel = "0,1,2,3,4,5,7,8";
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful delete-film result that carries isDeleteFilm true and a
        // non-empty filmId, and only when an adapter exists to remove the film from.
        if (resultCode == Activity.RESULT_OK && requestCode == Config.RESPONSE_DELETE_FILM) {
            if (data != null && data.getBooleanExtra("isDeleteFilm", false)) {
                String filmId = data.getStringExtra("filmId");
                if (!TextUtil.isEmpty(filmId) && hotFilmAdapter != null) {
                    hotFilmAdapter.toDeleteDetailFilm(filmId);
                }
            }
        }
        // The super call runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent event) {
        int type = event.getType();
        if (type == SystemEvent.TYPE_QUIT || type == -2) {
            if (type == -2) {

            } else if (type == SystemEvent.TYPE_QUIT) {

            }
            loge("--------- 登录状态 有变化 ---------");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoviceType type) {
        if (NoviceType.TypeNew == type.getType()) {

        } else if (NoviceType.TypeOld == type.getType()) {

        }
    }

    private void setListener() {
        // Swipes and programmatic changes both end here, so the page, the indicator and
        // setMoreView stay in step whichever way the page changed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectTextColor(position);
                // Calling setCurrentItem with the page that is already selected does not fire
                // onPageSelected again, so these calls do not loop. Pages 0 and 2 also log an
                // analytics event, and page 1 does not.
                switch (position) {
                    case 0:// 活动
                        MobclickAgent.onEvent(mActivity, "home_page", "直播");
                        viewPager.setCurrentItem(0);
                        setIndicatorLocation(tabCampaign);
                        ((HomeActivity) mActivity).setMoreView(0);
                        break;
                    case 1:// 热门
                        viewPager.setCurrentItem(1);
                        setIndicatorLocation(tabHot);
                        ((HomeActivity) mActivity).setMoreView(1);
                        break;
                    case 2:// 关注
                        MobclickAgent.onEvent(mActivity, "home_page", "培训");
                        ((HomeActivity) getActivity()).setTipAndCount();
                        viewPager.setCurrentItem(2);
                        setIndicatorLocation(tabAttention);
                        ((HomeActivity) mActivity).setMoreView(2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The selected tab gets opaque white and the other two get white with alpha 0x80 (128 of 255,
     * about half). Any position other than 0 or 1 highlights the attention tab.
     */
    private void setSelectTextColor(int position) {
        if (position == 0) {
            tabCampaign.setTextColor(Color.parseColor("#ffffff"));
            tabHot.setTextColor(Color.parseColor("#80ffffff"));
            tabAttention.setTextColor(Color.parseColor("#80ffffff"));
        } else if (position == 1) {
            tabCampaign.setTextColor(Color.parseColor("#80ffffff"));
            tabHot.setTextColor(Color.parseColor("#ffffff"));
            tabAttention.setTextColor(Color.parseColor("#80ffffff"));

        } else {
            tabCampaign.setTextColor(Color.parseColor("#80ffffff"));
            tabHot.setTextColor(Color.parseColor("#80ffffff"));
            tabAttention.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Needs viewList from onCreateView, so it must run after the view is created.
     */
    private void initView() {
        toSettingUtil();
        // The tab handlers later cast this same activity to HomeActivity.
        mActivity = (BaseActivity) getActivity();
        pagerAdapter = new CommonPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the tabHot page, index 1, rather than the first page; its line goes under
        // tabHot once the tabs are laid out.
        viewPager.setCurrentItem(1);
        // Posting defers the indicator move until after the tab row has a real position on screen.
        tabHot.post(new Runnable() {
            @Override
            public void run() {
                setIndicatorLocation(tabHot);
            }
        });
        // Both flags start true once the pager is ready.
        canLoadMore = true;
        getListHasDone = true;
    }

    /**
     * Binds a feature tile by its type code: 1, 0, 16, 4, 5 and 6 each load the image and attach a
     * click target. Any other type leaves the tile with no image and no listener.
     */
    private void setClick(FeatureItem featureItem, RelativeLayout rlView, ImageView img) {
        if (featureItem.getType() == 1) {//频道
            ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "home_page", "进入频道");
                    MobclickAgent.onEvent(mContext, "home_page", "频道");
                    Intent intent = new Intent(mContext, ChannelDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (featureItem.getType() == 0) {
            ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "home_page", "声漫");
                    MobclickAgent.onEvent(mContext, "home_page", "进入声漫");
                    startActivity(DiffuseSoundActivity.class);
                }
            });
        } else if (featureItem.getType() == 16) {
            ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "home_page", "原创");
                    MobclickAgent.onEvent(mContext, "home_page", "进入原创");
                    Intent intent = new Intent(mContext, ChannelActivity.class);
                    intent.putExtra("title", "原创");
                    // Fixed channel code passed to ChannelActivity along with the title.
                    intent.putExtra("ccode", 14);
                    mContext.startActivity(intent);
                }
            });
        } else if (featureItem.getType() == 4) {
            // With anim 0 the wave view is shown and handed to the image loader; any other value
            // hides it. itemStateAnimation must be non-null for type 4.
            if (featureItem.getAnim() == 0) {
                itemStateAnimation.setVisibility(View.VISIBLE);
                ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img, itemStateAnimation);
            } else {
                itemStateAnimation.setVisibility(View.GONE);
                ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            }
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "home_page", "直播");
                    MobclickAgent.onEvent(mContext, "home_page", "进入直播");
                    startActivity(EnterLiveActivty.class);
                }
            });
        } else if (featureItem.getType() == 5) {
            ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area is checked when the tile is clicked, not when it is bound, so a
                    // click always follows the latest chosen area. With no area set, the area
                    // picker opens.
                    if (DubbingShowApplication.getInstance().currentArea == null) {
                        Intent intent = new Intent(getActivity(), AreaActivity.class);
                        intent.putExtra("from", "dubbingFragment");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ChannelActivity.class);
                        intent.putExtra("ccode", 0);
                        if (DubbingShowApplication.getInstance().currentArea != null)
                            intent.putExtra("acode", DubbingShowApplication.getInstance().currentArea.getId());
                        intent.putExtra("title", "方言");
                        startActivity(intent);
                    }
                }
            });
        } else if (featureItem.getType() == 6) {
            ImageOpiton.loadHomeImageView(featureItem.getImg_url(), img);
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SourceListActivity2.class);
                    intent.putExtra("from_dubbing", 1);
                    startActivity(intent);
                }
            });
        }
    }

    // Inserts each event into the film list at its 1-based sort position, or appends it at the end
    private void checkEventIfNeedInsert(List<HotFilmItem> hotFilmList, List<EventItem> eventList) {
        // A null or empty event list leaves the film list unchanged.
        if (eventList == null || eventList.size() == 0)
            return;
        for (int i = 0; i < eventList.size(); i++) {
            // Events are inserted in list order, and each insert shifts later films, so each sort
            // value is measured against the list as already grown. For example, with films [A,B,C]
            // and events of sort 2 then sort 5, the first goes to index 1 giving [A,E1,B,C], and
            // the second has insertPos 4, which equals the size, so it is appended. Sort values of
            // 0 or below, or beyond size+1, are dropped.
            int insertPos = eventList.get(i).getSort() - 1;
            if (insertPos >= 0 && insertPos < hotFilmList.size()) {
                hotFilmList.add(insertPos, new HotFilmItem(eventList.get(i)));
            } else if (insertPos == hotFilmList.size()) {
                hotFilmList.add(new HotFilmItem(eventList.get(i)));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding resets the bound view fields to null, which is why badge access elsewhere
        // checks for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void login() {
        ((HomeActivity) getActivity()).goLogin(0);
    }

    @Override
    public void onPause() {
        Logger.d("dubbingshow.attention", "DubbingFragment onPause called");
        super.onPause();
    }


    @Override
    public void onResume() {
        // The task badge is refreshed each time the fragment resumes.
        Logger.d("dubbingshow.attention", "DubbingFragment onResume");
        super.onResume();
        getTaskList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the badge first, so a failed or empty response leaves it hidden rather than showing an
     * old count. It then fetches the task list with a TokenParam and counts tasks with status 1.
     */
    public void getTaskList() {
        if (taskCount != null) {
            taskCount.setVisibility(View.GONE);
        }

        HttpHelper.exeGet(getContext(), HttpConfig.GET_TASK_LIST, new TokenParam() {

        }, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logd(response.toString());

                try {
                    GetTaskModel apiModel = Json.get().toObject(response.toString(), GetTaskModel.class);
                    // A null or unsuccessful model leaves the badge hidden.
                    if (apiModel != null && apiModel.isSuccess()) {

                        List<TaskInfo> taskInfos = apiModel.data;

                        int completeCount = 0;
                        // A null data list throws here; the catch below swallows it and the badge
                        // stays hidden.
                        int len = taskInfos.size();
                        for (int i = 0; i < len; i++) {
                            TaskInfo info = taskInfos.get(i);
                            if (info.getStatus() == 1) {
                                completeCount++;
                            }
                        }

                        // The badge is shown only for a positive count; for example, statuses [1,
                        // 0, 1] show "2".
                        if (completeCount > 0) {
                            taskCount.setVisibility(View.VISIBLE);
                            taskCount.setText("" + completeCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure nothing is shown, and the badge keeps the hidden state set before the
                // request.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
