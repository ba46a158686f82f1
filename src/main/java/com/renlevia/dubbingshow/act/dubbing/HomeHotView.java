/*
 * Builds the home "hot" feed: a RecyclerView whose rows are an optional banner followed by film
 * entries, filled page by page from HOME_HOT_URL. The constructor wires the views, registers the
 * two row delegates and then starts load(1); scrolling to the last row, the reload button and the
 * adapter's refresh callback all go through load. load keeps items, the page counter pg and the
 * flags loading and canLoadMore in step, and drops responses from any request overtaken by a newer
 * one. Films marked as not of interest are removed from items by identity.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.HomeHotAdapter;
import com.renlevia.dubbingshow.entity.HomeHotDetail;
import com.renlevia.dubbingshow.entity.HomeHotItem;
import com.renlevia.dubbingshow.entity.HomeHotModel;
import com.renlevia.dubbingshow.entity.HomeHotParam;
import com.renlevia.dubbingshow.entity.HotFilmItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.banner.SiJiBangBanner;
import com.evsavio.appsdk.http.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"热门"：顶部横幅和热门作品（HomeHotAdapter），滚到底加载下一页；
 * 没有网络时显示重新加载，"不感兴趣"的作品从列表里去掉
 */
public class HomeHotView implements HomeHotAdapter.OnEventListener {

    /**
     * 首页热门的接口（参数见 HomeHotParam）
     */
    public static final String HOME_HOT_URL = "Api/Film/GetHomeHot";

    private Context mContext;
    private View contentView;
    private RecyclerView recyclerView;
    private View noNetContainer, loadingContainer;
    private HomeHotAdapter adapter;
    private final List<HomeHotItem> items = new ArrayList<HomeHotItem>();
    private int pg = 1;
    /**
     * Incremented by every load that reaches the network; a callback whose captured seq differs
     * from it belongs to an older request and is ignored, leaving loading to the newer one.
     */
    private int loadSeq = 0;
    private boolean loading = false;
    /**
     * Set false when a response has no result or no films; scroll loading then stays off until a
     * later response with films sets it true again.
     */
    private boolean canLoadMore = true;

