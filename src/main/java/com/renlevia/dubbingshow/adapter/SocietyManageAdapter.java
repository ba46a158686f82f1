/*
 * Feeds a two-column staggered grid of society films, binding a cover, poster avatar and name,
 * like and play counts, a title, a pinned marker and a processing or failure overlay. A long press
 * on a cover without an overlay reveals a pin or unpin button and records that position. A later
 * touch-down on a different cell asks the listener to refresh, which is how the button gets hidden
 * again. The button POSTs the new top state and, on success, hides itself and asks the listener
 * for a refresh. Clicking a playable cell opens the detail screen with every film id in the list.
 * Each notify also adds or removes a loading footer.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyFilmTopParam;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 社团作品瀑布流适配器
 */
public class SocietyManageAdapter extends BaseAdapter {
    private Context mContext;
    private List<SocietySpaceItem> mList;
    private boolean isSingleLine;
    /**
     * Width of one of two columns: (screenWidth − 24dp) / 2, for example (1080 − 72) / 2 = 504 px
     * at three pixels per dp.
     */
    private int imgWidth;//图片宽度
    private int imgHeight;
    /**
     * The film options reuse the same instance as the head options.
     */
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    /**
     * Together with the list size, this decides whether notifyDataSetChanged shows the loading
     * footer.
     */
    private boolean canLoadMore;
    /**
     * Constructor poster values take priority; userHeadUrl and userName from setParam are used
     * only when these are empty.
     */
    private String userhead;
    private String filmUserId;
    private int verified;
    private String username;
    private String userHeadUrl;
    private String userName;
    /**
     * The footer is managed only when this wrapper's refreshable view is a StaggeredGridView; when
     * it is null, footer handling is skipped.
     */
    private final PullToRefreshBase absListView;
    private String unionId;
    /**
     * Position of the last cover long-pressed with no overlay; it starts at 0 and stays after the
     * button is dismissed.
     */
    private int post;
    /**
     * Set by a long press and cleared once a refresh has been requested, so a pending pin button
     * triggers only one refresh.
     */
    public boolean isChange = false;
    private OnEventListener onEventListener;

    public SocietyManageAdapter(Context context, List<SocietySpaceItem> list, boolean isSingleLine, int screenWidth, PullToRefreshBase absListView, String userhead, int verified, String username, String unionId, OnEventListener onEventListener) {
        this.mContext = context;
        this.mList = list;
        this.isSingleLine = isSingleLine;
        imgWidth = (screenWidth - DimenUtil.dip2px(mContext, 24)) / 2;
        imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        imageOptions_film = imageOptions_head;
        this.canLoadMore = true;
        this.userhead = userhead;
        this.verified = verified;
        this.username = username;
        this.unionId = unionId;
        this.absListView = absListView;
        this.onEventListener = onEventListener;
    }

    /**
     * Fallback poster head and name, used only when the constructor values are empty.
     */
    public void setParam(String headurl, String username) {
        this.userHeadUrl = headurl;
        this.userName = username;

    }

    /**
     * Replaces the list reference rather than copying it, then runs the footer logic through
     * notifyDataSetChanged.
     */
    public void updateData(List<SocietySpaceItem> list, boolean canLoadMore) {
        this.mList = list;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SocietySpaceItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DataViewHolder holder;
        final SocietySpaceItem item = getItem(position);
        // Re-inflates when the recycled view lacks film_common_container, such as a view from a
        // different layout, because its tag would not be a DataViewHolder.
        if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.society_common, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }
        final RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
        final ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
        final ImageView item_theme_bg = holder.getView(ImageView.class, R.id.item_theme_bg);
        final ImageView img = holder.getView(ImageView.class, R.id.img);
        final ImageView zhiding = holder.getView(ImageView.class, R.id.zhiding);
        final RelativeLayout re = holder.getView(RelativeLayout.class, R.id.re);
        final TextView status_processing = holder.getView(TextView.class, R.id.status_processing);
        final TextView status_fail = holder.getView(TextView.class, R.id.status_fail);
        // Overlay and pin button start hidden on every bind, so a recycled cell never keeps them;
        // statuses other than 3 and 4 leave the overlay hidden.
        re.setVisibility(View.GONE);
        zhiding.setVisibility(View.GONE);

        // is_top 0 means not pinned, so the button offers pinning; any other value shows the
        // pinned marker and an unpin icon.
        if (item.getIs_top() == 0) {
            zhiding.setImageResource(R.drawable.ds_corporation_icon_top);
            img.setVisibility(View.GONE);
        } else {
            zhiding.setImageResource(R.drawable.kongjian_icon_quxiao);
            img.setVisibility(View.VISIBLE);
        }

        if (item.getStatus() == 3) {//处理中
            re.setVisibility(View.VISIBLE);
            status_processing.setVisibility(View.VISIBLE);
            status_fail.setVisibility(View.GONE);
        } else if (item.getStatus() == 4) {//转码失败
            re.setVisibility(View.VISIBLE);
            status_processing.setVisibility(View.GONE);
            status_fail.setVisibility(View.VISIBLE);
        }

        // An empty scale always yields 16:9, for example 504 × 9 / 16 = 283 px, applied to the
        // container, the overlay and the theme background.
        rl.getLayoutParams().height = getImgHeight("");
        re.getLayoutParams().height = getImgHeight("");
        item_theme_bg.getLayoutParams().height = getImgHeight("");

