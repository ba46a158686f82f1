/*
 * Shows a deck of swipeable video cards fed by a paged list request, and plays the video on the
 * card that is on top. The card listener does two jobs: onShow points the top card's player at its
 * film URL and may autoplay it, and onCardVanish calls loadDataStart when the last card leaves.
 * Loaded items are appended to videoItems, which the deck reads by index. showCardsView either
 * creates the adapter or tells the deck where to resume. Every player that has been shown is kept
 * in videoPlayers, so lifecycle callbacks can pause or stop all of them.
 */
package com.renlevia.dubbingshow.act.novice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.SwipeVideoAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.modle.novice.NoviceNewListModel;
import com.evsavio.appsdk.modle.novice.NoviceNewListParam;
import com.evsavio.appsdk.modle.novice.NoviceVideoItem;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.swipecards.SwipeCardsView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class NoviceNewFragment extends BaseFragment {

    private TextView btnReload;
    private View noNet, loading;

    /**
     * Index of the card last shown; showCardsView raises it by one so the deck resumes at the
     * first newly appended item.
     */
    private int currentIndex = 0;
    private SwipeCardsView swipeCardsView;
    private SwipeVideoAdapter adapter;

    /**
     * Items loaded so far across all pages; it only grows by appending, so earlier card indices
     * stay valid after each load.
     */
    private List<NoviceVideoItem> videoItems = new ArrayList<NoviceVideoItem>();
    private SubtitleMediaPlayerView currentVideoPlayer;
    /**
     * Players whose cards have been shown, each held once; pauseAllVideoPlayer, stopAllVideoPlayer
     * and setResetVideoPauseState walk this list.
     */
    private List<SubtitleMediaPlayerView> videoPlayers = new ArrayList<>();

    private View dialogBgView;

    public static NoviceNewFragment newInstance() {

        NoviceNewFragment newFragment = new NoviceNewFragment();
        return newFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.frag_novice_new, null);

        initHandleNetWorkView(viewRoot);

        swipeCardsView = (SwipeCardsView) viewRoot.findViewById(R.id.swipCardsView);
        swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override
            public void onShow(View cardview, int index) {

                currentIndex = index;

                loge("onShow :"+currentIndex + " view :"+cardview.toString()+"  TAG : "+cardview.getTag());

                //根据index 来  pause or start
                currentVideoPlayer = (SubtitleMediaPlayerView) cardview.findViewById(R.id.video_player);

                // The same player view can come back through onShow, so the contains check keeps
                // it in the list only once.
                if (!videoPlayers.contains(currentVideoPlayer)) {
                    videoPlayers.add(currentVideoPlayer);
                }

                // Resets the pause flag that pauseAllVideoPlayer may have left on this player
                // before it gets a new path.
                currentVideoPlayer.setPauseState(false);
                // Looks up the item at the deck's index in videoItems and passes its film URL
                // through PcdnUtil before it is played.
                String url = PcdnUtil.pcdnUrl(getActivity(), videoItems.get(index).getFilm_url());
                //设置播放地址
                currentVideoPlayer.setVideoPath(url);
                //设置播放和wifi策略: 1025 自动播放, 1024 仅wifi下自动播放
                if (SettingUtil.getPlaySet(activity) == 1025
                        || (SettingUtil.getPlaySet(activity) == 1024 && !Network
                        .isMobileConnected(activity))) {
                    currentVideoPlayer.requestFocus();
                    currentVideoPlayer.autoStartPlay(true);
                }
            }

            @Override
            public void onCardVanish(View cardview, int index, SwipeCardsView.SlideType type) {

                // When the second-to-last card leaves, every tracked player is paused; with 10
                // items, the vanishing of index 8 triggers this.
                if(videoItems.size() > 1 && videoItems.size() - 2 == index){
                    pauseAllVideoPlayer(false);
                }

                // With 10 items, index 9 is the last card: the next page is requested, and
                // isFirstLoad is set so that loadDataStart shows the loading view.
                if(videoItems.size() > 0 && videoItems.size() - 1 == index){
                    //表示最后一个,便进行数据更新
                    currentPage++;
                    isFirstLoad = true;

                    pauseAllVideoPlayer(false);

                    loadDataStart();
                }
            }
        });

        return viewRoot;
    }

    /**
     * Set by the reload button; while it is true, onFailure does not step currentPage back again,
     * so repeated failed retries keep asking for the same page. Only a handled success clears it.
     */
    boolean isTryAgain = false;

    /**
     * Set when onFailure steps currentPage back, so the reload button can advance it again.
     */
    private boolean isPageSteppedBack = false;

    private void initHandleNetWorkView(View viewRoot) {

        noNet = viewRoot.findViewById(R.id.noNetContainer);
        loading = viewRoot.findViewById(R.id.loadingContainer);
        btnReload = (TextView) viewRoot.findViewById(R.id.btnReload);
        dialogBgView = viewRoot.findViewById(R.id.dialogBgView);

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTryAgain = true;
                // Trace: page 3 fails and onFailure drops currentPage to 2; reload raises it back
                // to 3 and clears the flag, so the failed page is requested again rather than page
                // 2.
                if (isPageSteppedBack) {
                    currentPage++;
                    isPageSteppedBack = false;
                }
                loadDataStart();
            }
        });
    }

    private void showLoadingView() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        if (loading.isShown())
            loading.setVisibility(View.GONE);
    }

    private void showNoNetView() {

        noNet.setVisibility(View.VISIBLE);

    }

    private void hideNoNetView() {

        noNet.setVisibility(View.GONE);
    }


    /**
     * Sets each player's pause flag to isCanHoldPaused and then pauses it; every call inside this
     * fragment passes false.
     */
    public void pauseAllVideoPlayer(boolean isCanHoldPaused){

        if(videoPlayers.size()>0){

            for (SubtitleMediaPlayerView player:videoPlayers) {

                player.setPauseState(isCanHoldPaused);
                player.onPause();
            }
        }
    }

    private void stopAllVideoPlayer(){

        if(videoPlayers.size()>0){
            for (SubtitleMediaPlayerView player:videoPlayers) {
                player.stopPlayback();
            }
        }
    }

    /**
     * Only clears the pause flag on each tracked player; nothing else is called on them.
     */
    public void setResetVideoPauseState(){
        if(videoPlayers.size()>0){
            for (SubtitleMediaPlayerView player:videoPlayers) {
                player.setPauseState(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoPlayers.size()>0){
            pauseAllVideoPlayer(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every player that has ever been shown.
        stopAllVideoPlayer();
    }


    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // The loading view appears only while isFirstLoad is set, as it is after a failure or when
        // the last card vanishes.
        if (isFirstLoad) {
            showLoadingView();
        }
        loadNoviceNewListData();
    }

    private void loadNoviceNewListData() {

        // Requests the inherited currentPage; success appends to videoItems, and failure may step
        // the page back.
        NoviceNewListParam param = new NoviceNewListParam(currentPage);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_NOVICE_FILM_LIST, param, new HandleServerErrorHandler(getContext(), true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logd(response.toString());
                try {
                    NoviceNewListModel listModel = Json.get().toObject(response.toString(), NoviceNewListModel.class);
                    // A permission-denied code hands off to the activity's login check; the result
                    // check below still runs afterwards.
                    if(listModel != null && listModel.code == ErrorCode.NorPermission.getCode()){
                        ((BaseActivity) getActivity()).isCheckLogin();
                    }
                    if(listModel != null && listModel.hasResult()){

                        // An empty page leaves the deck unchanged and only shows a toast.
                        if(listModel.data.size() > 0){
                            videoItems.addAll(listModel.data);

                            showCardsView();
                        }
                        else{
                            toast("没有更多作品了~");
                        }
                    }
                    if (isFirstLoad) {
                        hideNoNetView();
                        hideLoadingView();
                    }

                    //请求成功时
                    isFirstLoad = false;
                    // Clearing isTryAgain lets a later failure step currentPage back again.
                    isTryAgain = false;
                } catch (Exception e) {
                    // An exception while handling the response is treated like a network failure:
                    // the no-network view is shown and the next load shows the loading view, but
                    // currentPage is not stepped back.
                    e.printStackTrace();
                    showNoNetView();
                    isFirstLoad = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Steps back only above page 1, and only when not already retrying, so that a
                // later reload increments once back to the same page.
                if (currentPage > 1 && !isTryAgain) {
                    currentPage--;
                    isPageSteppedBack = true;
                }

                showNoNetView();

                // 请求失败,展示没有网络的页面,下次加载时重新显示加载页
                isFirstLoad = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome, so the loading view is hidden whether the request
                // succeeded or failed.
                hideLoadingView();
            }
        });
    }


    private void showCardsView() {
        // The first non-empty page creates the adapter over videoItems; later pages notify the
        // deck from currentIndex plus one. For example, after the last of 10 cards (index 9), the
        // deck resumes at index 10, the first new item.
        if (adapter == null) {
            adapter = new SwipeVideoAdapter(getActivity(), videoItems);
            swipeCardsView.setAdapter(adapter);
        } else {
            currentIndex ++;
            loge("showCardsView :"+currentIndex);
            swipeCardsView.notifyDatasetChanged(currentIndex);
        }
    }


}