    public HomeHotView(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_home_hot_list, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.home_hot_recycler);
        noNetContainer = contentView.findViewById(R.id.noNetContainer);
        loadingContainer = contentView.findViewById(R.id.loadingContainer);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeHotAdapter(context, items, this);
        // Delegates are registered before the adapter is attached, so both row types are known
        // before the RecyclerView asks for any view.
        addItemViews();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires on downward scroll once the last visible row reaches the end of items;
                // with a banner and 20 films (21 items) it triggers when row 20 shows and requests
                // pg + 1. The loading check keeps further scroll events from sending a second
                // request meanwhile.
                if (dy > 0 && canLoadMore && !loading && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    load(pg + 1);
                }
            }
        });
        contentView.findViewById(R.id.btnReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
        // The first page is requested last, after the views and listeners it updates are in place.
        load(1);
    }

    /**
     * 列表的两种行：顶部横幅（SiJiBangBanner）和热门作品（film_common）
     */
    private void addItemViews() {
        adapter.addItemViewDelegate(HomeHotItem.TYPE_BANNER, new ItemViewDelegate<HomeHotItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_live_header;
            }

            @Override
            public boolean isForViewType(HomeHotItem item, int position) {
                return item.getType() == HomeHotItem.TYPE_BANNER;
            }

            @Override
            public void convert(ViewHolder holder, HomeHotItem item, int position) {
                SiJiBangBanner<HomeHotDetail.Banner> banner = holder.getView(R.id.dubbingBanner);
                banner.setViewPagerViews(item.getDataList());
            }
        });
        adapter.addItemViewDelegate(HomeHotItem.TYPE_FILM, new ItemViewDelegate<HomeHotItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.film_common;
            }

            @Override
            public boolean isForViewType(HomeHotItem item, int position) {
                return item.getType() == HomeHotItem.TYPE_FILM;
            }

            @Override
            public void convert(ViewHolder holder, HomeHotItem item, int position) {
                HotFilmItem film = item.getHotFilmItem();
                ImageLoader.getInstance().displayImage(film.getImg_url(), (ImageView) holder.getView(R.id.filmBg));
                ((UserHeadView) holder.getView(R.id.userHead)).setUserHead(film.getUser_head(), film.getIs_vip(), film.getVerified(), UserHeadSizeUtil.midSize);
                holder.setText(R.id.userName, film.getUser_name());
                holder.setText(R.id.like, Util.getCountStr(film.getGood_count()));
                holder.setText(R.id.title, film.getTitle());
                holder.setVisible(R.id.filmTime, false);
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only film rows open a detail page; taps on the banner row do nothing here.
                if (items.get(position).getType() == HomeHotItem.TYPE_FILM) {
                    adapter.goToDetailWithType(items.get(position).getHotFilmItem());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 回到列表顶部
     */
    public void goTop(boolean smooth) {
        if (smooth) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    private void load(final int page) {
        // Offline, no request is sent and pg and the flags are left as they are; the no-network
        // panel appears only when nothing is on screen, so loaded rows stay visible.
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            if (items.isEmpty()) {
                noNetContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
        loading = true;
        final int seq = ++loadSeq;
        noNetContainer.setVisibility(View.GONE);
        // The full-screen loading panel is shown only for an empty list, so paging in more films
        // does not cover rows already shown.
        if (items.isEmpty()) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        // The fifth argument is 1 only for the first page and 0 for every later page.
        HomeHotParam param = new HomeHotParam(0, "", page, 0, page == 1 ? 1 : 0, 0, 0);
        HttpHelper.exeGet(mContext, HOME_HOT_URL, param, new HandleServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (seq != loadSeq) {
                    return;
                }
                loading = false;
                loadingContainer.setVisibility(View.GONE);
                HomeHotModel model = Json.get().toObject(response.toString(), HomeHotModel.class);
                // A missing or failed result stops further paging but leaves items untouched, even
                // when it answers a page-1 refresh.
                if (model == null || !model.hasResult()) {
                    canLoadMore = false;
                    return;
                }
                HomeHotDetail detail = model.data;
                // A page-1 response replaces the whole list, with the banner row put back first
                // when the response carries banners.
                if (page == 1) {
                    items.clear();
                    if (detail.getBanner_list() != null && !detail.getBanner_list().isEmpty()) {
                        items.add(new HomeHotItem(HomeHotItem.TYPE_BANNER, detail.getBanner_list()));
                    }
                }
                List<HotFilmItem> films = detail.getFilm_list();
                canLoadMore = films != null && !films.isEmpty();
                if (canLoadMore) {
                    for (HotFilmItem film : films) {
                        items.add(new HomeHotItem(HomeHotItem.TYPE_FILM, film));
                    }
                    // pg advances only when films arrive; after onFailure, pg and canLoadMore are
                    // unchanged, so the next scroll asks for the same page again.
                    pg = page;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (seq != loadSeq) {
                    return;
                }
                loading = false;
                loadingContainer.setVisibility(View.GONE);
                // A failure with rows already on screen is silent; the panel only replaces an
                // empty list.
                if (items.isEmpty()) {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 不感兴趣的作品从列表里去掉
     */
    @Override
    public void onDisinclineFilm(HotFilmItem item, String code) {
        for (int i = 0; i < items.size(); i++) {
            // Matched by reference, so item must be the very object held in the list; only the
            // first match is removed, and notifyItemRemoved updates that one row instead of
            // rebinding the whole list.
            if (items.get(i).getHotFilmItem() == item) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onRfreshLayoutClicked() {
        // The adapter's refresh action reloads from page 1, which replaces the list when the
        // response has a result.
        load(1);
    }
}