        String headurl = "";
        if (TextUtil.isEmpty(userhead)) {
            headurl = userHeadUrl;
        } else {
            headurl = userhead;
        }

        ImageOpiton.loadRoundImageView(mContext, item.getImage_url(), filmBg, false, 6);

        ImageLoader.getInstance().displayImage(headurl, holder.getView(RoundImageView.class, R.id.userHead), imageOptions_head);
        Util.setDarenunionMid(holder.getView(ImageView.class, R.id.darenunion), verified);
        String name = "";
        if (TextUtil.isEmpty(username)) {
            name = userName;
        } else {
            name = username;
        }

        holder.getView(TextView.class, R.id.userName).setText(name);


        re.setOnClickListener(null);


        holder.getView(TextView.class, R.id.like).setText(Util.setGoodCount(item.getGood_count()));


        holder.getView(TextView.class, R.id.look).setText(Util.setGoodCount(item.getPlay_count()));

        TextView title = holder.getView(TextView.class, R.id.title);
        title.setText(item.getTitle());

        // Returns false so click and long-click still receive the event. A touch-down on any
        // position other than the long-pressed one, while a button is showing, asks the host to
        // refresh and clears the flag.
        filmBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (position != post) {
                            if (onEventListener != null && isChange == true) {
                                onEventListener.toRefreshAdapter();
                                isChange = false;
                            }

                        }
                        break;
                }


                return false;
            }
        });
        // Same check on the whole cell, so touching outside another cell's cover also dismisses a
        // pending pin button.
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (position != post) {
                            if (onEventListener != null && isChange) {
                                onEventListener.toRefreshAdapter();
                                isChange = false;
                            }

                        }
                        break;
                }


                return false;
            }
        });

        // Ignored while the overlay is visible. Returning true consumes the long press, so no
        // click follows it.
        filmBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (re.getVisibility() != View.VISIBLE) {
                    post = position;
                    isChange = true;
                    zhiding.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        // is_top at click time picks the request, 1 to pin or 0 to unpin, and an analytics event
        // is logged before sending.
        zhiding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getIs_top() == 0) {
                    MobclickAgent.onEvent(mContext, "club", "作品置顶");
                    postToFirst(item, zhiding, 1);
                } else {
                    MobclickAgent.onEvent(mContext, "club", "取消置顶");
                    postToFirst(item, zhiding, 0);
                }

            }
        });

        re.setOnClickListener(null);

        // A processing or failed film gets no cell click, so it cannot open the detail screen.
        if (re.getVisibility() == View.VISIBLE) {//如果正在上传或者失败不->视频详情
            convertView.setOnClickListener(null);
        } else {
            filmBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhiding.setVisibility(View.GONE);
                    jumpToDetail(mList, position, item);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    zhiding.setVisibility(View.GONE);
                    jumpToDetail(mList, position, item);
                }
            });
        }

        return convertView;
    }

    /**
     * Passes every film id in the list plus the tapped index, so the detail screen can scroll
     * through the whole list starting at this film.
     */
    private void jumpToDetail(List<SocietySpaceItem> list, int position, SocietySpaceItem item) {
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        // 得到列表中所有作品id
        ArrayList<String> filmIds = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            SocietySpaceItem filmData = list.get(i);
            filmIds.add(String.valueOf(filmData.getFilm_id()));
        }
        bundle.putInt("index", position);
        bundle.putInt("type", 0);
        bundle.putStringArrayList("filmidList", filmIds);
        bundle.putString("filmid", String.valueOf(item.getFilm_id()));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Parses a "w:h" scale against the column width, for example "4:3" at 504 px gives 504 × 3 / 4
     * = 378; an empty value or one with no colon falls back to 16:9, and non-numeric parts throw
     * NumberFormatException.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                imgHeight = (imgWidth * Integer.parseInt(s[1])) / Integer.parseInt(s[0]);
            } else {
                imgHeight = (imgWidth * 9) / 16;
            }

        } else {
            imgHeight = (imgWidth * 9) / 16;

        }
        return imgHeight;

    }

    /**
     * Adds a footer only when more can load, the list holds at least 10 items and no footer exists
     * yet. Otherwise it removes the footer, and it always finishes with the normal notify.
     */
    @Override
    public void notifyDataSetChanged() {
        if (absListView != null) {
            if (canLoadMore && mList != null && mList.size() >= 10) {
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    if (((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                        ((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
                    }
                }
            } else {
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
                }
            }

        }
        super.notifyDataSetChanged();
    }

    /**
     * isTop 1 pins and 0 unpins. Success hides the button, shows a toast and asks the host to
     * refresh; parse exceptions are caught and printed, and failures are left to ProgressHandler.
     */
    private void postToFirst(SocietySpaceItem item, final ImageView weizhi, final int isTop) {
        SocietyFilmTopParam societyFilmTopParam = new SocietyFilmTopParam(unionId, item.getFilm_id(), isTop);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_SETUNIONFILMTOP,
                societyFilmTopParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(
                                    response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                weizhi.setVisibility(View.GONE);
                                if (isTop == 1) {
                                    Toast.makeText(mContext, "置顶成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "已取消置顶", Toast.LENGTH_SHORT).show();
                                }
                                if (onEventListener != null) {
                                    onEventListener.toRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

    /**
     * Host callbacks: toRefreshAdapter rebinds to dismiss a pin button, and toRefresh reloads
     * after a pin change.
     */
    public interface OnEventListener {
        void toRefreshAdapter();

        void toRefresh();
    }
}
