/*
 * Builds and drives the discover screen. The constructor inflates the layout, sizes the square
 * channel tiles and the banner from the screen width, starts loading a cached server response on a
 * background thread, and then wires the click and pull-to-refresh listeners. initData triggers a
 * refresh whose handler fetches the topic and exposure list, caches the raw JSON under
 * DISCOVER_RESPONSE_KEY, and redraws the banner and the scrolling exposure ticker. Tiles open
 * channel, club or area pages, and the banner opens the topic. A ticker item opens its video, or
 * the user's page when the user name part is tapped. The host must forward onResume and onStop so
 * the ticker starts and stops.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.entity.Topic;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.ui.ClubActivity;
import com.renlevia.dubbingshow.ui.FilmListActivity;
import com.renlevia.dubbingshow.ui.NearActivity;
import com.renlevia.dubbingshow.ui.RankListActivity;
import com.renlevia.dubbingshow.ui.TopicActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AutoScrollTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发现界面
 */
public class Discover {
    /**
     * Application object whose currentArea decides whether the local tile asks the user to pick an
     * area first.
     */
    private final DubbingShowApplication mDubbingShowApplication;
    private View discoverRankTv, discoverExposurePrompt;
    private View teamTv;
    private PullToRefreshScrollView sc;
    private View discoverView;
    private final Context mContext;
    private View toRank, toExposure, toAround;
    private View btnSearch;
    private AutoScrollTextView exposureScroll;
    /**
     * Latest parsed exposure entries. It is assigned both by the cache-loading thread and by the
     * network callback, and it is read by setExposureView.
     */
    private List<FilmItem> exposureList;
    private View discoverExposureLl;
    private ImageView adView;
    /**
     * Resource ids of the eleven channel tiles. setListener attaches onClickListener to each of
     * them, and calculateAndResetSquare sizes each of them.
     */
    private int[] squareArray;
    /**
     * Preference key under which the last non-empty discover response is stored, and from which it
     * is read back at startup.
     */
    private final String DISCOVER_RESPONSE_KEY = "discover_response_key";
    /**
     * Set by a tap on a user name span so that the following ticker item click skips opening the
     * video. The item click handler resets it.
     */
    private boolean isExposureNameClick;

    /**
     * initView must run before setListener, because setListener uses the views and squareArray
     * that initView assigns.
     */
    public Discover(Context context, DubbingShowApplication dubbingShowApplication) {
        mContext = context;
        mDubbingShowApplication = dubbingShowApplication;
        initView();
        setListener();
    }

    /**
     * Both lifecycle hooks must be forwarded by the host. exposureScroll is already set here
     * because the constructor has inflated the view.
     */
    public void onResume() {
        exposureScroll.startAutoScroll();
    }

    public void onStop() {
        exposureScroll.stopAutoScroll();
    }

