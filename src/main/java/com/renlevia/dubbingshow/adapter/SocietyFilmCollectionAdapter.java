/*
 * Lists a union's film collections as item_film_collection_view cards showing cover and title. A
 * tap passes the item and unionId to OnEventListener.toGoFilmList. A long press opens the shared
 * CustomReportView over dialog_bg2 with delete and pin options. Delete asks for confirmation
 * through DialogUtil and then posts POST_ALBUM_DELETE, while pin posts POST_ALBUM_TOP at once;
 * both send the album id and unionId and read the reply as ApiModel. A successful delete removes
 * the item locally and asks for a refresh only when the list becomes empty, whereas a successful
 * pin asks for a refresh straight away.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionTopParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyFilmCollectionAdapter extends BaseAdapter {
    private List<FilmCollectionItem> mList;
    public boolean isChange = false;
    private Context mContext;
    private int imgWidth;
    private CustomReportView customReportView;
    private View dialog_bg2;
    private String unionId;
    private OnEventListener onEventListener;

    public SocietyFilmCollectionAdapter(Context context, List<FilmCollectionItem> mList, int imgWidth, String unionId,
                                        View dialog_bg2, CustomReportView customReportView, OnEventListener onEventListener) {
        this.mContext = context;
        this.mList = mList;
        // The 24dp of spacing is removed before halving, so 720px at density 2 gives (720 - 48) /
        // 2 = 336px.
        this.imgWidth = (imgWidth - DimenUtil.dip2px(mContext, 24)) / 2;
        this.customReportView = customReportView;
        this.dialog_bg2 = dialog_bg2;
        this.unionId = unionId;
        this.onEventListener = onEventListener;


    }

    /**
     * The list is kept by reference, so a later delete removes items from this same list object.
     */
    public void updateData(List<FilmCollectionItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

        DataViewHolder holder = null;
        // The view is reused only if it contains film_common_container_collect; otherwise the
        // collection layout is inflated and its holder is tagged onto it.
        if (convertView == null || convertView.findViewById(R.id.film_common_container_collect) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_film_collection_view, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
        // Only the cover gets a height here, 16:9 of imgWidth because the scale is empty, so 336
        // gives 189.
        filmBg.getLayoutParams().height = getImgHeight("");
        ImageOpiton.loadRoundImageView(mContext, item.getImage_url(), filmBg, false, 6);
        TextView title = holder.getView(TextView.class, R.id.title);
        title.setText(item.getTitle());
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The labels "删除该合辑" (delete this collection) and "置顶" (pin to top) pair by index
                // with the listener array, so both arrays must keep the same order.
                customReportView.show(
                        dialog_bg2,
                        new String[]{"删除该合辑", "置顶"},
                        new View.OnClickListener[]{
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The menu closes before the confirmation dialog opens.
                                        customReportView.hide();
                                        // Cancel only dismisses the dialog. Confirm dismisses it
                                        // and then sends the delete request, so nothing is posted
                                        // without confirmation.
                                        DialogUtil.showMyDialog3(mContext, "删除提示", "你确定要删除这个合辑吗？", "取消",
                                                new View.OnClickListener() {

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

                                },
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Pin sends its request immediately, and the menu is
                                        // closed only when the server reports success.
                                        postToFirst(item);
                                    }

                                }

                        });
                // Returning true consumes the long press, so the card's ordinary click listener
                // does not also fire.
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With a null listener a tap on a card does nothing.
                if (onEventListener != null) {
                    onEventListener.toGoFilmList(item, unionId);
                }

            }
        });


        return convertView;
    }


    /**
     * A "w:h" scale gives imgWidth * h / w, and an empty scale or one with no ":" falls back to
     * 16:9. A non-numeric part throws NumberFormatException.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight = 0;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = imgWidth * 9 / 16;
            }
        } else {
            imgHeight = imgWidth * 9 / 16;
        }

        return imgHeight;
    }

    /**
     * 设置置顶
     *
     * @param item
     */
    private void postToFirst(FilmCollectionItem item) {
        // Pin and delete both send a FilmCollectionTopParam built from the album id and the
        // adapter's unionId.
        FilmCollectionTopParam societyFilmTopParam = new FilmCollectionTopParam(item.getAlbum_id(), unionId);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_ALBUM_TOP, societyFilmTopParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The base handler's onSuccess runs before the reply is parsed.
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            // The menu closes, the toast shows and the listener is called only for
                            // a parsed, successful ApiModel. Any other reply changes nothing on
                            // screen, and a parse exception is printed and swallowed.
                            if (apiModel != null && apiModel.isSuccess()) {
                                customReportView.hide();
                                Toast.makeText(mContext, "置顶成功", Toast.LENGTH_SHORT).show();
                                if (onEventListener != null) {
                                    onEventListener.toRefresh();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are only passed on to ProgressHandler, so the menu stays open.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                });
    }

    /**
     * 删除合集
     */
    private void delete(FilmCollectionItem item) {
        FilmCollectionTopParam societyFilmTopParam = new FilmCollectionTopParam(item.getAlbum_id(), unionId);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_ALBUM_DELETE, societyFilmTopParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            // The item is removed locally only after the server confirms; an
                            // unsuccessful reply leaves the list unchanged.
                            if (apiModel != null && apiModel.isSuccess()) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                // List.remove(Object) drops the first element equal to item, and
                                // notifyDataSetChanged redraws the cards without it.
                                mList.remove(item);
                                notifyDataSetChanged();
                                // The host is asked to refresh only when the delete empties the
                                // list. For example, deleting the one remaining collection leaves
                                // size 0 and calls toRefresh, while deleting one of three does
                                // not.
                                if (mList.size() == 0 && onEventListener != null) {
                                    onEventListener.toRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Delete failures are only passed on to ProgressHandler and the item stays in
                    // the list.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                });
    }

    /**
     * 置顶或删除合辑后刷新页面，点击合辑进入影片列表
     */
    public interface OnEventListener {
        /**
         * Called after a successful pin, or after a delete that leaves the list empty.
         */
        void toRefresh();

        /**
         * Called on a card tap with that card's item and the adapter's unionId.
         */
        void toGoFilmList(FilmCollectionItem item, String unionId);
    }
}
