/*
 * Binds a list of film collections into a two-column grid of cards, each with a cover and a title.
 * The cover is half the given width, and its height is 9/16 of that width. Owners get different
 * controls from other viewers: the owner is isMine, or a logged-in user id equal to unionId.
 * Owners get a long-press menu to delete or pin a collection, and their taps go to the
 * OnEventListener. Other viewers open OtherFilmListActivity with the owner details set through
 * setFilmParam. Delete and pin post to the server and, when the parsed ApiModel reports success,
 * either drop the item locally or ask the listener to reload; the first constructor also keeps a
 * load-more footer on a StaggeredGridView in step with canLoadMore.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.renlevia.dubbingshow.act.society.OtherFilmListActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionTopParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilmCollectionItem> mList;
    public boolean isChange = false;
    /**
     * Owner details passed as extras to OtherFilmListActivity; they stay empty or 0 until
     * setFilmParam runs, which the first constructor does.
     */
    private String username = "";
    private String userhead = "";
    private int verified = 0;
    private int post;
    /**
     * Cover width in pixels for one grid cell: half of the given width after 24dp of gutters is
     * removed, e.g. 1080px with 24dp worth 72px gives (1080 - 72) / 2 = 504.
     */
    private int imgWidth;
    /**
     * Id of the space owner: compared with the logged-in user id to choose owner controls, sent as
     * spaceUserId to OtherFilmListActivity, and sent with every pin and delete request.
     */
    private String unionId;
    private CustomReportView customReportView;
    /**
     * Dim layer handed to CustomReportView.show each time the long-press menu opens.
     */
    private View dialog_bg2;
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    private OnEventListener onEventListener;
    /**
     * Set only by the first constructor, to the same object as onEventListener; delete checks it
     * first because only this type can show the empty state.
     */
    private OnCollectionEventListener onCollectionEventListener;
    private boolean isMine = false;
    private boolean canLoadMore;
    /**
     * Read only by notifyDataSetChanged; it is null in the second constructor's form, so no footer
     * is managed there.
     */
    private PullToRefreshBase absListView;

    /**
     * toGoFilmList receives the tapped item and unionId on an owner's tap; toRefresh is called
     * after a successful pin, and after deleting the last item when no collection listener is set.
     */
    public interface OnEventListener{
        void toGoFilmList(FilmCollectionItem item, String uid);
        void toRefresh();
    }

    /**
     * Listener of the collection screen: it also redraws the grid and shows its empty view.
     */
    public interface OnCollectionEventListener extends OnEventListener{
        void toRefreshAdapter();
        void toShowEmpty();
    }

    /**
     * Form used by the collection screen: isMine gives the owner's controls, and the list view
     * gets a footer while more pages can load (see notifyDataSetChanged).
     */
    public FilmCollectionAdapter(Context mContext, List<FilmCollectionItem> mList, boolean canLoadMore,
                                 String username, String userhead, int verified, int widgth,
                                 PullToRefreshBase absListView, String unionId, boolean isMine,
                                 OnCollectionEventListener onEventListener) {
        // mContext must be an Activity here, because it is cast both to lay the dim layer over its
        // content and to build the CustomReportView; any other Context throws ClassCastException.
        this(mContext, mList, widgth, unionId, addDialogBg((Activity) mContext), onEventListener,
                new CustomReportView((Activity) mContext));
        setFilmParam(username, userhead, verified);
        this.canLoadMore = canLoadMore;
        this.absListView = absListView;
        this.isMine = isMine;
        this.onCollectionEventListener = onEventListener;
    }

    public FilmCollectionAdapter(Context mContext, List<FilmCollectionItem> mList,
                                 int widgth,String unionId,View dialog_bg2,
                                 OnEventListener onEventListener,CustomReportView customReportView) {
        this.mContext = mContext;
        this.mList = mList;
        // Integer division, so an odd remainder is dropped; the same imgWidth sizes every cover
        // through getImgHeight.
        imgWidth = (widgth - DimenUtil.dip2px(mContext, 24)) / 2;
        this.unionId = unionId;
        imageOptions_film = imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        this.customReportView = customReportView;
        this.dialog_bg2 = dialog_bg2;
        this.onEventListener = onEventListener;
    }

    /**
     * The collection screen has no dim layer of its own, so one is laid over its content for the
     * long-press menu.
     */
    private static View addDialogBg(Activity activity) {
        View dialog_bg = new View(activity);
        // Translucent black in ARGB (alpha 0xb0), hidden until the menu needs it.
        dialog_bg.setBackgroundColor(0xb0000000);
        dialog_bg.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(dialog_bg,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog_bg;
    }

    /**
     * The click listeners read these fields when clicked, not when bound, so a later call also
     * applies to rows already shown.
     */
    public void setFilmParam(String username, String userhead, int verified) {
        this.username = username;
        this.userhead = userhead;
        this.verified = verified;
    }

    public void updateData(List<FilmCollectionItem> dubbingPhotos) {
        // Keeps the caller's list object rather than a copy, so a later delete also removes the
        // item from that list.
        this.mList = dubbingPhotos;
        notifyDataSetChanged();
    }

    public void updateData(List<FilmCollectionItem> dubbingPhotos, boolean canLoadMore) {
        // Set before the refresh so notifyDataSetChanged adds or removes the footer for the new
        // paging state.
        this.canLoadMore = canLoadMore;
        updateData(dubbingPhotos);
    }

    /**
     * With a list view, one footer is kept while more data can load and removed otherwise.
     */
    @Override
    public void notifyDataSetChanged() {
        // Footer handling applies only when a pull-to-refresh wrapper was given and it wraps a
        // StaggeredGridView; otherwise just the base notification runs.
        if (null != absListView && absListView.getRefreshableView() instanceof StaggeredGridView) {
            StaggeredGridView gridView = (StaggeredGridView) absListView.getRefreshableView();
            if (canLoadMore) {
                // Added only when no footer exists, so repeated refreshes never stack footers.
                if (gridView.getFooterViewsCount() == 0) {
                    gridView.addFooterView(new FooterView(mContext, 2));
                }
            } else {
                gridView.removeFooterView();
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mList must not be null here or every count query throws.
        return mList.size();
    }

    @Override
    public FilmCollectionItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FilmCollectionItem item = getItem(position);
        DataViewHolder holder;
        // A recycled view that lacks the collection container is not this row layout, so a fresh
        // one is inflated and its holder stored as the tag for later reuse.
        if (convertView == null || convertView.findViewById(R.id.film_common_container_collect) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_film_collection_view, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        RelativeLayout rLayout = holder.getView(RelativeLayout.class, R.id.rLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The column alternates by position parity: even positions take an 8dp left margin and odd
        // ones an 8dp right margin, giving the outer gutters of the two-column grid.
        if (position % 2 == 0) {
            layoutParams.setMargins(DensityUtils.dp2px(mContext, 8), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 8), 0);
        }
        rLayout.setLayoutParams(layoutParams);

        final ImageView filmBg = holder.getView(ImageView.class,R.id.filmBg);
        // getImgHeight gets no ratio here, so every cover is 9/16 of imgWidth, e.g. 504 × 9 / 16 =
        // 283 after integer division.
        filmBg.getLayoutParams().height = getImgHeight("");
        ImageOpiton.loadRoundImageView(mContext,item.getImage_url(),filmBg,false,6);

        TextView title = holder.getView(TextView.class,R.id.title);
        title.setText(item.getTitle());

        // String.valueOf turns the numeric user id into text for comparison with unionId; either
        // condition gives the owner behaviour.
        if (isMine || String.valueOf(AppSdk.getInstance().getUserid()).equals(unionId)) {
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Labels and listeners pair by index: the first opens a delete confirmation
                    // and the second pins the collection.
                    customReportView.show(dialog_bg2, new String[]{"删除该合辑","置顶"}, new OnClickListener[]{new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu closes before the confirmation dialog opens; only the
                            // confirm button sends the delete request.
                            customReportView.hide();
                            DialogUtil.showMyDialog3(mContext, "删除提示", "你确定要删除这个合辑吗？", "取消",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtil.dismiss();
                                        }
                                    }, "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            DialogUtil.dismiss();
                                            delete(item);
                                        }
                                    });
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postToFirst(item);
                        }
                    }});
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onEventListener != null){
                        onEventListener.toGoFilmList(item,unionId);
                    }
                }
            });
        } else {
            // Non-owners open the collection's film list from both the cover and the rest of the
            // card, with identical extras.
            filmBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherFilmListActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("albumId", item.getAlbum_id());
                    intent.putExtra("spaceUserId", unionId);
                    intent.putExtra("userhead", userhead);
                    intent.putExtra("username", username);
                    intent.putExtra("verified", verified);
                    mContext.startActivity(intent);
                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,OtherFilmListActivity.class);
                    intent.putExtra("title",item.getTitle());
                    intent.putExtra("albumId",item.getAlbum_id());
                    intent.putExtra("spaceUserId",unionId);
                    intent.putExtra("userhead", userhead);
                    intent.putExtra("username", username);
                    intent.putExtra("verified", verified);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * The ratio is read as width:height, so "4:3" with imgWidth 504 gives 504 × 3 / 4 = 378. An
     * empty value, or one with no colon, falls back to 9/16 of the width, and a non-numeric part
     * makes Integer.parseInt throw.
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
     * 置顶
     */
    private void postToFirst(final FilmCollectionItem item) {
        // The same param type carries the album id and owner id for both pin and delete.
        FilmCollectionTopParam societyFilmTopParam = new FilmCollectionTopParam(item.getAlbum_id(),unionId);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_ALBUM_TOP, societyFilmTopParam, new
                ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // A parsing error is printed and ignored, leaving the menu open and the
                        // grid unchanged.
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                // The menu closes only on reported success; the new order comes
                                // from the host's reload through toRefresh, and mList itself is
                                // not reordered.
                                customReportView.hide();
                                Toast.makeText(mContext, "置顶成功", Toast.LENGTH_SHORT).show();
                                if(onEventListener != null){
                                    onEventListener.toRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * 删除合辑
     */
    private void delete(final FilmCollectionItem item) {
        FilmCollectionTopParam societyFilmTopParam = new FilmCollectionTopParam(item.getAlbum_id(),unionId);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_ALBUM_DELETE, societyFilmTopParam, new
                ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                // Removes the item from the shared list by equality, then redraws,
                                // which also updates the footer.
                                mList.remove(item);
                                notifyDataSetChanged();
                                // When the list has become empty, the collection listener shows
                                // the empty view; without one, the plain listener is asked to
                                // reload. A list that still has items needs neither call.
                                if(mList.size() == 0 && onCollectionEventListener != null){
                                    onCollectionEventListener.toShowEmpty();
                                } else if(mList.size() == 0 && onEventListener != null){
                                    onEventListener.toRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }
}
