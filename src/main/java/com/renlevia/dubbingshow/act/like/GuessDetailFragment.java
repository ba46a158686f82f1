/*
 * Shows recommended video clips as a horizontally paged carousel of cards. Each card has a
 * subtitle-synced player, a scrolling subtitle list, roles, a tag, a duration, and buttons to
 * start dubbing or to stop recommending the clip. The list starts with the Serializable detail
 * passed to newInstance. It grows by paged requests when the user scrolls right past the last card
 * while isCanLoadMore is set. Player views bound by the adapter are kept in players and matched to
 * items by a source-id tag, so page changes, pause and destroy can stop them. Source ids the user
 * paged to or played collect in alreadyPlayingIds and are posted from the host activity's finish
 * hook, after which the activity finishes.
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

public class GuessDetailFragment extends BaseFragment {


    /**
     * Bundle key used both by newInstance to store the detail and by handleGuessData to read it
     * back, so the two must stay in step.
     */
    private static String DATA_KEY = "guess_data";

    /**
     * Items the adapter shows, in page order; adapter positions and the positions given to
     * OnPageChanged index straight into this list. It is filled from the arguments, appended to by
     * loadGuessSourceList and shrunk by removeGuessVideoById.
     */
    private List<GuessSourceDetail.ListBean> guessList = new ArrayList<>();
    /**
     * Source ids, as strings, the user has paged to or started playing; collectPlayVideoIds keeps
     * it free of duplicates, and submitUserPlayHistory posts it when the screen closes.
     */
    private List<String> alreadyPlayingIds = new ArrayList<>();
    @Bind(R.id.recyclerViewpager)
    RecyclerViewPager recyclerViewPager;
    /**
     * Set in onCreateView from the host activity; the dubbing button writes startfrom on it before
     * launching CushionActivity.
     */
    DubbingShowApplication mDubbingShowApplication;
    /**
     * Set only by handleGuessData when the initial list is non-empty; bindView uses it to show or
     * hide the stop-recommending link on every card.
     */
    private boolean hasLogin = false;
    @Bind(R.id.no_data_container)
    RelativeLayout noDataContainer;
    /**
     * Page index last reported by OnPageChanged, starting at 0 for the first card; onPause stops
     * the player of this page only.
     */
    private int currentPlayingPosition = 0;
    /**
     * Every distinct player view the adapter has bound, each tagged with the source id of the item
     * it last showed. Entries are not dropped when a card is recycled, only by
     * stopAllPlayerAndClear.
     */
    private List<GuessSubtitleMediaPlayerView> players = new ArrayList<>();

    /**
     * Keeps the detail in the fragment arguments rather than a field, so it is still there when
     * the system re-creates the fragment.
     */
    public static GuessDetailFragment newInstance(GuessSourceDetail data) {
        GuessDetailFragment detailFragment = new GuessDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable(DATA_KEY, data);
        detailFragment.setArguments(b);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess_detail, null);
        // Casts the host to GuessLikeActivity, as setPreformFinish does; the fragment expects to
        // be hosted only by that activity.
        mDubbingShowApplication = ((DubbingShowApplication) (((GuessLikeActivity) getActivity()).getApplication()));
        // Fills the @Bind fields recyclerViewPager and noDataContainer, which onViewCreated and
        // every later step rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before initViewPager, so any card binding that reads DisplayUtils sizes runs
        // after this setup.
        DisplayUtils.init(getContext());
        // Order matters: handleGuessData fills guessList and sets isCanLoadMore and hasLogin
        // before initViewPager attaches the adapter, so the first bind already sees them.
        handleGuessData();
        initViewPager();
        checkNetWork();
    }

    private void checkNetWork() {
        // The dialog appears only when the device reports a mobile connection; on other networks
        // nothing is shown.
        if (Network.isMobileConnected(activity)) {
            DialogUtil.showMyDialog3(getContext(),"网络提示","当前是手机网络，播放视频会产生流量费用，还要继续吗？",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                            // Cancel closes the dialog and finishes the host activity, leaving the
                            // screen before any video plays.
                            getActivity().finish();
                        }
                    }, "继续", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // Continue only closes the dialog and leaves the screen as it is.
                            DialogUtil.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current page's player is reset here; players of pages left earlier were already
        // reset by OnPageChanged.
        stopPlayerByPosition(currentPlayingPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every tracked player and empties the list so no player outlives the fragment.
        stopAllPlayerAndClear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because the activity is attached by this point and the hook is installed
        // on it.
        setPreformFinish();
    }

    private void setPreformFinish() {
        ((GuessLikeActivity) getActivity()).hookPreformFinish(new Runnable() {
            @Override
            public void run() {
                submitUserPlayHistory();
            }
        });
    }

    private void initViewPager() {

        // Horizontal and not reversed, so dx greater than zero in onScrolled means the content
        // moves toward later items.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(layoutManager);

        // Tells the RecyclerView that adapter changes don't alter its own size, so inserts and
        // removals need no relayout of the pager itself.
        recyclerViewPager.setHasFixedSize(true);

        recyclerViewPager.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(GuessDetailFragment.this.getActivity()).inflate(R.layout.adapter_gallery_view, parent, false));
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                // The adapter count is guessList.size(), so position is always a valid index here.
                GuessSourceDetail.ListBean item = guessList.get(position);
                bindView(holder, item,position);
                // Runs after bindView on every bind, so a recycled player view gets the new item's
                // source id as its tag.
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

                // The load-more check runs first, on every scroll callback, before the card
                // scaling below.
                hackRecyclerViewPagerScrolledLoadMore(recyclerView, layoutManager, dx);

                //1.得到正在展示的item的个数
                int childCount = recyclerViewPager.getChildCount();
                // No children means the adapter is empty, for example after the last card was
                // removed, so the empty view replaces the pager and all players stop.
                if (childCount == 0) {
                    showNoDataView();
                    stopAllPlayerAndClear();
                } else {
                    // Uses the first child's width for every card. padding is the left edge a
                    // centred card would have; for example a 1080 px pager with 900 px cards gives
                    // padding 90.
                    int width = recyclerViewPager.getChildAt(0).getWidth();
                    //2.求得Recyclerview的左边的padding值
                    int padding = (recyclerViewPager.getWidth() - width) / 2;

                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);
                        float rate = 0;
                        //4.判断滑动时居中的view
                        if (v.getLeft() <= padding) {
                            if (v.getLeft() >= padding - v.getWidth()) {
                                rate = (padding - v.getLeft()) * 1f / v.getWidth();
                            } else {
                                rate = 1;
                            }
                            v.setScaleY(1 - rate * 0.1f);
                            v.setScaleX(1 - rate * 0.1f);

                        } else {
                            // Cards right of the centre slot grow from 0.9 toward 1 as they
                            // approach it. For example, pager 1080, padding 90, left 540 gives
                            // rate (1080-90-540)/900 = 0.5 and scale 0.95. Cards starting past
                            // width minus padding keep rate 0 and scale 0.9.
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                            }
                            v.setScaleY(0.9f + rate * 0.1f);
                            v.setScaleX(0.9f + rate * 0.1f);
                        }
                    }
                }
            }
        });
        // After a layout, sets the side cards to 0.9 scale so the neighbours start smaller than
        // the centre card.
        recyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three children only one neighbour is visible: on page 0 it is
                // child 1, to the right; otherwise it is child 0, to the left.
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
                    // With three or more children, children 0 and 2 are taken as the cards on
                    // either side of the centre.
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
                // Order: the current page is recorded first, then the old page's player is reset,
                // then both pages are counted as viewed.
                hookNewPlayPosition(newPosition);
                stopPlayerByPosition(oldPosition);
                // Both the page left and the page reached count as viewed even if nothing was
                // played; collectPlayVideoIds ignores ids already present.
                collectReadVideoIdsByPosition(oldPosition);
                collectReadVideoIdsByPosition(newPosition);
            }
        });

    }

    private void hookNewPlayPosition(int newPosition) {
        currentPlayingPosition = newPosition;
    }

    private void handleAllPlayerState(MyViewHolder holder, GuessSourceDetail.ListBean item) {
        if (players != null) {
            // The tag is rewritten on each bind, so stopPlayerByPosition always matches a view
            // against the item it currently shows.
            holder.videoPlayer.setTag(item.getSource_id());
            // contains keeps a reused view from being added twice, since the same holder is bound
            // again for other positions.
            if (!players.contains(holder.videoPlayer)) {
                players.add(holder.videoPlayer);
            }
        }
    }

    private void stopPlayerByPosition(int position) {
        // Positions beyond the list are ignored. Every tracked player whose tag equals the item's
        // source id is reset, so a view still holding that id is caught even after recycling.
        if (guessList != null && guessList.size() > position) {
            long souceId = guessList.get(position).getSource_id();
            if (players != null && players.size() > 0) {
                for (GuessSubtitleMediaPlayerView player : players) {
                    // The tag is the Long set by handleAllPlayerState; the cast unboxes it for a
                    // numeric comparison with souceId.
                    if (((Long) (player.getTag())) == souceId) {
                        player.resetPanelAndPlayer();
                    }
                }
            }
        }
    }

    private void stopAllPlayerAndClear() {
        if (players != null && players.size() > 0) {
            for (GuessSubtitleMediaPlayerView player : players) {
                if (player != null) {
                    player.stopPlayback();
                }
            }
            // After clearing, views bound again register themselves anew through
            // handleAllPlayerState.
            players.clear();
        }
    }

    /**
     * Loads the next page when the last visible item is the final item, the scroll moves right and
     * loading is enabled. For example, with 10 items, lastVisibleItem 9 is at least 10 - 1, so it
     * triggers.
     */
    private void hackRecyclerViewPagerScrolledLoadMore(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dx) {
        int lastVisibleItem = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        logd("onScrolled .....");
        if (lastVisibleItem >= totalItemCount - 1 && dx > 0 && isCanLoadMore) {
            logd("on load more  .....");
            // The page number advances before the request; onError steps it back.
            currentPage++;
            loadGuessSourceList();
            // Cleared at once so later scroll callbacks don't send more requests while this one is
            // pending; the response sets it again.
            isCanLoadMore = false;
            logd("ignore manually update!");
        }
    }

    /**
     * True after a non-empty initial list and after a page that returned items. False while a
     * request is pending, after an error, or once the server reports is_complete as 0.
     */
    boolean isCanLoadMore = false;

    private void bindView(final MyViewHolder holder, final GuessSourceDetail.ListBean item, final int position) {

        // Card width is the screen width less 10 dp and 60 dp of margins, and the player height
        // keeps 16:9. For example, a 1080 px screen at density 3 gives 1080-30-180 = 870 and
        // height 870*9/16 = 489 with integer division.
        int mMediaPlayWidth = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(10) - DisplayUtils.dp2px(60);

        holder.videoPlayer.getLayoutParams().height = mMediaPlayWidth * 9 / 16;
        // Holders are reused, so subtitles, panel and player state left by the previous item are
        // cleared first, and autoStartPlay(false) keeps the card from playing as soon as it binds.
        holder.videoPlayer.stopShowSubitlte();
        holder.videoPlayer.resetPanelAndPlayer();
        holder.videoPlayer.autoStartPlay(false);
        holder.videoPlayer.onSuspend();
        holder.videoPlayer.setOnLoadImageListener(new GuessSubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView imageView, String imagePath) {
                ImageOpiton.loadImageView(imagePath, imageView);
            }
        });
        holder.videoPlayer.setVideoAndImagePath(item.getVideo_url(), item.getImg_url());

        // Starts the subtitle load, which may finish asynchronously after the rest of this method.
        handleVideoSrt(holder, item);
        // 设置播放视频的时间
        setVideoTimeStr(holder, item.getVideo_time());
        // 设置演员
        handleRoleViews(item.getRoles(), holder.tvRoleTag, holder.tvRole1, holder.tvRole2);
        // 设置标签
        setVideoTag(item.getTag(), holder.tvTagContainer, holder.tvTag);
        // Shown only to logged-in users; INVISIBLE keeps its space, so the card layout doesn't
        // shift.
        holder.noReplay.setVisibility(!hasLogin ? View.INVISIBLE:View.VISIBLE);
        holder.noReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and later given to removeGuessVideoById
                // for notifyItemRemoved.
                executeNoreplayAction(item,position);
            }
        });
        setOnReplayButtonLinkLine(holder.noReplay);
        holder.dubbingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startfrom is set on the application before CushionActivity starts, and the
                // source id goes as a string extra named sourceid.
                mDubbingShowApplication.startfrom = Config.START_FROM_SOURCE_LIKE;
                MobclickAgent.onEvent(getActivity(), "dubbing1", "猜你喜欢立即配音");
                Intent intent = new Intent(getActivity(), CushionActivity.class);
                intent.putExtra("sourceid", String.valueOf(item.getSource_id()));
                startActivity(intent);

            }
        });

        // onPlay records the item as viewed. onPause stops the subtitle display and resets the
        // panel and list highlight. onResume restarts the subtitle display.
        holder.videoPlayer.setOnPlayerControllerListener(new GuessMediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                collectPlayVideoIds(GlobalUtils.getString(item.getSource_id()));
            }

            @Override
            public void onPause() {
                // Any exception during the reset is printed and swallowed, so it doesn't propagate
                // into the player's callback.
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
        // Error and completion both return the panel and subtitle list to their start state; the
        // pause and resume callbacks here do nothing.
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
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        noReplay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noReplay.getPaint().setAntiAlias(true);
    }

    private void setVideoTimeStr(MyViewHolder holder, String time) {
        // A null or empty time hides the label but keeps its space with INVISIBLE.
        if (TextUtils.isEmpty(time)){
            holder.tvTime.setVisibility(View.INVISIBLE);
        }else{
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(time);
        }
    }

    private void collectReadVideoIdsByPosition(int oldPosition) {
        // Positions past the end of the list and null items are skipped, so a stale position after
        // a removal records nothing.
        if (guessList != null && guessList.size() > oldPosition) {
            if (guessList.get(oldPosition) != null) {
                long sourceId = guessList.get(oldPosition).getSource_id();
                collectPlayVideoIds(GlobalUtils.getString(sourceId));
            }
        }

    }

    private void collectPlayVideoIds(String sourceId) {
        // Keeps each id once, in order of first view, so the posted history has no duplicates.
        if (!alreadyPlayingIds.contains(sourceId)) {
            alreadyPlayingIds.add(sourceId);
        }
    }

    private void removePlayVideoIds(String sourceId){
        // remove(Object) drops the first equal string; since collectPlayVideoIds keeps ids unique,
        // that is the only copy.
        if (alreadyPlayingIds.contains(sourceId)){
            alreadyPlayingIds.remove(sourceId);
        }
    }

    private void resetVideoViewAndSubtitleView(GuessSubtitleMediaPlayerView videoPlayer, ListView listView) {
        try {
            videoPlayer.resetPlayControllerPanel();
            // The subtitle reset applies only when the list already has an adapter; exceptions
            // from either step are printed and swallowed.
            if (listView != null && (listView.getAdapter() != null)) {
                (((MySRTAdapter) (listView.getAdapter()))).resetAllReadState(listView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVideoTag(String tag, FrameLayout tvTagContainer, TextView tvTag) {
        // A missing tag hides both the container and the label with GONE, freeing the space,
        // unlike the time label.
        if (TextUtils.isEmpty(tag)) {
            tvTagContainer.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        } else {
            tvTagContainer.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        }
    }

    private void handleRoleViews(
            List<GuessSourceDetail.ListBean.RolesBean> roles, TextView tvRoleTag, TextView tvRole1, TextView tvRole2) {
        // Shows at most two roles and ignores any beyond the second; a null entry hides its view.
        // An empty or null list hides the role label but keeps its space, and hides both role
        // views.
        if (roles != null && roles.size() > 0) {
            tvRoleTag.setVisibility(View.VISIBLE);
            if (roles.get(0) != null) {
                setTextViewRole(roles.get(0), tvRole1);
            } else {
                tvRole1.setVisibility(View.GONE);
            }
            if (roles.size() > 1 && roles.get(1) != null) {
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
        // A null bean leaves the view untouched. Gender 1 and 2 pick the two icons; any other
        // value removes the drawable.
        if (rolesBean != null) {
            tvRole.setText(rolesBean.getName());
            tvRole.setVisibility(View.VISIBLE);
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
        Drawable drawable = getResources().getDrawable(drawableResouce);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size. It is placed on the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        targetView.setCompoundDrawables(null, null, drawable, null);
    }


    private void handleVideoSrt(final MyViewHolder holder, GuessSourceDetail.ListBean item) {
        // The download uses the subtitle URL; the srt id names the cached file.
        final String srtUrl = item.getSrt_url();
        final String filmId = String.valueOf(item.getSrt_id());
        loadSrtFile(filmId, srtUrl, holder);

    }

    private void loadSrtFile(final String filmId, final String srtFileUrl, final MyViewHolder holder) {

        // With no URL, the list tag is cleared, the no-subtitle view is shown and the player gets
        // null subtitle data.
        if (srtFileUrl == null) {
            holder.listView.setTag(null);
            setNoSRTDataView(holder, null);
            setVideoSRTData(holder, null);
        } else {
            // The list tag holds the URL this holder currently wants. Async results compare
            // against it and are dropped if the holder has since been bound to another item.
            holder.listView.setTag(srtFileUrl);
            // Subtitles are cached as TEMP_DIR/<srt id>.srt; an existing file is parsed without
            // downloading.
            final File downloadSubtitleFile = new File(Common.TEMP_DIR + "/" + filmId + ".srt");
            if (downloadSubtitleFile.exists()) {
                processSrtStart(holder, downloadSubtitleFile, srtFileUrl, filmId);
            } else {
                HttpClient.getVedioFile(srtFileUrl,
                        new FileAsyncHttpResponseHandler(downloadSubtitleFile) {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                try {
                                    // The failed file is deleted so the next load downloads again
                                    // instead of parsing it from the cache.
                                    if (file != null) {
                                        file.delete();
                                    }
                                    // The retry view is shown only if the holder still wants this
                                    // URL; a recycled holder is left alone.
                                    if (srtFileUrl.equals(holder.listView.getTag())) {
                                        showLoadSrtError(holder, filmId, srtFileUrl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, File file) {
                                logd("下载字幕文件成功~");
                                // No tag check here; processSrtStart checks the tag before
                                // touching the list.
                                processSrtStart(holder, file, srtFileUrl, filmId);
                            }
                        });
            }
        }
    }

    private void showLoadSrtError(final MyViewHolder holder, final String filmId, final String srtFileUrl) {
        // The retry button runs loadSrtFile again with the same arguments; a later success hides
        // this container through setNoSRTDataView.
        holder.reloadContainer.setVisibility(View.VISIBLE);
        holder.btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSrtFile(filmId, srtFileUrl, holder);
            }
        });
    }

    private void processSrtStart(MyViewHolder holder, File file, String srtFileUrl, String filmId) {
        // Parsed entries are passed one by one to handleSRT15, which builds tempLists. A null
        // parse result leaves tempLists empty, which leads to the no-subtitle view.
        List<SRTEntity> list = SRTUtil.processSrtFilemore(file);
        List<SRTEntity> tempLists = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SRTEntity srtEntity = list.get(i);
                SRTUtil.handleSRT15(tempLists, srtEntity);
            }
        }

        /**
         * 重要的让视频的listView拦截scroller的事件
         */
        holder.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true for every action consumes all touches, so the subtitle list can't
                // be dragged by hand and moves only through smoothScrollToPosition and
                // setSelection.
                return true;
            }
        });
        // The stale-result check: the adapter and player data are applied only if the holder still
        // wants this URL. Otherwise it has been rebound and the parsed list is discarded.
        if (holder.listView != null && holder.listView.getTag() != null && ((String) holder.listView.getTag()).equals(srtFileUrl)) {
            // The same tempLists object goes to both the adapter and the player, so read flags set
            // by the adapter are on the entries the player holds.
            holder.listView.setAdapter(new MySRTAdapter(getContext(), tempLists));
            setNoSRTDataView(holder, tempLists);
            setVideoSRTData(holder, tempLists);
        }
    }

    private void setVideoSRTData(final MyViewHolder holder, List<SRTEntity> tempLists) {
        if (holder.videoPlayer != null) {
            // Gives the player the entries, starts the subtitle display and registers a progress
            // listener that moves the list highlight on each tick.
            holder.videoPlayer.setVideoSubtitleData(tempLists);
            holder.videoPlayer.startShowSubtitle();
            holder.videoPlayer.setOnSubtitleProgressListener(new GuessSubtitleMediaPlayerView.OnSubtitleProgressListener() {
                @Override
                public void onSubtitleProgress(long progress) {
                    try {
                        if (holder.listView != null && holder.listView.getAdapter() != null) {
                            (((MySRTAdapter) (holder.listView.getAdapter()))).showSubtitles(holder.listView, progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setNoSRTDataView(MyViewHolder holder, List<SRTEntity> tempLists) {
        // A null or empty list shows the no-subtitle view; in both branches the retry container is
        // hidden.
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
        // Releases the ButterKnife view bindings once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Subtitle rows for one card. A row is highlighted when its entry's read flag is set, and
     * showSubtitles moves that flag as playback advances.
     */
    static class MySRTAdapter extends BaseAdapter {
        List<SRTEntity> entityList = new ArrayList<>();
        private Context mContext;

        MySRTAdapter(Context mContext, List<SRTEntity> entityList) {
            // A null list keeps the initial empty list, so getCount returns 0 instead of failing.
            if (entityList != null) {
                this.entityList = entityList;
            }
            this.mContext = mContext;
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_srt_item, null);
                viewHolder = new ViewHolder(convertView);
                // The row's view holder is stored in its tag so recycled rows skip the lookup.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.srtText.setText(getSRTContent(item));
            // Read rows take the first colour and all others the grey one; the colour is set on
            // each bind because rows are recycled.
            if (item.isRead()) {
                viewHolder.srtText.setTextColor(Color.parseColor("#FF6A52"));
            } else {
                viewHolder.srtText.setTextColor(Color.parseColor("#7D7D7D"));
            }
            return convertView;
        }

        private String getSRTContent(SRTEntity item) {
            // Shows "role: content" when the entry has a role, and the content alone otherwise.
            return TextUtils.isEmpty(item.getRole()) ? GlobalUtils.getString(item.getContent()) : item.getRole() + ": " + item.getContent();
        }

        static class ViewHolder {
            @Bind(R.id.srt_text)
            TextView srtText;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }

        public void resetAllReadState(ListView listView) {
            try {
                // Returns early on an empty list or a missing ListView; otherwise every flag is
                // cleared and the list goes back to the first row.
                if (entityList == null || entityList.size() == 0
                        || listView == null || entityList == null || entityList.size() <= 0) {
                    return;
                }
                for (SRTEntity entity : entityList) {
                    entity.setRead(false);
                }
                listView.smoothScrollToPosition(0);
                // A smooth scroll can stop short, so the position is checked again after the
                // delay.
                checkListScrollTopPositionTop(listView);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After 100 ms, scrolls to row 0 again if it is still not the first visible row.
         */
        private void checkListScrollTopPositionTop(final ListView listView) {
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

        public void showSubtitles(ListView listView, long playTime) {
            if (entityList == null || entityList.size() <= 0) {
                return;
            }
            // Every flag is cleared first, so at most one row is marked after this call.
            clearSRTEntityReadTag(entityList);
            for (int position = 0; position < entityList.size(); position++) {
                // Only the first entry whose time span holds playTime is marked; the list is
                // refreshed and scrolled only when one matches.
                if (this.isCanShowSRT(playTime, entityList.get(position))) {
                    entityList.get(position).setRead(true);
                    scoreSrtToVisibilityArea(listView, position);
                    this.notifyDataSetChanged();
                    return;
                }
            }
        }

        private void clearSRTEntityReadTag(List<SRTEntity> entityList) {
            for (SRTEntity entity : entityList) {
                entity.setRead(false);
            }
        }

        private void scoreSrtToVisibilityArea(ListView listView, int position) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Aims the smooth scroll one visible span past the row so it is pulled into view, then
            // setSelection jumps to it. For example, with rows 0 to 4 visible and position 6, the
            // offset is 6 + 4 - 0 - 1 = 9.
            int offsetPosition = position + lastVisiblePosition - firstVisiblePosition - 1;
            listView.smoothScrollToPosition(offsetPosition);
            listView.setSelection(position);
        }

        private boolean isCanShowSRT(long playTime, SRTEntity srt) {
            // Both bounds are strict. For example, with start 1000 and end 3000, times 1000 and
            // 3000 don't match and 2000 does.
            return srt.getStarttime() < playTime && playTime < srt.getEndtime();
        }

    }

    /**
     * Views of one card. The list tag holds the wanted subtitle URL and the player tag holds the
     * item's source id.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.media_player_container)
        RelativeLayout mediaPlayerContainer;
        @Bind(R.id.video_player)
        GuessSubtitleMediaPlayerView videoPlayer;
        @Bind(R.id.no_srt_data_container)
        RelativeLayout noDataContainer;
        @Bind(R.id.list_view)
        ListView listView;
        @Bind(R.id.dubbing_now)
        TextView dubbingNow;
        @Bind(R.id.no_replay)
        TextView noReplay;
        @Bind(R.id.role_tag)
        TextView tvRoleTag;
        @Bind(R.id.role_1)
        TextView tvRole1;
        @Bind(R.id.role_2)
        TextView tvRole2;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.try_reload_container)
        RelativeLayout reloadContainer;
        @Bind(R.id.btnReload)
        TextView btnReload;
        @Bind(R.id.tv_tag_container)
        FrameLayout tvTagContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /** 以下关于猜你喜欢的请求 */

    private void handleGuessData() {
        // Reads the detail stored by newInstance. A non-empty list is copied, loading more is
        // enabled and the login state is read. Otherwise the empty view shows, and hasLogin and
        // isCanLoadMore stay false.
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

    private void showNoDataView() {
        // The pager is hidden with INVISIBLE, so it keeps its layout space behind the empty view.
        noDataContainer.setVisibility(View.VISIBLE);
        recyclerViewPager.setVisibility(View.INVISIBLE);
    }

    private void executeNoreplayAction(final GuessSourceDetail.ListBean item, final int position) {
        // The confirm listener closes the dialog and sends the request; the card is removed only
        // after the server accepts it.
        DialogUtil.showMyDialog(getContext(), "", "以后再也不推荐这个素材?", "取消", "确认", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                submitNoReplay(item.getSource_id(),position);
            }
        });
    }

    private void submitNoReplay(final long sourceId, final int position) {
        PostDisinclineParam disinclineParam = new PostDisinclineParam(sourceId);
        HttpHelper.exePostUrl(getContext(), disinclineParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                // The card is removed only when the response is a success with a non-null msg. The
                // player at the bind-time position is reset first, then the item is removed.
                if (model.isSuccess() && (model.msg != null)) {
                    stopPlayerByPosition(position);
                    removeGuessVideoById(sourceId,position);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure only goes to ProgressHandler; the card stays in the list.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void removeGuessVideoById(long sourceId, int position) {
        // A source id of 0 or an empty list does nothing. Otherwise the first item with the id is
        // removed.
        if (sourceId != 0 && guessList.size() > 0) {
            for (GuessSourceDetail.ListBean item : guessList) {
                if (item.getSource_id() == sourceId) {
                    guessList.remove(item);
                    // notifyItemRemoved uses the position captured at bind time.
                    // notifyDataSetChanged then rebinds the visible cards so their listeners
                    // capture current positions.
                    recyclerViewPager.getAdapter().notifyItemRemoved(position);
                    recyclerViewPager.getAdapter().notifyDataSetChanged();
                    // Returning right after remove ends the for-each loop, which would otherwise
                    // fail on its next step because the list changed underneath it.
                    return;
                }
            }
        }
    }

    private void loadGuessSourceList() {
        // Requests page currentPage for this device token, without a progress dialog (the false
        // argument).
        GuessSourceListParam guessSourceListParam = new GuessSourceListParam(AppSdk.getDevicetoken(), currentPage);
        HttpHelper.exeGet(getContext(), guessSourceListParam, new SampleProgressHandler<GuessSourceListModel>(GuessSourceListModel.class, getContext(), false) {
            @Override
            public void onSuccess(GuessSourceListModel model) {
                if ((model != null) && model.isSuccess()) {

                    // is_complete equal to 0 stops paging and shows the server message if there is
                    // one.
                    if ((model.data != null) && (model.data.getIs_complete() == 0)) {
                        if (model.msg != null) {
                            toast(model.msg);
                        }
                        isCanLoadMore = false;
                    } else if ((model.data != null) && model.data.getList() != null && model.data.getList().size() > 0) {
                        guessList.addAll(model.data.getList());
                        recyclerViewPager.getAdapter().notifyDataSetChanged();
                        isCanLoadMore = model.data.getList().size() > 0;
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Steps the page number back to undo the increment made before the request, then
                // disables further loading.
                currentPage--;
                toast(error);
                isCanLoadMore = false;
            }
        });
    }

    private void submitUserPlayHistory() {
        // The first card is added before the empty check, so a non-empty list always sends at
        // least one id.
        putGuessFirstData();
        // With nothing to report, the activity finishes at once without a request.
        if (alreadyPlayingIds != null && alreadyPlayingIds.size() == 0) {
            getActivity().finish();
            return;
        }
        RecommendReadParam recommendReadParam = new RecommendReadParam(alreadyPlayingIds);
        // The activity finishes on success and on failure alike, so closing never waits on a
        // retry.
        HttpHelper.exePost1(getContext(), recommendReadParam, new ProgressHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                getActivity().finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                getActivity().finish();
            }
        });
    }

    /**
     * Records the first card's id, so the card shown on opening counts as viewed even if the user
     * never paged or pressed play.
     */
    private void putGuessFirstData() {
        if (guessList != null && guessList.size() > 0) {
            if (guessList.get(0) != null) {
                collectPlayVideoIds(GlobalUtils.getString(guessList.get(0).getSource_id()));
            }
        }
    }

}
