/*
 * Binds the films inside one collection as rows with a cover, title, duration and a stats line,
 * and lets the owner remove a film or move it up. A long press records the row's position in post,
 * sets isChange and reveals that row's move panel. A later touch on another row asks the host to
 * redraw, which closes the panel because every bind hides it again. Moving and deleting post to
 * the server: a move asks the host to reload, while a delete drops the film from mDatas and shows
 * the empty state when none are left. Tapping a row hands the film id, the owner id as a long and
 * the whole list to the listener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionListDeleteParam;
import com.evsavio.appsdk.modle.collection.FilmCollectionListItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmCollectionListAdapter extends CommonBaseAdapter<FilmCollectionListItem> {

    private OnEventListener onEventListener;
    /**
     * True while a move panel is open after a long press; cleared by a touch on another row or by
     * trying to move the first row.
     */
    public boolean isChange = false;
    /**
     * Position of the last long-pressed row, compared on touch-down to tell whether the touch
     * landed elsewhere.
     */
    private int post;
    /**
     * Owner id sent in delete and move requests and parsed to long for toVideoDetail, so it must
     * hold a decimal number.
     */
    private String spaceUserId;
    private final DisplayImageOptions imageOptions_film;

    /**
     * toRefreshAdapter redraws rows to close an open panel, toRefresh reloads after a move, and
     * toShowEmpty runs after the last film is deleted.
     */
    public interface OnEventListener{
        void toShowEmpty();
        void toRefresh();
        void toRefreshAdapter();
        void toVideoDetail(String filmId, long spaceUserId,List<FilmCollectionListItem> mList);
    }

    public FilmCollectionListAdapter(Context context, List<FilmCollectionListItem> datas, String spaceUserId, OnEventListener onEventListener) {
        // mContext and mDatas used below are not declared in this class and come from the base
        // adapter, which receives the list and the row layout here.
        super(context, datas, R.layout.view_item_collecion_list);
        this.spaceUserId = spaceUserId;
        this.onEventListener = onEventListener;
        imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final FilmCollectionListItem item, final int position) {
        ImageView img = (ImageView) helper.getView(R.id.img);
        TextView title = (TextView) helper.getView(R.id.title);
        TextView xianshi = (TextView) helper.getView(R.id.xianshi);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_zhiding = (TextView) helper.getView(R.id.tv_zhiding);
        TextView tv_shanchu = (TextView) helper.getView(R.id.tv_shanchu);
        LinearLayout linear = (LinearLayout) helper.getView(R.id.linear);
        View view1 = helper.getView(R.id.view1);
        RelativeLayout delete = (RelativeLayout) helper.getView(R.id.delete);
        final LinearLayout zhiding = (LinearLayout) helper.getView(R.id.zhiding);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(item.getImage_url(),img,imageOptions_film);

        // Reset on every bind so a panel opened on some earlier position does not appear on this
        // row; only a long press shows zhiding again.
        view1.setVisibility(View.VISIBLE);
        zhiding.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);

        // The duration label is hidden when the item has no duration text.
        if(TextUtil.isEmpty(item.getVideo_time())){
            tv_time.setVisibility(View.GONE);
        }else{
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(item.getVideo_time());
        }

        String good = "";
        String reword = "";
        String pinglun = "";
        // Each non-zero count adds a phrase ending in a full-width comma, in the order gifts,
        // comments, forwards; e.g. gifts 5, comments 0, forwards 2 gives "5礼物值，2次转发，".
        if(item.getGood_count() != 0){
            good = item.getGood_count() + "礼物值，";
        }
        if(item.getComment_count() != 0){
            pinglun = item.getComment_count() + "条评论，";
        }
        if(item.getForward_count() != 0){
            reword = item.getForward_count() + "次转发，";
        }
        String content = good + pinglun + reword;
        if(!TextUtil.isEmpty(content)){
            // The trailing comma is cut at its last occurrence, so the example becomes
            // "5礼物值，2次转发"; when all counts are zero the text stays empty.
            int index = content.lastIndexOf('，');
            content = content.substring(0,index);
        }
        xianshi.setText(content);

        title.setText(item.getTitle());

        tv_zhiding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row cannot move up, so the panel is closed and the open state cleared
                // instead of sending a request.
                if(position == 0){
                    isChange = false;
                    zhiding.setVisibility(View.GONE);
                    Toast.makeText(mContext, "作品已经在第一个位置了, 不可上移了喔~", Toast.LENGTH_SHORT).show();
                }else{
                    // Sends the row's current position; the server performs the move.
                    toMove(item,position);
                }
            }
        });

        tv_shanchu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "确定要将该作品从合辑中移除吗？";
                DialogUtil.showMyDialog3(mContext, "删除提示", content, "取消",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                            }
                        }, "确认", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                toDelete(item);
                            }
                        });
            }
        });

        // On touch-down on a row other than the long-pressed one, an open panel is closed by
        // asking the host to redraw, and isChange is reset so this happens once.
        linear.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (position != post) {
                            if(onEventListener != null){
                                if(isChange){
                                    onEventListener.toRefreshAdapter();
                                    isChange = false;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the gesture to the row's click and long-click listeners.
                return false;
            }
        });

        linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventListener != null){
                    // Long.parseLong throws if spaceUserId is not numeric; the adapter's own
                    // mDatas list is passed on, not a copy.
                    onEventListener.toVideoDetail(item.getFilm_id(),Long.parseLong(spaceUserId),mDatas);
                }
            }
        });

        linear.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Marks the panel as open and remembers this row, so the touch listener can close
                // the panel later.
                isChange = true;
                post = position;
                zhiding.setVisibility(View.VISIBLE);
                // Consumes the long press so no click follows it.
                return true;
            }
        });
    }


    /**
     * 删除作品
     */
    private void toDelete(final FilmCollectionListItem item) {
        // The album and film ids come from the item and the owner from spaceUserId.
        FilmCollectionListDeleteParam filmCollectionListDeleteParam = new FilmCollectionListDeleteParam(spaceUserId,item.getAlbum_id(),item.getFilm_id());
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_DELETE_ALBUM_FILM, filmCollectionListDeleteParam, new
                ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                // Removes the film locally by equality and redraws, so no reload
                                // is needed after a delete.
                                mDatas.remove(item);
                                notifyDataSetChanged();
                                if(mDatas.size() == 0){
                                    if(onEventListener != null){
                                        onEventListener.toShowEmpty();
                                    }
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
     * 上移
     */
    private void toMove(final FilmCollectionListItem item, final int position) {
        // The same param class carries the row position as a fourth argument for the move request.
        FilmCollectionListDeleteParam filmCollectionListDeleteParam = new FilmCollectionListDeleteParam(spaceUserId,item.getAlbum_id(),item.getFilm_id(),position);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_MOVE_ALBUM_FILM, filmCollectionListDeleteParam, new
                ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                Toast.makeText(mContext, "上移成功", Toast.LENGTH_SHORT).show();
                                if(onEventListener != null){
                                    // The local order is not changed here; the host reloads to
                                    // show the new order.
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
