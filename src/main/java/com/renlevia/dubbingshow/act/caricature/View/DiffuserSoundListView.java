/*
 * Shows a ranked list of items for one comic id inside a FrameLayout, fetched from the server and
 * drawn with styling based on row position. Every constructor runs initView, which inflates the
 * layout, binds the views, connects the adapter to the shared LiveGameItems list and sets the
 * reload listener. Callers set the id with setPara and then call toFresh; only the first toFresh
 * fetches, and no fetch happens while the id is 0. The response callback refills the list and
 * switches the empty and no-network panels, and tapping a row asks the hosting
 * DiffuseSoundDetailActivity to load that row's comic.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DiffuserTopItem;
import com.evsavio.appsdk.modle.caricature.DiffuserTopModel;
import com.evsavio.appsdk.modle.caricature.DiffuserTopParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiffuserSoundListView extends FrameLayout {

    private Context mContext;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and shown
     * after notifyDataSetChanged.
     */
    private List<DiffuserTopItem> LiveGameItems = new ArrayList<DiffuserTopItem>();
    private CommonBaseAdapter<DiffuserTopItem> adapter;

    @Bind(R.id.list_view)
    ListView list_view;

    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.noData)
    TextView noData;

    /**
     * Zero means no id has been set: getLiveGameList returns at once, and the adapter compares
     * each row's comic id against this value to place the marker icon.
     */
    private int comicId = 0;

    public DiffuserSoundListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DiffuserSoundListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiffuserSoundListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiffuserSoundListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Changing the id only redraws the rows already loaded, which moves the marker to the row with
     * the new id; it does not fetch again.
     */
    public void setPara(int comicId) {
        this.comicId = comicId;

        if (LiveGameItems.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(Context context) {
        this.mContext = context;
        // The view has no parent yet while the constructor runs, so this inflates without
        // attaching, and addView below adds the result as the only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.diffuse_sound_list,
                (ViewGroup) getParent());
        // Binding must come before the adapter and listener setup, because both use list_view,
        // btnReload and noNetContainer.
        ButterKnife.bind(this, view);
        adapter = new LiveGameListAdapter(getContext(), LiveGameItems);
        list_view.setAdapter(adapter);
        setListener();
        addView(view);
    }


    private void setListener() {
        // A null listener still makes the panel clickable, so taps on the no-network panel are
        // absorbed and do not reach views beneath it.
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload skips the isFirstGo check, so it can fetch again at any time.
                getLiveGameList();
            }
        });

    }

    private boolean isFirstGo = true;

    /**
     * Lazy first load: the first call clears the flag and fetches, and later calls do nothing. If
     * comicId is still 0 on that first call, the flag is used up without a request, so setPara
     * must run before it.
     */
    public void toFresh() {
        if (isFirstGo) {
            isFirstGo = false;
            getLiveGameList();
        }
    }

    private void getLiveGameList() {
        if (comicId == 0)
            return;
        DiffuserTopParam mLiveListParam = new DiffuserTopParam(comicId);
        HttpHelper.exeGet(mContext, HttpConfig.GET_SAME_COMIC_RANK, mLiveListParam,
                new HandleServerErrorHandler(getContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("LiveStrView", response.toString());
                        try {
                            // Both panels are hidden before parsing, so a successful reply clears
                            // an earlier no-network state even if parsing then throws.
                            noData.setVisibility(View.GONE);
                            noNetContainer.setVisibility(View.GONE);
                            DiffuserTopModel mDiffuserTopModel = Json.get().toObject(response.toString(), DiffuserTopModel.class);
                            // A null model, or one without a result, leaves the current rows
                            // unchanged.
                            if (mDiffuserTopModel != null && mDiffuserTopModel.hasResult()) {
                                List<DiffuserTopItem> lists = mDiffuserTopModel.data;
                                // The list is cleared before the size check, so an empty or null
                                // data list empties the rows and shows the no-data text.
                                LiveGameItems.clear();
                                if (lists != null && lists.size() > 0) {
                                    LiveGameItems.addAll(lists);
                                } else {
                                    noData.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure the earlier rows stay in place; only the no-network panel
                        // appears, and its reload button can retry.
                        noNetContainer.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Draws each ranked item: positions 0 to 2 are podium rows with a medal background, while
     * later rows show their rank counted from 1.
     */
    private class LiveGameListAdapter extends CommonBaseAdapter<DiffuserTopItem> {
        public LiveGameListAdapter(Context context, List<DiffuserTopItem> mDatas) {
            super(context, mDatas, R.layout.diffuse_sound_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final DiffuserTopItem item, int position) {
            RelativeLayout item_container = (RelativeLayout) helper.getView(R.id.item_container);
            ImageView isMine_img = (ImageView) helper.getView(R.id.isMine_img);
            ImageView isMine_img1 = (ImageView) helper.getView(R.id.isMine_img1);
            TextView name = (TextView) helper.getView(R.id.name);
            TextView tv_top = (TextView) helper.getView(R.id.tv_top);
            TextView update_num = (TextView) helper.getView(R.id.update_num);
            TextView count = (TextView) helper.getView(R.id.count);

            // Both markers are reset on every bind because row views are recycled, so a marker
            // from an earlier item would otherwise remain.
            isMine_img.setVisibility(View.INVISIBLE);
            isMine_img1.setVisibility(View.INVISIBLE);

            name.setText(item.getUnionName());
            update_num.setText("更新至" + item.getUpdateNum() + "话");
            count.setText(Util.getCountStr1(item.getSort()));

            // Example: position 3 is the fourth row, shown as rank "4" in grey 14sp text at 60dp
            // height. Positions 0, 1 and 2 get 16sp text, 65dp height and their own color and
            // medal.
            if (2 < position) {
                name.setTextSize(14);
                name.setTextColor(Color.parseColor("#656565"));
                // The height is written into the existing layout params on each bind, because
                // recycled rows switch between 60dp and 65dp.
                item_container.getLayoutParams().height = DensityUtils.dp2px(mContext, 60);
                if (comicId == item.getComicId()) {
                    isMine_img1.setVisibility(View.VISIBLE);
                }
                tv_top.setText(position + 1 + "");
                // Resource 0 removes any medal background left on a recycled podium row.
                tv_top.setBackgroundResource(0);
            } else {
                if (comicId == item.getComicId()) {
                    isMine_img.setVisibility(View.VISIBLE);
                }
                // Podium rows show the medal image instead of a number.
                tv_top.setText("");
                name.setTextSize(16);
                item_container.getLayoutParams().height = DensityUtils.dp2px(mContext, 65);
                if (position == 0) {
                    name.setTextColor(Color.parseColor("#ff9c00"));
                    tv_top.setBackgroundResource(R.drawable.ranking_list_icon_one);
                } else if (position == 1) {
                    name.setTextColor(Color.parseColor("#65a4ff"));
                    tv_top.setBackgroundResource(R.drawable.ranking_list_icon_two);
                } else {
                    name.setTextColor(Color.parseColor("#f6844f"));
                    tv_top.setBackgroundResource(R.drawable.ranking_list_icon_three);
                }
            }

            item_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items with a non-zero comic id open a detail, and only when the context
                    // is that activity; otherwise the tap does nothing.
                    if (item.getComicId() != 0 && mContext instanceof DiffuseSoundDetailActivity) {
                        ((DiffuseSoundDetailActivity) mContext).toGetDetail(item.getComicId());
                    }
                }
            });
        }
    }
}
