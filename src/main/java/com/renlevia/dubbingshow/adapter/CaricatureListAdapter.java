/*
 * Fills comic episode rows through CommonBaseAdapter's convert hook. Finished episodes (status 0)
 * show a date and open their published film, and other episodes show make and change buttons that
 * call the OnEventListener. A long press either opens a delete prompt or, when is_official is 0,
 * shows a move-up and delete bar on that row. Delete and move-up both post to the server and
 * change mDatas and refresh the list only on a successful ApiModel reply. The pos and isChange
 * fields record which row has its bar open, so that a touch on another row can close it by
 * rebinding.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.CaricatureListActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.CaricatureFilmParam;
import com.evsavio.appsdk.modle.caricature.CaricatureListDeleteParam;
import com.evsavio.appsdk.modle.caricature.CaricatureListItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CaricatureListAdapter extends CommonBaseAdapter<CaricatureListItem.ComicListBean> {
    /**
     * Starts at 1. Only 0 enables the move-up and delete bar; with any other value a long press
     * goes straight to the delete dialog.
     */
    private int is_official = 1;
    private OnEventListener onEventListener;
    /**
     * Position of the row whose bar was opened by a long press, used together with isChange to
     * tell when a touch lands on a different row.
     */
    private int pos = -1;
    /**
     * True while a bar is open and no rebind has closed it yet.
     */
    private boolean isChange = false;
    private int comicId = 0;

    private final DisplayImageOptions imageOptions_film = ImageOpiton.getFailLoadBG_Reset();

    public CaricatureListAdapter(Context context, List<CaricatureListItem.ComicListBean> mDatas,int comicId, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.cariature_item_list);
        this.comicId = comicId;
        this.onEventListener = onEventListener;
    }

    public void setIs_official(int is_official){
    	this.is_official = is_official;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final CaricatureListItem.ComicListBean item, final int position) {
        final LinearLayout container = (LinearLayout) helper.getView(R.id.container);
        ImageView imgurl = (ImageView) helper.getView(R.id.imgurl);
        TextView imgPreview = (TextView) helper.getView(R.id.imgPreview);
        TextView title = (TextView) helper.getView(R.id.title);
        TextView time = (TextView) helper.getView(R.id.time);
        TextView make = (TextView) helper.getView(R.id.make);
        TextView change = (TextView) helper.getView(R.id.change);
        LinearLayout linear = (LinearLayout) helper.getView(R.id.linear);
        LinearLayout zhiding = (LinearLayout) helper.getView(R.id.zhiding);
        TextView tv_zhiding = (TextView) helper.getView(R.id.tv_zhiding);
        TextView tv_shanchu = (TextView) helper.getView(R.id.tv_shanchu);
        LinearLayout is_new = (LinearLayout) helper.getView(R.id.is_new);

        // Each optional view is hidden first because rows are recycled; the branches below show
        // only what the current item needs.
        zhiding.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        imgPreview.setVisibility(View.GONE);
        is_new.setVisibility(View.GONE);

        if(item.getIs_new_dub() == 1){
            is_new.setVisibility(View.VISIBLE);
        }
        

        if (TextUtil.isEmpty(item.getImg_url())) {
            ImageLoader.getInstance().displayImage(item.getImg_url(),
                    imgurl, imageOptions_film);
        } else {
            Picasso.with(mContext)
                    .load(item.getImg_url())
                    .placeholder(R.drawable.fail_load_img_bg)
                    .error(R.drawable.fail_load_img_bg)
                    .into(imgurl);
        }

        title.setText(item.getTitle());

        // Any status other than 0 shows the make and change actions in place of the date.
        if (item.getStatus() == 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.getDate());
            // 已经完成的漫画, 可进入已发布的短片
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtil.jumpToSingleDetail(mContext,
                            item.getFilm_id());
                }
            });
        } else {
            linear.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.VISIBLE);
            // Cleared because a recycled row may still hold the film-opening listener from a
            // finished item.
            container.setOnClickListener(null);
            make.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onStartOrganizer(item);
                    }
                }
            });

            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onChangeParticipant(item);
                    }
                }
            });
        }

        // 长按事件
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no click follows it. In non-official
                // mode the position is remembered and the bar is shown directly on this row's
                // view, with no rebind.
                if(is_official == 1){
                    showDialog(item);
                }else{
                    pos = position;
                    isChange = true;
                    zhiding.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // The bar's buttons and the close-on-touch handling are set up only in non-official mode.
        if(is_official == 0){
            tv_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(item);
                }
            });


            tv_zhiding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first row cannot move up, so the bar is closed and a toast is shown
                    // without calling the server.
                    if(position == 0){
                        isChange = false;
                        zhiding.setVisibility(View.GONE);
                        Toast.makeText(mContext,"作品已经在第一个位置了, 不可上移了喔~",Toast.LENGTH_SHORT).show();
                    }else{
                        toMove(item,position);
                    }

                }
            });



            // A finger-down on any row other than pos while a bar is open rebinds the whole list,
            // which hides the bar because convert starts every row with zhiding gone. Returning
            // false lets the touch go on to the click and long-click handlers.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            if(position != pos){
                                if(isChange){
                                    notifyDataSetChanged();
                                    isChange = false;
                                }
                            }
                            break;
                    }
                    return false;
                }
            });

        }


    }
    /**
     * Asks the server to move bean up from position and swaps it with its predecessor locally only
     * on success, e.g. moving index 3 puts bean at index 2 and the former index-2 item at index 3.
     * position must be at least 1, which the move-up click ensures by handling row 0 itself.
     */
    private void toMove(final CaricatureListItem.ComicListBean  bean ,final int position){
        // The row's current list position is sent along with the comic id and the item id.
        CaricatureFilmParam filmCollectionListDeleteParam = new CaricatureFilmParam(bean.getComic_id(),bean.getId(),position);
        HttpHelper.exePostUrl(
                mContext,
                "Api/Comic/MoveComicFilm",
                filmCollectionListDeleteParam,
                new ProgressHandler(mContext, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // A failed or null reply leaves the list untouched; parse and other
                        // exceptions are only printed.
                        try {
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if(model != null){
                                if(model.isSuccess()){
                                    Toast.makeText(mContext,"上移成功",Toast.LENGTH_SHORT).show();
                                    final CaricatureListItem.ComicListBean lastItem = mDatas.get(position-1);
                                    mDatas.set(position-1,bean);
                                    mDatas.set(position,lastItem);
                                    notifyDataSetChanged();
                                }
                            }
                        }catch (Exception e){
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
     * Asks for confirmation before deleting; both buttons dismiss the shared DialogUtil dialog,
     * and only the confirm button calls delete.
     */
    private void showDialog(final CaricatureListItem.ComicListBean item){
        DialogUtil.showMyDialog7(mContext, "", "您确定要删除本集漫画吗？删除后需重新制作这一集哦", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确定", new DialogUtil.OnConfirmListener() {

                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        delete(item);
                    }
                });
    }

    /**
     * Removes item from mDatas only after the server reports success. Removal is by object, so it
     * still works if the item's index changed after binding. When the list becomes empty the host
     * activity is asked to reload, which requires mContext to be a CaricatureListActivity, or the
     * cast throws.
     */
    private void delete(final CaricatureListItem.ComicListBean item){
        CaricatureListDeleteParam mCaricatureListDeleteParam = new CaricatureListDeleteParam(item.getComic_id(), item.getId());
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_COMIC_LIST_DELETE, mCaricatureListDeleteParam, new ProgressHandler(mContext, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                        if(model != null){
                            if(model.isSuccess()) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                mDatas.remove(item);
                                notifyDataSetChanged();
                                if(mDatas.size() == 0) {
                                    ((CaricatureListActivity) mContext).toFresh();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * Host callbacks for unfinished episodes: onStartOrganizer comes from the make button and
     * onChangeParticipant from the change button.
     */
    public interface OnEventListener {
        public void onChangeParticipant(CaricatureListItem.ComicListBean item);

        public void onStartOrganizer(CaricatureListItem.ComicListBean item);
    }
}
