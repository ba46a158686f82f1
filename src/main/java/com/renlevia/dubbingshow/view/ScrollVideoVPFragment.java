/*
 * Builds one page of the activity's vertical video pager: a horizontal CustomViewPager whose first
 * page is a ScrollVideoItemFragment and whose second page is a SocietySpaceFragment when
 * union_type is 1 or a UserFragment when it is 0. The VideoDetail comes from the arguments bundle,
 * or from the activity's vertical adapter list when its title is empty. Selecting page 1 pauses
 * playback, loads the profile data and locks vertical scrolling, and any other page unlocks it.
 * Most public methods forward straight to the item fragment, so onCreateView must have run before
 * any of them is called.
 */
package com.renlevia.dubbingshow.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserFragment;
import com.renlevia.dubbingshow.act.society.SocietySpaceFragment;
import com.renlevia.dubbingshow.adapter.VDTabFragmentPagerAdapter;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.VideoDetail;

import java.util.ArrayList;
import java.util.List;

public class ScrollVideoVPFragment extends Fragment{


    /**
     * Must be set through setActivity before onCreateView, which uses it to inflate the layout,
     * for the detail fallback and to lock or unlock the vertical pager.
     */
    private ScrollVideoDetailActivity mActivity;
    @Bind(R.id.scroll_vp)
    public CustomViewPager scrollVp;


    /**
     * Assigned only inside onCreateView; every forwarding method below dereferences it without a
     * null check.
     */
    ScrollVideoItemFragment scrollVideoItemView;
    SocietySpaceFragment societySpaceFragment;
    UserFragment userFragment;
    /**
     * Cached root view: once it is non-null, later onCreateView calls return it as it is, so the
     * inner pager and child fragments are built once per instance.
     */
    View view;

    private VideoDetail videoDetail;

    private static final String TAG = "ScrollVideoDetail.VPF";