    private void setListener() {
        for (int i = 0; i < squareArray.length; i++) {
            discoverView.findViewById(squareArray[i]).setOnClickListener(onClickListener);
        }
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        toExposure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, FilmListActivity.class);
                i.putExtra("type", FilmListActivity.TYPE_EXPOSURE);
                mContext.startActivity(i);
            }
        });

        toAround.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, NearActivity.class));
            }
        });

        sc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTopicAndExposure();

            }
        });

        toRank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, RankListActivity.class));
            }
        });
    }

    /**
     * Fetches topic and exposure data. Both callbacks end the pull-to-refresh animation so the
     * header does not keep spinning.
     */
    private void getTopicAndExposure() {
        HttpClient.get(HttpConfig.GET_NEW_EXPOSURE_AND_TOPIC, null, null,
                new HandleOldServerErrorHandler(mContext) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // getLeft() is 0 until the rank view has been laid out, so the margin set
                        // in initData may still be 0. This retries the alignment with the rank
                        // view's left edge while the margin is still 0.
                        if (((LinearLayout.LayoutParams) discoverExposurePrompt.getLayoutParams()).leftMargin == 0) {
                            ((LinearLayout.LayoutParams) discoverExposurePrompt.getLayoutParams()).leftMargin = discoverRankTv.getLeft();
                            discoverExposurePrompt.requestLayout();
                        }
                        sc.onRefreshComplete();
                        try {
                            // The raw response is stored before it is parsed. getDiscoverResponse
                            // reads it back on the next start even if the parsing below fails.
                            if (response.length() != 0) {
                                saveDiscoverResponse(response.toString());
                            }

                            // Expects data.topic and data.exposure. A missing key throws
                            // JSONException, which is printed, and the views keep their previous
                            // content.
                            Topic topic = Util.praseTopicResponse(response.getJSONObject("data")
                                    .getJSONObject("topic"));
                            setTopicView(topic);
                            exposureList = Util.praseDiscoverResponse(response.getJSONObject("data")
                                    .getJSONArray("exposure"));
                            setExposureView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            JSONObject errorResponse) {
                        // Content already shown from the cache stays visible, and only a toast
                        // reports the failure.
                        sc.onRefreshComplete();
                        Toast.makeText(mContext, R.string.get_data_error, Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Called by the host after construction. It aligns the exposure prompt with the rank view,
     * then starts a programmatic refresh after 500 ms. That refresh reaches the onRefresh listener
     * and so calls getTopicAndExposure.
     */
    public void initData() {
        ((LinearLayout.LayoutParams) discoverExposurePrompt.getLayoutParams()).leftMargin = discoverRankTv
                .getLeft();
        discoverExposurePrompt.requestLayout();
        sc.postDelayed(new Runnable() {

            @Override
            public void run() {
                sc.setRefreshing();
            }
        }, 500);

    }

    /**
     * Shows the banner with the topic image, cached in memory and on disk and reset before each
     * load so an old image does not linger. A click passes topicid, title, detail_imageurl and
     * allsource to TopicActivity.
     */
    private void setTopicView(final Topic topic) {
        adView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(
                topic.getImageurl(),
                adView,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .resetViewBeforeLoading(true).build());
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("topicid", topic.getTopicid());
                bundle.putString("title", topic.getTitle());
                bundle.putString("detail_imageurl", topic.getDetail_imageurl());
                bundle.putBoolean("allsource", topic.isAllsource());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Builds one spannable line per exposure entry: the user name shortened to a tenth of the
     * screen width, then the discoer_1 text, the title and the video_detail_3 text. Only the name
     * part is clickable.
     */
    private void setExposureView() {
        // With no entries, the ticker container keeps its previous visibility and text.
        if (exposureList == null || exposureList.size() == 0) {
            return;
        }
        // Captures the list used to build the text, so a later reassignment of exposureList does
        // not change which entry a position refers to.
        final List<FilmItem> shownList = exposureList;
        discoverExposureLl.setVisibility(View.VISIBLE);
        ArrayList<Spannable> tempList = new ArrayList<Spannable>();
        for (int i = 0; i < exposureList.size(); i++) {
            Paint p = new Paint();
            // Names are measured at a text size of 16 with a fresh Paint, independent of the
            // ticker's own text size.
            p.setTextSize(16f);

            String userName = getMaxString(Config.screen_width / 10, exposureList.get(i)
                    .getUsername(), p);
            SpannableString ss = new SpannableString(userName
                    + mContext.getResources().getString(R.string.discoer_1)
                    + exposureList.get(i).getTitle()
                    + mContext.getResources().getString(R.string.video_detail_3));
            // The span covers characters 0 to userName.length(), for example 0 to 4 for a
            // four-character name, so only the name opens the user page.
            ss.setSpan(new CustomClickSpan(exposureList.get(i)), 0, userName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempList.add(ss);

        }
        exposureScroll.setTextList(tempList);
        exposureScroll.startAutoScroll();
        exposureScroll.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When the tap was on a name span, the flag is set, so this branch skips the stats
                // events and the video jump. The flag is cleared on every item click so the next
                // tap navigates normally.
                if (!isExposureNameClick) {
                    MobclickAgent.onEvent(mContext, "play_video1",
                            "发现滚动曝光");
                    Properties prop = new Properties();
                    prop.setProperty("name", "发现滚动曝光");
                    StatService.trackCustomKVEvent(mContext,
                            "play_video1", prop);;
                    // position indexes shownList, so the text list must be built from that same
                    // list in the same order.
                    jumpToDetailActivity(shownList.get(position));
                }
                isExposureNameClick = false;
            }
        });
    }

    private void initView() {
        discoverView = LayoutInflater.from(mContext).inflate(R.layout.discover, null);
        sc = (PullToRefreshScrollView) discoverView.findViewById(R.id.discover_sc);
        discoverExposurePrompt = discoverView.findViewById(R.id.discover_exposure_prompt);
        discoverRankTv = discoverView.findViewById(R.id.discover_rank_tv);
        teamTv = discoverView.findViewById(R.id.team_tv);
        discoverExposureLl = discoverView.findViewById(R.id.discover_exposure_ll);
        exposureScroll = (AutoScrollTextView) discoverView
                .findViewById(R.id.discover_exposure_scroll);
        btnSearch = discoverView.findViewById(R.id.btnSearch);
        toRank = discoverView.findViewById(R.id.discover_rank);
        toAround = discoverView.findViewById(R.id.discover_around);
        toExposure = discoverView.findViewById(R.id.discover_exposure);
        adView = (ImageView) discoverView.findViewById(R.id.discover_adview);
        squareArray = new int[] { R.id.funny, R.id.local, R.id.baby, R.id.comment, R.id.english,
                R.id.imitation, R.id.japan, R.id.read, R.id.sing, R.id.team, R.id.movie };
        // Banner height keeps a 109:334 ratio to the screen width less 14 dip. For example, if
        // that width is 1002 px, the height is 1002 / 334 * 109 = 327 px. The 1f factor makes the
        // division floating point so the ratio is not truncated early.
        adView.getLayoutParams().height = (int) (1f
                * (Config.screen_width - DimenUtil.dip2px(mContext, 14)) / 334 * 109);

        calculateAndResetSquare();
        // Shows the response cached from the last run before any network call finishes. The
        // loading runs on its own thread.
        getDiscoverResponse();
    }

    /**
     * 条目点击进入详细页面
     */
    private void jumpToDetailActivity(FilmItem rankItem) {
        // Without a network connection, only a toast is shown and no page is opened.
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // VideoDetailActivity receives filmid, filmtitle and userid as extras.
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("filmid", rankItem.getFilmid());
            bundle.putString("filmtitle", rankItem.getTitle());
            bundle.putLong("userid", rankItem.getUserid());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * The user id is sent as a string under the key uid.
     */
    private void jumpToUserActivity(int userId) {
        Intent intent = new Intent(mContext, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(userId));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // channel code of the clicked square; 0 is the local area channel, 12 the club
            int ccode = 0;
            switch (v.getId()) {
                case R.id.comment:
                    ccode = 9;
                    break;
                case R.id.team:
                    ccode = 12;
                    break;
                case R.id.funny:
                    ccode = 1;
                    break;
                case R.id.local:
                    ccode = 0;
                    break;
                case R.id.imitation:
                    ccode = 2;
                    break;
                case R.id.sing:
                    ccode = 6;
                    break;
                case R.id.english:
                    ccode = 5;
                    break;
                case R.id.japan:
                    ccode = 7;
                    break;
                case R.id.read:
                    ccode = 8;
                    break;
                case R.id.baby:
                    ccode = 10;
                    break;
                case R.id.movie:
                    ccode = 4;
                    break;
            }
            // With no area chosen yet, the local tile opens AreaActivity instead.
            // FLAG_ACTIVITY_NO_HISTORY keeps that picker out of the back stack once the user
            // leaves it.
            if (ccode == 0 && mDubbingShowApplication.currentArea == null) {
                Intent intent = new Intent(mContext, AreaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                mContext.startActivity(intent);
                return;
            }
            if (ccode == 12) {
                Intent intent = new Intent(mContext, ClubActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ChannelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ccode", ccode);
                // Only the local channel also receives the current area id, as acode.
                if (ccode == 0 && mDubbingShowApplication.currentArea != null) {
                    bundle.putInt("acode", mDubbingShowApplication.currentArea.getId());
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Returns the view built in the constructor. initView runs again only if discoverView is null.
     */
    public View getView() {
        if (discoverView == null) {
            initView();
        }
        return discoverView;
    }

    /**
     * Tiles are laid out two per row, and each is half of the screen width less 15 dip. Most tiles
     * get 8/17 of that width as height and the team tile gets 167/170. For example, a width of 510
     * px gives 240 px and 501 px.
     */
    private void calculateAndResetSquare() {
        double squareWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 15)) / 2;
        double squareHeightBottom = 8d * squareWidth / 17;
        double squareHeighTopR = 8d * squareWidth / 17;
        double squareHeighTopL = 167d * squareWidth / 170;
        for (int i = 0; i < squareArray.length; i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) discoverView.findViewById(
                    squareArray[i]).getLayoutParams();

            lp.width = (int) squareWidth;
            // funny and imitation use the same 8/17 ratio as the bottom tiles, so the two branches
            // below give the same height.
            if (R.id.team == squareArray[i]) {
                lp.height = (int) squareHeighTopL;
            } else if (R.id.funny == squareArray[i] || R.id.imitation == squareArray[i]) {
                lp.height = (int) squareHeighTopR;
            } else {
                lp.height = (int) squareHeightBottom;
            }
        }
        ((RelativeLayout.LayoutParams) teamTv.getLayoutParams()).topMargin = (int) squareHeighTopR
                / 2 - DimenUtil.dip2px(mContext, 9);
        // The team label's top margin is half the 8/17 height minus 9 dip. The int cast applies
        // before the division, so for example 240 / 2 gives 120 px, minus 9 dip.
        teamTv.requestLayout();

    }

    /**
     * Stored through SettingUtil under DISCOVER_RESPONSE_KEY, replacing any earlier response.
     */
    private void saveDiscoverResponse(String json) {
        SettingUtil.setParam(mContext, DISCOVER_RESPONSE_KEY, json);
    }

    /**
     * Parsing runs off the UI thread, and the views are touched only inside runOnUiThread, which
     * requires mContext to be an Activity. If the stored text fails to parse or lacks data.topic
     * or data.exposure, the exception is printed and nothing is shown.
     */
    private void getDiscoverResponse() {
        new Thread() {
            @Override
            public void run() {
                try {

                    JSONObject response = new JSONObject((String) SettingUtil.getParam(mContext,
                            DISCOVER_RESPONSE_KEY, ""));
                    final Topic topic = Util.praseTopicResponse(response.getJSONObject("data")
                            .getJSONObject("topic"));
                    exposureList = Util.praseDiscoverResponse(response.getJSONObject("data")
                            .getJSONArray("exposure"));
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setTopicView(topic);
                            setExposureView();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 处理导致名字过长
     */
    private String getMaxString(int maxWidth, String string, Paint p) {
        // Removes characters from the end while the measured width exceeds maxWidth, then appends
        // an ellipsis if any were removed. The loop runs at most len times. For example, a name
        // measuring 130 px with maxWidth 108 loses trailing characters until it measures 108 or
        // less.
        StringBuilder sb = new StringBuilder(string);
        int len = sb.length();
        boolean isOutdo = false;

        float width = 0;
        for (int i = len; i > 0; i--) {
            width = p.measureText(sb.toString());
            if (width > maxWidth) {
                sb.deleteCharAt(sb.length() - 1);
                isOutdo = true;
            } else {
                break;
            }
        }
        if (isOutdo)
            sb.append("...");
        return sb.toString();
    }

    /**
     * Colours the user name in the ticker with no underline and opens that user's page on tap. It
     * sets isExposureNameClick so the item click handler does not also open the video.
     */
    private class CustomClickSpan extends ClickableSpan {
        FilmItem fi;

        public CustomClickSpan(FilmItem fi) {
            super();
            this.fi = fi;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#39aee1"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            isExposureNameClick = true;
            jumpToUserActivity(fi.getUserid());
        }

    }

}
