/*
 * Binds each favorite comic to one row: cover image, play count, title, author and union name,
 * update status, reading progress and up to four class tags. A tap passes the row's item to the
 * listener's toPreView. A long press asks for confirmation and then posts a delete request for the
 * comic id. The item is removed from mDatas only when the response parses as a successful
 * ApiModel; the view is then refreshed, and toFresh is called once the list is empty. The listener
 * may be null, and every call site checks for that.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectListItem;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类说明：漫口收藏适配器
 */
public class DiffuseSoundCollectionAdapter extends CommonBaseAdapter<DiffuseSoundCollectListItem> {

    /**
     * Cover display options are built once in the constructor from ImageOpiton and shared by every
     * row.
     */
    private final DisplayImageOptions imageOptions_film;

    /**
     * Receives the preview and refresh callbacks; may be null, so every use is guarded.
     */
    private OnEventListener mListener;

    /**
     * Passes the data list and row layout to the base adapter; mContext and mDatas used below come
     * from it.
     */
    public DiffuseSoundCollectionAdapter(Context context, List<DiffuseSoundCollectListItem> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.cariature_collect_item_list);
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(mContext);
        this.mListener = onEventListener;
    }

    /**
     * Play count goes through Util.getCountStr with the "次播放" suffix added, and the author line
     * reads "author | union" from two item fields.
     */
    @Override
    public void convert(CommonBaseViewHolder helper, final DiffuseSoundCollectListItem item, int position) {

        LinearLayout container = helper.getView(R.id.container);
        ImageView imgHead = helper.getView(R.id.imgHead);
        TextView count = helper.getView(R.id.count);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView author = helper.getView(R.id.author);
        TextView one = helper.getView(R.id.one);
        TextView two = helper.getView(R.id.two);
        TextView three = helper.getView(R.id.three);
        TextView four = helper.getView(R.id.four);
        TextView update = helper.getView(R.id.update);
        TextView look = helper.getView(R.id.look);

        ImageLoader.getInstance().displayImage(item.getImg_url(), imgHead, imageOptions_film);

        count.setText(Util.getCountStr(item.getPlay_count()) + "次播放");
        tvTitle.setText(item.getTitle());
        author.setText(item.getAuthor() + " | " + item.getUnion_name());

        // With tag 2 the series is finished and gets the end icon: update_count 12 shows "共12话
        // title". Any other tag shows "更新至第12话  title" and gets the new icon only for tag 1. Every
        // branch sets both the drawable and the padding, so no icon or padding from an earlier
        // binding of this view is left behind.
        if (item.getTag() == 2) {
            update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end_big, 0, 0, 0);
            update.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 3));
            update.setText("共" + item.getUpdate_count() + "话  " + item.getComic_list_title());
        } else {
            update.setText("更新至第" + item.getUpdate_count() + "话  " + item.getComic_list_title());
            if (item.getTag() == 1) {
                update.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_new_big, 0, 0, 0);
                update.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 3));
            } else {
                update.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                update.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 0));
            }
        }
        look.setText(item.getProgress());

        // All four tag views are hidden first, and the loop then shows one per class_list entry in
        // order. Entries past the fourth are ignored. A list of two shows one and two while three
        // and four stay gone; an empty list leaves all four hidden.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        four.setVisibility(View.GONE);

        if (item.getClass_list().size() > 0) {
            for (int i = 0; i < item.getClass_list().size(); i++) {
                if (i == 0) {
                    one.setVisibility(View.VISIBLE);
                    one.setText(item.getClass_list().get(i));
                } else if (i == 1) {
                    two.setVisibility(View.VISIBLE);
                    two.setText(item.getClass_list().get(i));
                } else if (i == 2) {
                    three.setVisibility(View.VISIBLE);
                    three.setText(item.getClass_list().get(i));
                } else if (i == 3) {
                    four.setVisibility(View.VISIBLE);
                    four.setText(item.getClass_list().get(i));
                }
            }
        }

        // The item is captured as final, so a tap always reports the item this row was last bound
        // to.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.toPreView(item);
                }
            }
        });

        // Only the confirm button dismisses the dialog and deletes the item. Returning true
        // consumes the long press, so the click listener does not also fire.
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtil.showMyDialog(mContext, "", "确定移除该漫画吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        delete(item);
                    }
                });
                return true;
            }
        });
    }

    /**
     * The row leaves mDatas only inside onSuccess and only when the parsed ApiModel reports
     * success, so a failed or rejected request leaves the list unchanged. Removing the last item
     * triggers toFresh, which lets the owner react to the empty list.
     */
    private void delete(final DiffuseSoundCollectListItem modle) {
        DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(modle.getComicId());
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_DELETE_COMIC_FAVORITE, courceDeleteAndApplyParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel m = Json.get().toObject(response.toString(), ApiModel.class);
                        if (m != null && m.isSuccess()) {
                            Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT).show();
                            mDatas.remove(modle);
                            notifyDataSetChanged();
                            if (mDatas.size() == 0) {
                                if (mListener != null) {
                                    mListener.toFresh();
                                }
                            }
                        }
                    }

                    // A failure only delegates to ProgressHandler and changes no adapter state.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * The owner implements this: toPreView on a row tap, and toFresh after deletion empties the
     * list.
     */
    public interface OnEventListener {

        void toPreView(DiffuseSoundCollectListItem item);

        void toFresh();

    }
}