    /**
     * args must be non-null and should carry "index" and a serializable "videoDetail", both of
     * which onCreateView reads.
     */
    public static ScrollVideoVPFragment newInstance(Bundle args) {
        Log.e(TAG, "newInstance called index:" + args.getInt("index"));
        ScrollVideoVPFragment pageFragment = new ScrollVideoVPFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    public void setActivity(ScrollVideoDetailActivity activity) {
        mActivity = activity;
    }

    public void setVideoDetail(VideoDetail videoDetail){
        this.videoDetail = videoDetail;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView called index:" + getArguments().getInt("index"));
        int index = getArguments().getInt("index");
        videoDetail = (VideoDetail) getArguments().getSerializable("videoDetail");
        // Fallback when the bundled detail has an empty title: take the entry at the same index
        // from the activity's vertical adapter, whose adapter must be a
        // ScrollVideoDetailFragmentPager for the cast to work.
        if (TextUtil.isEmpty(videoDetail.getTitle())){
            videoDetail = ((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager) mActivity.getVerticalViewPager().getAdapter()).getVideoDetails().get(index);
        }
        Log.e(TAG, "testerror onCreateView: videoDetail" + videoDetail.toString());
        if (view == null) {
            // Inflated with no parent, using the activity as context.
            view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_scroll_video_vp, null);
            ButterKnife.bind(this, view);

            List<Fragment> fragments = new ArrayList<>();
            // 视频

            scrollVideoItemView = ScrollVideoItemFragment.newInstance(getArguments());
            scrollVideoItemView.setActivity(mActivity);
            fragments.add(scrollVideoItemView);

            //空间
            if (videoDetail.getUnion_type() == 1 && societySpaceFragment == null) {
                Log.e(TAG, "testerror onCreateView:" + "societySpaceFragment");
                societySpaceFragment = SocietySpaceFragment.newInstance(getArguments());
                fragments.add(societySpaceFragment);
            }
            if (videoDetail.getUnion_type() == 0 && userFragment == null) {
                Log.e(TAG, "testerror onCreateView:" + "userFragment");
                userFragment = UserFragment.newInstance(getArguments());
                fragments.add(userFragment);
            }

            // The child fragment manager makes the inner pages nested fragments of this one.
            VDTabFragmentPagerAdapter adapter = new VDTabFragmentPagerAdapter(getChildFragmentManager(), fragments);
            scrollVp.setAdapter(adapter);


            scrollVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 1 is the second page; if no second page was added it is never
                    // selected.
                    if (position == 1){
                        scrollVideoItemView.notifyPausePlay();
                        // Reads the item fragment's current detail instead of the one loaded in
                        // onCreateView.
                        videoDetail = scrollVideoItemView.getVideoDetail();
                        // The profile request goes out only while the target fragment's first-load
                        // flag is set.
                        if (videoDetail.getUnion_type() == 0 && userFragment != null && userFragment.isFirstLoad) {
                            Log.e(TAG, "testerror1 onPageSelected: videoDetail" + videoDetail.toString());
                            userFragment.toGetUserInfo(String.valueOf(videoDetail.getUser_id()));
                        } else if (videoDetail.getUnion_type() == 1 && societySpaceFragment != null && societySpaceFragment.isFirst) {
                            Log.e(TAG, "testerror2 onPageSelected: videoDetail" + videoDetail.toString());
                            societySpaceFragment.getMysocietyInfo(videoDetail.getUser_id());
                        }else{
                            Log.e(TAG, "onPageSelected: 123" );
                        }
                        // Vertical paging stays off while the second page is showing; it is turned
                        // back on when the user returns to page 0.
                        mActivity.getVerticalViewPager().setScrollable(false);
                    }else{
                        mActivity.getVerticalViewPager().setScrollable(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } else {
            Log.e(TAG, "onCreateView: view is not null");
        }

        return view;
    }
    /**
     * onDestroyView unbinds ButterKnife, which clears scrollVp, while the cached view survives;
     * this lookup restores the field from that view, which must be non-null.
     */
    public void toVideoFragment() {
        if (scrollVp == null){
            Log.e(TAG, "testerror toVideoFragment: scrollVp is null");
            scrollVp = (CustomViewPager) view.findViewById(R.id.scroll_vp);
        }else{
            Log.e(TAG, "testerror toVideoFragment: scrollVp is not null");
        }
        scrollVp.setCurrentItem(0);
    }
    /**
     * Returns the inner pager's current index, where 0 means the video page is showing.
     */
    public int checkIsVideoFragment() {
        if (scrollVp == null){
            Log.e(TAG, "testerror toVideoFragment: scrollVp is null");
            scrollVp = (CustomViewPager) view.findViewById(R.id.scroll_vp);
        }else{
            Log.e(TAG, "testerror toVideoFragment: scrollVp is not null");
        }
        return scrollVp.getCurrentItem();
    }

    /**
     * Toggles horizontal swiping of the inner pager through CustomViewPager.setScanScroll, using
     * the same lazy lookup as toVideoFragment.
     */
    public void setScrollable(boolean isScroll) {
        if (scrollVp == null){
            scrollVp = (CustomViewPager) view.findViewById(R.id.scroll_vp);
        }else{
            Log.e(TAG, "testerror toVideoFragment: scrollVp is not null");
        }
        scrollVp.setScanScroll(isScroll);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: index:" + getArguments().getInt("index"));
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onActivityCreated: index:" + getArguments().getInt("index"));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: index:" + getArguments().getInt("index"));
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "onSaveInstanceState: index:" + getArguments().getInt("index"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onViewStateRestored: index:" + getArguments().getInt("index"));
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: index:" + getArguments().getInt("index"));
        super.onDestroyView();
        // Unbinding nulls the @Bind fields but leaves view in place, so a later onCreateView
        // returns the old view without rebinding and scrollVp relies on the lookups above.
        ButterKnife.unbind(this);
    }




    /**
     * The forwarders from here on pass playback, danmaku, gift and layout calls unchanged to the
     * item fragment.
     */
    public void notifyStartPlay() {
        scrollVideoItemView.notifyStartPlay();
    }
    public void notifyPausePlay() {
        scrollVideoItemView.notifyPausePlay();
    }

    public void notifyKeepOnPlay() {
        scrollVideoItemView.notifyKeepOnPlay();
    }

    public void notifyStopPlay() {
        scrollVideoItemView.notifyStopPlay();
    }

    public void setUserLoginChanged(){
        scrollVideoItemView.setUserLoginChanged();
    }

    /**
     * Returns whatever view the item fragment removes; addVideoPlayer passes a player view back to
     * it.
     */
    public View removeVideoPlayer() {
        return scrollVideoItemView.removeVideoPlayer();
    }

    /**
     * This overload passes a gift value, while the one below takes no argument.
     */
    public void loadGiftContributeList(long gift_value) {
        scrollVideoItemView.loadGiftContributeList(gift_value);
    }

    public void loadGiftContributeList() {
        scrollVideoItemView.loadGiftContributeList();

    }

    public double getTime() {
      return scrollVideoItemView.getTime() ;

    }

    public void hideOrShowDan(boolean isShow) {
        // Maps show or hide onto the item fragment's showSourcBtn.
        scrollVideoItemView.showSourcBtn(isShow);
    }

    public void processPostDanmu(String comment) {
        scrollVideoItemView.processPostDanmu(comment);
    }

    public void onZoomSmaller() {
        scrollVideoItemView.onZoomSmaller();
    }


    public void setDanmu(VideoDetail body) {

    scrollVideoItemView.setDanmu(body);

    }

    public void setViewPara(VideoDetail videoDetail) {
        scrollVideoItemView.setViewPara(videoDetail);
    }


    public void setFilmTitle(VideoDetail videoDetail) {
        scrollVideoItemView.setFilmTitle(videoDetail);
    }

    public void addVideoPlayer(View videoPlayer) {
        scrollVideoItemView.addVideoPlayer(videoPlayer);
    }


    public void setCommentCount() {
        scrollVideoItemView.setCommentCount();
    }

    public void showOrHideBox() {
        scrollVideoItemView.showOrHideBox();
    }

    public void setCollect(int count){
        scrollVideoItemView.setCollect(count);
    }

}
