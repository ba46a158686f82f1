/*
 * Shows a horizontally paged list of recommended clips. Each card holds a video player with a
 * synced subtitle list, role and tag labels, a "do not recommend" link and a button that opens
 * CushionActivity for the clip. The first page of items arrives as a serialized GuessSourceDetail
 * argument, and further pages are fetched by page number when the user scrolls past the last card.
 * Page changes reset the previous card's player and record the source ids of cards the user has
 * seen or played. When the host NewUserRecommendActivity runs its finish hook, those ids are
 * posted to the server and the activity is finished once the request ends, or at once if no ids
 * were recorded.
 */
package com.renlevia.dubbingshow.act.like;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.view.recyclerviewpager.RecyclerViewPager;
import com.litesuits.common.assist.Network;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.like.GuessSourceDetail;
import com.evsavio.appsdk.modle.like.GuessSourceListModel;
import com.evsavio.appsdk.modle.like.GuessSourceListParam;
import com.evsavio.appsdk.modle.like.PostDisinclineParam;
import com.evsavio.appsdk.modle.like.RecommendReadParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.guessplayer.GuessMediaPlayerController;
import tv.danmaku.ijk.media.guessplayer.GuessSubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewUserRecommendFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the first page and handleGuessData reads it back.
     */
    private static String DATA_KEY = "first_recommend_data";
    /**
     * Items backing the pager adapter; filled from the argument, extended by each loaded page and
     * shrunk by removeGuessVideoById, so adapter positions index straight into it.
     */
    private List<GuessSourceDetail.ListBean> guessList = new ArrayList<>();
    @Bind(R.id.no_data_container)
    RelativeLayout noDataContainer;
    /**
     * Source ids, as strings, of cards shown after a page change or started playing;
     * collectPlayVideoIds keeps each id once, and submitUserPlayHistory posts the whole list.
     */
    private List<String> alreadyPlayingIds = new ArrayList<>();

    @Bind(R.id.recyclerViewpager)
    RecyclerViewPager recyclerViewPager;

    DubbingShowApplication mDubbingShowApplication;


    /**
     * Set from sdk.hasLogin() only when the argument holds items; it decides whether each card
     * shows the "do not recommend" link.
     */
    private boolean hasLogin = false;
    /**
     * Adapter position of the card on screen, updated by the page change listener and used by
     * onPause to reset only that card's player.
     */
    private int currentPlayingPosition = 0;
    /**
     * Every player view bound so far, each tagged with its current item's source id; holders are
     * recycled, so the list grows only up to the number of holders ever created.
     */
    private List<GuessSubtitleMediaPlayerView> players = new ArrayList<>();

    /**
     * handleGuessData reads this bundle without a null check, so the fragment has to be created
     * through this method.
     */
    public static NewUserRecommendFragment newInstance(GuessSourceDetail data) {
        NewUserRecommendFragment detailFragment = new NewUserRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY, data);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_newuser_recommend, null);
        mDubbingShowApplication = DubbingShowApplication.getInstance();
        // Binds noDataContainer and recyclerViewPager; onDestroyView releases the binding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // DisplayUtils is initialized here, before bindView reads its screen width when sizing
        // each player.
        DisplayUtils.init(getContext());
        // Order matters: guessList and isCanLoadMore are filled before the adapter is attached,
        // and checkNetWork runs last so its dialog opens over the built pager.
        handleGuessData();
        initViewPager();
        checkNetWork();
    }

    private void checkNetWork() {
        // Only on a mobile connection does a confirm dialog warn that playback uses mobile data;
        // cancel closes the host activity, while continue only dismisses the dialog.
        if (Network.isMobileConnected(activity)) {
            DialogUtil.showMyDialog3(getContext(), "网络提示", "当前是手机网络，播放视频会产生流量费用，还要继续吗？",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                            getActivity().finish();
                        }
                    }, "继续", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the card at currentPlayingPosition is reset here; the page change listener already
        // reset each card the user paged away from.
        stopPlayerByPosition(currentPlayingPosition);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every registered player and empties the list so no player is left running once the
        // fragment is gone.
        stopAllPlayerAndClear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because the cast needs getActivity() to be the attached
        // NewUserRecommendActivity.
        setPreformFinish();
    }

    private void setPreformFinish() {
        ((NewUserRecommendActivity) getActivity()).hookPreformFinish(new Runnable() {
            @Override
            public void run() {
                submitUserPlayHistory();
            }
        });
    }

    private void initViewPager() {
        // Horizontal layout so each card is one page of the RecyclerViewPager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(layoutManager);
        recyclerViewPager.setHasFixedSize(true);
        // The adapter reads guessList directly, so every change to that list is followed by a
        // notify call.
        recyclerViewPager.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyViewHolder(
                        LayoutInflater.from(getActivity()).inflate(R.layout.adapter_gallery_view, parent, false));
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, final int position) {
                // Binding both fills the card and registers its player under the item's source id,
                // so stopPlayerByPosition can find it later.
                final GuessSourceDetail.ListBean item = guessList.get(position);
                bindView(holder, item, position);
                handleAllPlayerState(holder, item);
            }

            @Override
            public int getItemCount() {
                return guessList.size();
            }
        });

        recyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The load-more check runs on every scroll callback, before the scale effect.
                hackRecyclerViewPagerScrolledLoadMore(recyclerView, layoutManager, dx);
                int childCount = recyclerViewPager.getChildCount();
                // No children means the adapter is empty, for example after the last item was
                // removed, so the empty view replaces the pager and all players stop.
                if (childCount == 0) {
                    showNoDataView();
                    stopAllPlayerAndClear();
                } else {
                    int width = recyclerViewPager.getChildAt(0).getWidth();
                    // padding is the gap on each side of the centered card; for a 1000 px pager
                    // with 800 px cards it is 100.
                    int padding = (recyclerViewPager.getWidth() - width) / 2;
                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);
                        float rate = 0;
                        // Cards whose left edge is at or left of padding shrink as they leave:
                        // with padding 100 and width 800, left 100 gives rate 0 and scale 1, left
                        // -300 gives rate 0.5 and scale 0.95, and a left below -700 gives rate 1
                        // and scale 0.9.
                        if (v.getLeft() <= padding) {
                            if (v.getLeft() >= padding - v.getWidth()) {
                                rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                            } else {
                                rate = 1;
                            }
                            v.setScaleY(1 - rate * 0.1f);
                            v.setScaleX(1 - rate * 0.1f);
                        } else {
                            // Cards right of padding grow as they approach the center: with the
                            // same sizes, left 900 (pager width minus padding) gives scale 0.9,
                            // left 500 gives rate 0.5 and scale 0.95, and any left beyond 900
                            // keeps rate 0 and scale 0.9.
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                            }
                            v.setScaleY(0.9f + rate * 0.1f);
                            v.setScaleX(0.9f + rate * 0.1f);
                        }
                    }
                }

            }
        });

        // Sets the resting scale after each layout, when no scroll has run yet, so the neighbors
        // of the centered card start at 0.9.
        recyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three children, the second child is the neighbor when the first
                // page is current and the first child otherwise; with three or more, children 0
                // and 2 are shrunk.
                if (recyclerViewPager.getChildCount() < 3) {
                    if (recyclerViewPager.getChildAt(1) != null) {
                        if (recyclerViewPager.getCurrentPosition() == 0) {
                            View v1 = recyclerViewPager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = recyclerViewPager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (recyclerViewPager.getChildAt(0) != null) {
                        View v0 = recyclerViewPager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (recyclerViewPager.getChildAt(2) != null) {
                        View v2 = recyclerViewPager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });

        recyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                loge("OnPageChanged: oldPosition " + oldPosition + " newPosition:" + newPosition);
                // The new position is recorded first, then the old card's player is reset, then
                // both cards' source ids are recorded as viewed.
                hookNewPlayPosition(newPosition);
                stopPlayerByPosition(oldPosition);
                collectReadVideoIdsByPosition(oldPosition);
                collectReadVideoIdsByPosition(newPosition);
            }

        });
    }

    private void hookNewPlayPosition(int newPosition) {
       currentPlayingPosition=newPosition;
    }

    private void handleAllPlayerState(MyViewHolder holder, GuessSourceDetail.ListBean item) {
      // The same view object comes back each time its holder is rebound, so its tag is overwritten
      // with the new item's source id and the contains check keeps the list free of duplicates.
      if (players!=null){
          holder.videoPlayer.setTag(item.getSource_id());
          if (!players.contains(holder.videoPlayer)){
              players.add(holder.videoPlayer);
          }
      }
    }

    private void stopPlayerByPosition(int position) {
        // Positions at or past the list size are ignored; otherwise every registered player whose
        // tag equals that item's source id is reset, so the match goes by id, not by adapter
        // position.
        if (guessList!=null && guessList.size()>position){
            long souceId = guessList.get(position).getSource_id();
            if (players!=null && players.size()>0){
                for (GuessSubtitleMediaPlayerView player : players) {
                    if ((Long)player.getTag()==souceId){
                        player.resetPanelAndPlayer();
                    }
                }
            }
        }
    }

    private void stopAllPlayerAndClear() {
        if (players!=null && players.size()>0){
            for (GuessSubtitleMediaPlayerView player : players) {
                if (player!=null){
                    // Null entries are skipped, and the list is cleared afterwards so later calls
                    // find nothing to stop.
                    player.stopPlayback();
                }
            }
            players.clear();
        }
    }

    /**
     * Paging guard: true after a non-empty first page or a non-empty loaded page; false while a
     * request runs, after an error, or when the server reports no more data.
     */
    boolean isCanLoadMore = false;

    private void hackRecyclerViewPagerScrolledLoadMore(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dx) {
        // Reads the pager's own layout manager for the last visible item and the passed one for
        // the count; both are the instance set in initViewPager.
        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        logd("onScrolled .....");
        // Fires only when the last item is visible, the scroll moved toward the end (dx above
        // zero) and paging is allowed; with 10 items the last visible position must be 9.
        if (lastVisibleItem >= totalItemCount - 1 && dx > 0 && isCanLoadMore) {
            logd("on load more  .....");
            //查找更多
            currentPage++;
            loadGuessSourceList();
            // Cleared at once so the many scroll callbacks that arrive before the response do not
            // request the same page again.
            isCanLoadMore = false;
            logd("ignore manually update!");
        }
    }

    /**
     * Runs on every bind, recycled holders included, so each step overwrites state the holder may
     * still carry from its previous item.
     */
    private void bindView(final MyViewHolder holder, final GuessSourceDetail.ListBean item, final int position) {

        // 配置播放器view
        holder.videoPlayer.getLayoutParams().height =
                (DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(10) - DisplayUtils.dp2px(60)) * 9 / 16;
        // The height set above is 9/16 of the screen width minus 10 dp and 60 dp, by integer
        // division: on a 1080 px screen where those are 30 and 180 px, (1080 - 30 - 180) * 9 / 16
        // = 489 px. The player is then reset and kept from auto-starting so a recycled card does
        // not continue its old clip.
        holder.videoPlayer.stopShowSubitlte();
        holder.videoPlayer.resetPanelAndPlayer();
        holder.videoPlayer.autoStartPlay(false);
        holder.videoPlayer.onSuspend();
        // Cover images are loaded through ImageOpiton whenever the player asks for one.
        holder.videoPlayer.setOnLoadImageListener(new GuessSubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView imageView, String imagePath) {
                ImageOpiton.loadImageView(imagePath, imageView);
            }
        });
        holder.videoPlayer.setVideoAndImagePath(item.getVideo_url(), item.getImg_url());

        // 配置播放器view上的内容
        handleVideoSrt(holder, item);
        //设置时长
        setVideoTimeStr(holder, item.getVideo_time());
        //设置角色
        handleRoleViews(item.getRoles(), holder.tvRoleTag, holder.tvRole1, holder.tvRole2);
        //设置tag
        setVideoTag(item.getTag(), holder.tvTagContainer, holder.tvTag);
        // 不推荐了拉
        holder.noReplay.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
        // The click captures this bind's item and position, so a later removal uses the position
        // the card had when it was bound.
        holder.noReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeNoreplayAction(item, position);
            }
        });
        setOnReplayButtonLinkLine(holder.noReplay);
        // 配置view
        holder.dubbingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the start source on the shared application object before opening
                // CushionActivity with the source id as a string extra named "sourceid".
                mDubbingShowApplication.startfrom = Config.START_FROM_SOURCE_LIKE;
                MobclickAgent.onEvent(getActivity(), "dubbing1", "猜你喜欢立即配音");

                Intent intent = new Intent(getActivity(), CushionActivity.class);
                intent.putExtra("sourceid", String.valueOf(item.getSource_id()));
                startActivity(intent);
            }
        });

        // Starting playback records the clip as played; pausing stops subtitles and rewinds the
        // subtitle list, and resuming starts subtitles again.
        holder.videoPlayer.setOnPlayerControllerListener(new GuessMediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                //starplay start
                collectPlayVideoIds(GlobalUtils.getString(item.getSource_id()));
            }

            @Override
            public void onPause() {
                // Exceptions from the reset are printed and swallowed, so a pause callback cannot
                // crash the fragment.
                try {
                    holder.videoPlayer.stopShowSubitlte();
                    resetVideoViewAndSubtitleView(holder.videoPlayer, holder.listView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResume() {
                holder.videoPlayer.startShowSubtitle();
            }
        });

        // Only error and completion act here: both reset the controller panel and clear the
        // highlighted subtitle lines.
        holder.videoPlayer.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                resetVideoViewAndSubtitleView(holder.videoPlayer, holder.listView);
            }

            @Override
            public void onCompleted(IMediaPlayer mp) {
                resetVideoViewAndSubtitleView(holder.videoPlayer, holder.listView);
            }
        });

    }

    private void setOnReplayButtonLinkLine(TextView noReplay) {
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on right after.
        noReplay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        noReplay.getPaint().setAntiAlias(true);                    //抗锯齿
    }

    private void setVideoTimeStr(MyViewHolder holder, String time) {
        // An empty or null time hides the label but keeps its space (INVISIBLE, not GONE).
        if (TextUtils.isEmpty(time)) {
            holder.tvTime.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTime.setText(time);
            holder.tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Out-of-range positions and null entries are skipped, so a position left over from a removed
     * item records nothing.
     */
    private void collectReadVideoIdsByPosition(int oldPosition) {
        if (guessList != null && guessList.size() > oldPosition && guessList.get(oldPosition) != null){
            long sourceId = guessList.get(oldPosition).getSource_id();
            collectPlayVideoIds(GlobalUtils.getString(sourceId));
        }
    }

    /**
     * A linear contains check keeps each id in the list once.
     */
    private void collectPlayVideoIds(String sourceId) {
        if (!alreadyPlayingIds.contains(sourceId)) {
            alreadyPlayingIds.add(sourceId);
        }
    }

    /**
     * remove(Object) drops the first equal string; an absent id changes nothing.
     */
    private void removePlayVideoIds(String sourceId) {
        if (alreadyPlayingIds.contains(sourceId)) {
            alreadyPlayingIds.remove(sourceId);
        }
    }

    /**
     * Rewinds the controller panel and, when the subtitle list already has its adapter, clears
     * read flags and scrolls it to the top; a list with no adapter yet is left alone.
     */
    private void resetVideoViewAndSubtitleView(GuessSubtitleMediaPlayerView videoPlayer, ListView listView) {
        try {
            videoPlayer.resetPlayControllerPanel();
            if (listView != null && listView.getAdapter() != null) {
                ((MySRTAdapter) listView.getAdapter()).resetAllReadState(listView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVideoTag(String tag, FrameLayout tvTagContainer, TextView tvTag) {
        // Container and text are shown and hidden together, so an empty tag leaves no empty frame.
        if (TextUtils.isEmpty(tag)) {
            tvTagContainer.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        } else {
            tvTagContainer.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        }
    }

    private void handleRoleViews(List<GuessSourceDetail.ListBean.RolesBean> roles, TextView tvRoleTag, TextView tvRole1, TextView tvRole2) {
        // Up to two roles are shown; a null entry or a missing second role hides that slot, and no
        // roles hides both slots while the heading keeps its space.
        if (roles != null && roles.size() > 0) {
            tvRoleTag.setVisibility(View.VISIBLE);
            if (roles.get(0) != null) {
                setTextViewRole(roles.get(0), tvRole1);
            } else {
                tvRole1.setVisibility(View.GONE);
            }
            if (roles.size()>1 && roles.get(1) != null) {
                setTextViewRole(roles.get(1), tvRole2);
            } else {
                tvRole2.setVisibility(View.GONE);
            }
        } else {
            tvRoleTag.setVisibility(View.INVISIBLE);
            tvRole1.setVisibility(View.GONE);
            tvRole2.setVisibility(View.GONE);
        }
    }

    private void setTextViewRole(GuessSourceDetail.ListBean.RolesBean rolesBean, TextView tvRole) {
        // A null role leaves the view as it was.
        if (rolesBean != null) {
            tvRole.setText(rolesBean.getName());
            tvRole.setVisibility(View.VISIBLE);
            // 1: male, 2: female
            switch (rolesBean.getGender()) {
                case 1:
                    setTextCompoundDrawable(tvRole, R.drawable.sucaiku_icon_recommend_man);
                    break;
                case 2:
                    setTextCompoundDrawable(tvRole, R.drawable.sucaiku_icon_recommend_woman);
                    break;
                default:
                    tvRole.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
    }

    private void setTextCompoundDrawable(TextView targetView, int drawableResouce) {
        // The icon goes on the right side and the other three drawable slots are cleared.
        Drawable drawable = getResources().getDrawable(drawableResouce);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        targetView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The subtitle cache file is named by srt id, not by source id.
     */
    private void handleVideoSrt(final MyViewHolder holder, GuessSourceDetail.ListBean item) {
        String srtUrl = item.getSrt_url();
        final String filmId = String.valueOf(item.getSrt_id());
        loadSrtFile(filmId, srtUrl, holder);
    }

    private void loadSrtFile(final String filmId, final String srtFileUrl, final MyViewHolder holder) {
        // A null URL clears the list tag, so a download still running for this holder fails the
        // URL check, then the no-subtitles state is shown.
        if (srtFileUrl == null) {
            holder.listView.setTag(null);
            setNoSRTDataView(holder, null);
            setVideoSRTData(holder, null);
        } else {
            holder.listView.setTag(srtFileUrl);
            // Downloads are cached under the temp dir as the srt id plus ".srt"; an existing file
            // is parsed directly without a network request.
            File downloadSubtitleFile = new File(Common.TEMP_DIR + "/" + filmId + ".srt");
            if (downloadSubtitleFile.exists()) {
                processSrtStart(holder, downloadSubtitleFile, srtFileUrl, filmId);
            } else {
                // On failure the file is deleted so a later call does not take it for a cached
                // copy, and the error view shows only if the holder is still bound to this URL.
                HttpClient.getVedioFile(srtFileUrl, new FileAsyncHttpResponseHandler(downloadSubtitleFile) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, File file) {
                        try {
                            if (file != null) {
                                file.delete();
                            }
                            if (srtFileUrl.equals(holder.listView.getTag())) {
                                showLoadSrtError(holder, filmId, srtFileUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          File file) {
                        logd("下载字幕文件成功~");
                        // Success does not check the tag here; processSrtStart checks it before
                        // touching the list.
                        processSrtStart(holder, file, srtFileUrl, filmId);
                    }
                });
            }
        }
    }

    private void showLoadSrtError(final MyViewHolder holder, final String filmId, final String srtFileUrl) {
        // The reload button repeats the same cache lookup or download for the same holder.
        holder.reloadContainer.setVisibility(View.VISIBLE);
        holder.btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSrtFile(filmId, srtFileUrl, holder);
            }
        });
    }

    private void processSrtStart(final MyViewHolder holder, final File file, final String srtFileUrl, final String filmId) {
        // Each parsed entry is passed to SRTUtil.handleSRT15 together with tempLists, which
        // becomes the list shown; a null parse result leaves it empty.
        final List<SRTEntity> tempLists = new ArrayList<>();
        List<SRTEntity> list = SRTUtil.processSrtFilemore(file);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SRTEntity srtEntity = list.get(i);
                SRTUtil.handleSRT15(tempLists, srtEntity);
            }
        }
        // consume all touches so the subtitle list cannot be scrolled by hand
        holder.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The list tag holds the URL of the item the holder is bound to; a download that finishes
        // after the holder was rebound to another item fails this check and is dropped.
        if (holder.listView != null && holder.listView.getTag() != null && ((String) holder.listView.getTag()).equals(srtFileUrl)) {
            holder.listView.setAdapter(new MySRTAdapter(getContext(), tempLists));
            setNoSRTDataView(holder, tempLists);
            setVideoSRTData(holder, tempLists);
        }

    }

    /**
     * Hands the entries to the player and relays its progress to the adapter, which highlights the
     * entry whose time range contains it; a null list is passed on as is.
     */
    private void setVideoSRTData(final MyViewHolder holder, final List<SRTEntity> tempLists) {
        if (holder.videoPlayer != null) {
            holder.videoPlayer.setVideoSubtitleData(tempLists);
            holder.videoPlayer.startShowSubtitle();
            holder.videoPlayer.setOnSubtitleProgressListener(new GuessSubtitleMediaPlayerView.OnSubtitleProgressListener() {
                @Override
                public void onSubtitleProgress(long progress) {
                    try {
                        if (holder.listView != null && holder.listView.getAdapter() != null) {
                            ((MySRTAdapter) holder.listView.getAdapter()).showSubtitles(holder.listView, progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The reload view is hidden either way; the no-subtitles view shows only for a null or empty
     * list.
     */
    private void setNoSRTDataView(MyViewHolder holder, List<SRTEntity> tempLists) {
        if (tempLists == null || tempLists.size() == 0) {
            holder.noDataContainer.setVisibility(View.VISIBLE);
            holder.reloadContainer.setVisibility(View.GONE);
        } else {
            holder.noDataContainer.setVisibility(View.GONE);
            holder.reloadContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        ButterKnife.unbind(this);
    }

    private void handleGuessData() {
        // A null or empty list shows the empty view, and then paging stays off and hasLogin stays
        // false.
        GuessSourceDetail sourceDetail = (GuessSourceDetail) getArguments().getSerializable(DATA_KEY);
        List<GuessSourceDetail.ListBean> list = sourceDetail.getList();
        if (list != null && list.size() > 0) {
            guessList.addAll(list);
            isCanLoadMore = true;
            hasLogin = sdk.hasLogin();
        } else {
            showNoDataView();
        }
    }

    /**
     * The pager becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    private void showNoDataView() {
        noDataContainer.setVisibility(View.VISIBLE);
        recyclerViewPager.setVisibility(View.INVISIBLE);
    }

    private void executeNoreplayAction(final GuessSourceDetail.ListBean item, final int position) {
        // Confirming posts the dislike for this item with the position the card had at bind time.
        DialogUtil.showMyDialog(getContext(), "", "以后再也不推荐这个素材?",
                "取消", "确认", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        submitNoReplay(item.getSource_id(), position);
                    }
                });
    }

    private void submitNoReplay(final long sourceId, final int position) {
        PostDisinclineParam disinclineParam = new PostDisinclineParam(sourceId);
        // The card is removed only when the server reports success with a non-null message; a
        // failure leaves it in place.
        HttpHelper.exePostUrl(getContext(), disinclineParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess() && model.msg != null) {
                    stopPlayerByPosition(position);
                    removeGuessVideoById(sourceId, position);
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    private void removeGuessVideoById(long souceId, int position) {
        // A zero id or an empty list returns at once; otherwise the first item with the id is
        // removed and the loop breaks immediately, since iterating on after remove would throw
        // ConcurrentModificationException.
        if (souceId == 0 || guessList.size() <= 0) return;
        for (GuessSourceDetail.ListBean item : guessList) {
            if (item.getSource_id() == souceId) {
                guessList.remove(item);
                // The full refresh after the removal notice also rebinds the remaining cards, so
                // their captured positions match the shortened list.
                recyclerViewPager.getAdapter().notifyItemRemoved(position);
                recyclerViewPager.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    private void loadGuessSourceList() {
        // The page number goes out with the device token; the caller has already incremented
        // currentPage.
        GuessSourceListParam guessSourceListParam = new GuessSourceListParam(AppSdk.getDevicetoken(), currentPage);
        HttpHelper.exeGet(getContext(), guessSourceListParam, new SampleProgressHandler<GuessSourceListModel>(GuessSourceListModel.class, getContext(), true) {
            @Override
            public void onSuccess(GuessSourceListModel model) {
                if (model != null && model.isSuccess()) {
                    // is_complete equal to 0 ends paging and shows the server message; otherwise a
                    // non-empty list is appended and paging is enabled again. A successful but
                    // empty answer leaves paging off.
                    if (model.data != null && model.data.getIs_complete() == 0) {
                        if (model.msg != null) {
                            toast(model.msg);
                        }
                        isCanLoadMore = false;
                    } else if (model.data != null && model.data.getList() != null && model.data.getList().size() > 0) {
                        guessList.addAll(model.data.getList());
                        recyclerViewPager.getAdapter().notifyDataSetChanged();
                        isCanLoadMore = model.data.getList().size() > 0;
                    }
                }
            }

            @Override
            public void onError(String error) {
                // The page counter is rolled back to the last page loaded, so the failed page is
                // not counted as loaded.
                currentPage--;
                toast(error);
                isCanLoadMore = false;
            }
        });
    }

    private void submitUserPlayHistory() {
        // The first card is added because it is on screen from the start, and no page change fires
        // for it.
        putGuessFirstData();
        // With no ids the host finishes at once; otherwise it finishes when the post ends, on
        // success or failure alike.
        if (alreadyPlayingIds != null && alreadyPlayingIds.size() == 0) {
            ((NewUserRecommendActivity) getActivity()).finishwithNoAnim();
            return;
        }
        RecommendReadParam recommendReadParam = new RecommendReadParam(alreadyPlayingIds);
        HttpHelper.exePost1(getContext(), recommendReadParam, new ProgressHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ((NewUserRecommendActivity) getActivity()).finishwithNoAnim();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ((NewUserRecommendActivity) getActivity()).finishwithNoAnim();
            }
        });

    }

    private void putGuessFirstData() {
        // Skipped when the list is empty or its first item is null.
        if (guessList != null && guessList.size() > 0 && guessList.get(0) != null) {
            collectPlayVideoIds(GlobalUtils.getString(guessList.get(0).getSource_id()));
        }
    }


    /**
     * Holds one card's views; ButterKnife binds them once per holder, and bindView refills them
     * each time the holder is reused.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.list_view)
        ListView listView;
        @Bind(R.id.no_srt_data_container)
        RelativeLayout noDataContainer;
        @Bind(R.id.try_reload_container)
        RelativeLayout reloadContainer;
        @Bind(R.id.btnReload)
        TextView btnReload;

        @Bind(R.id.media_player_container)
        RelativeLayout mediaPlayerContainer;
        @Bind(R.id.video_player)
        GuessSubtitleMediaPlayerView videoPlayer;

        @Bind(R.id.role_tag)
        TextView tvRoleTag;
        @Bind(R.id.role_1)
        TextView tvRole1;
        @Bind(R.id.role_2)
        TextView tvRole2;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_tag_container)
        FrameLayout tvTagContainer;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.no_replay)
        TextView noReplay;
        @Bind(R.id.dubbing_now)
        TextView dubbingNow;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows one row per subtitle entry and highlights entries whose read flag is set; the flags
     * live on the SRTEntity objects of the list passed in, which the adapter keeps by reference.
     */
    static class MySRTAdapter extends BaseAdapter {
        List<SRTEntity> entityList = new ArrayList<>();
        private Context mContext;

        MySRTAdapter(Context context, List<SRTEntity> srtLists) {
            // A null list keeps the empty default, so getCount returns 0.
            if (srtLists != null) {
                this.entityList = srtLists;
            }
            mContext = context;
        }

        @Override
        public int getCount() {
            return entityList.size();
        }

        @Override
        public SRTEntity getItem(int i) {
            return entityList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            SRTEntity item = getItem(i);
            ViewHolder viewHolder;
            // Rows are inflated once and reused through the ViewHolder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_srt_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.srtText.setText(getSRTContent(item));
            // Read and unread rows get different text colors, set on every bind so a reused row
            // drops its old color.
            if (item.isRead()) {
                viewHolder.srtText.setTextColor(Color.parseColor("#FF6A52"));
            } else {
                viewHolder.srtText.setTextColor(Color.parseColor("#7D7D7D"));
            }
            return convertView;
        }

        private String getSRTContent(SRTEntity item) {
            // An empty role shows the content alone; otherwise the row reads as the role, a colon
            // and the content.
            return TextUtils.isEmpty(item.getRole()) ? GlobalUtils.getString(item.getContent()) : item.getRole() + ": " + item.getContent();
        }

        public void resetAllReadState(final ListView listView) {
            try {
                // An empty list returns early; otherwise every flag is cleared, the list starts
                // scrolling to the top, a delayed check repeats that scroll, and the rows are
                // redrawn.
                if (entityList == null || entityList.size() == 0) {
                    return;
                }
                if (listView != null && entityList != null && entityList.size() > 0) {
                    for (SRTEntity entity : entityList) {
                        entity.setRead(false);
                    }
                    listView.smoothScrollToPosition(0);
                    checkListScrollTopPositionTop(listView);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void checkListScrollTopPositionTop(final ListView listView) {
            // After 100 ms the first visible row is checked, and the scroll to row 0 is issued
            // again if the list has not reached it.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int firstVisibleItem = listView.getFirstVisiblePosition();
                        if (firstVisibleItem != 0) {
                            listView.smoothScrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }

        public void showSubtitles(ListView listView, long currentPosition) {
            // Clears all flags and marks only the first entry whose time range contains the
            // progress; when none matches, the flags are cleared but no redraw is requested here.
            if (entityList != null && entityList.size() > 0) {
                clearSRTEntityReadTag(entityList);
                for (int i = 0; i < entityList.size(); i++) {
                    if (isCanShowSRT(currentPosition, entityList.get(i))) {
                        entityList.get(i).setRead(true);
                        scoreSrtToVisibilityArea(listView, i);
                        notifyDataSetChanged();
                        break;
                    }
                }

            }
        }

        private void clearSRTEntityReadTag(List<SRTEntity> entityList) {
            for (SRTEntity entity : entityList) {
                entity.setRead(false);
            }
        }

        private void scoreSrtToVisibilityArea(ListView listView, int i) {
            // Aims past i by one less than the visible row span, then selects i: with rows 0 to 4
            // visible and i = 6 the target is 6 + 4 - 0 - 1 = 9, and the selection then moves to
            // 6.
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int target = i + lastVisiblePosition - firstVisiblePosition - 1;
            listView.smoothScrollToPosition(target);
            listView.setSelection(i);
        }

        private boolean isCanShowSRT(long currentPosition, SRTEntity srt) {
            // Both bounds are exclusive: for an entry from 1000 to 3000, progress 2000 matches
            // while 1000 and 3000 do not.
            return (srt.getStarttime() < currentPosition && currentPosition < srt.getEndtime());
        }

        /**
         * Row holder for the subtitle list, bound to the row's text view.
         */
        static class ViewHolder {
            @Bind(R.id.srt_text)
            TextView srtText;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
