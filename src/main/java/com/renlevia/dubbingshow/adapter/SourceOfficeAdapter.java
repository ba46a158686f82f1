/*
 * Backs a list of dubbing source items, with each row showing an asynchronously loaded cover,
 * title, origin, duration, role icons and a downloaded tip, plus an optional load-more footer at
 * the end. Rows work in one of two states chosen by the delete flag. In the selection state, taps
 * toggle each item's check flag and report the whole list to the OnEventListener. In the normal
 * state, taps start dubbing or a preview through that listener, and long presses offer deletion.
 * Confirmed deletion goes through deleteCollect, which asks the server when online with a
 * logged-in user; deleteSuccess then purges database rows, the list entry and downloaded files,
 * and updates the finished-source fragment's views.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.fragment.FinishedSourceFragment;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceOfficeAdapter extends BaseAdapter {
    /**
     * Mode constants run 0, 1 and 2; setMode stores one of them in mode, which starts at
     * MODE_OFFLINE.
     */
    public static final int MODE_OFFLINE = 0;
    public static final int MODE_COLLECT = MODE_OFFLINE + 1;
    public static final int MODE_HOT = MODE_COLLECT + 1;
    private Context mContext;
    private List<SourceItem> mList;
    private LayoutInflater mInflater;
    /**
     * When true, getCount reports one extra row past the data, and getView fills that row with a
     * FooterView.
     */
    private boolean canLoadMore = true;
    private DubbingShowApplication mDubbingShowApplication;
    private OnEventListener eventListener;
    private int mode = MODE_OFFLINE;
    /**
     * Selects the row layout and listeners in getView: true for the multi-select delete state,
     * false for normal dubbing and preview.
     */
    private boolean isDelete = false;
    /**
     * Time of the last accepted tap on a dubbing area, shared by all rows, so a tap on any row
     * within 750 ms of the previous accepted tap is ignored.
     */
    private long mLastClickTimePoint;
    /**
     * Last value given to setDeleteAll.
     */
    private boolean isDeleteAll;

    public SourceOfficeAdapter(Context context, List<SourceItem> list, DubbingShowApplication dubbingShowApplication,
                               OnEventListener onEventListener) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            // The list passed in is kept by reference, so check flags set here and removals in
            // deleteSuccess show up in the caller's list too.
            mList = list;
        } else {
            mList = new ArrayList<SourceItem>();
        }
        mDubbingShowApplication = dubbingShowApplication;
        eventListener = onEventListener;
        // A first page under 10 items is taken as the whole data set, so no footer is shown. For
        // example, 7 items give canLoadMore false and getCount 7, while 10 items give true and
        // getCount 11.
        if (mList.size() < 10) {

            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }



    /**
     * Sets every item's check flag to the given value. Rows already on screen keep their old
     * choice image until the adapter is refreshed, since getView reads the flag only while
     * binding.
     */
    public void setDeleteAll(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
        for (int i = 0; i < mList.size(); i++) {
            if (this.isDeleteAll) {
                mList.get(i).setCheck(true);
            } else {
                mList.get(i).setCheck(false);
            }

        }

    }

    /**
     * @return the isDelete
     */
    public boolean isDelete() {
        return isDelete;
    }

    /**
     * @param isDelete the isDelete to set
     */
    public void setDelete(boolean isDelete) {
        // Takes effect on each row as it is next bound by getView.
        this.isDelete = isDelete;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the canLoadMore
     */
    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * @param canLoadMore the canLoadMore to set
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // Changing this alters getCount, so the adapter must be refreshed for the footer row to
        // appear or vanish.
        this.canLoadMore = canLoadMore;
    }

    public List<SourceItem> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list without recomputing canLoadMore or refreshing the view.
     */
    public void setmList(List<SourceItem> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // With 10 items and canLoadMore true this returns 11, and position 10 is the footer.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the SourceItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View retView = null;
        // 如果超出则设为"加载更多"项
        if (canLoadMore && (position + 1) == getCount()) {
            // A new footer is built on each call instead of reusing convertView, so footer rows
            // are not recycled here.
            FooterView footView = new FooterView(mContext);
            retView = footView;
            return retView;
        }

        //如果converView为空或者说不是R.layout.source_item_list，则加载资源，否则直接使用该converView
        if (convertView == null || convertView.findViewById(R.id.iv_source) == null) {
            // A recycled footer has no R.id.iv_source, so the test above forces a fresh row layout
            // rather than binding data into a footer.
            convertView = mInflater.inflate(R.layout.source_item_list, null);
        }
        // The position is below mList.size() here because the footer position has already returned
        // above.
        final SourceItem sourceInfo = mList.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_source);
        // The placeholder drawable is shown while loading, on failure and for an empty URL;
        // resetViewBeforeLoading clears a recycled row's old cover first.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showStubImage(R.drawable.picktur2)
                .showImageOnFail(R.drawable.picktur2).showImageForEmptyUri(R.drawable.picktur2).build();
        ImageLoader.getInstance().displayImage(sourceInfo.getImageUrl(), img, options);

        final RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);
        final ImageView choice = (ImageView) convertView.findViewById(R.id.choice);
        final ImageView iv_dub = (ImageView) convertView.findViewById(R.id.iv_dub);
        final TextView textTip = (TextView) convertView.findViewById(R.id.textTip);

        // Separator that is shown only under the last data row in the delete state.
        final View v = convertView.findViewById(R.id.view);
        // 设置标题
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_source_title);
        tv_title.setText(sourceInfo.getTitle());
        // 设置来自谁
        TextView tv_from = (TextView) convertView.findViewById(R.id.tv_source_from);
        // The origin text is built as from1, then the item's source, then from2, taken from string
        // resources.
        tv_from.setText(mContext.getResources().getText(R.string.from1) +
                sourceInfo.get_from() + mContext.getResources().getText(R.string.from2));
        // 设置视频时间
        if (!TextUtil.isEmpty(sourceInfo.getVideoTime())) {
            ((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(sourceInfo.getVideoTime());
        } else {
            ((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.GONE);
        }

        // 女生：space_icon_female_pink，男生：space_icon_male_blue
        switch (sourceInfo.getCatalog()) {
            // Catalog values map to role icons: 1 one male, 2 one female, 3 two male, 4 two
            // female, 5 female then male; any other value leaves the icons as they were.
            case 1:
                ((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.space_icon_male_blue);
                break;
            case 2:
                ((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.space_icon_female_pink);
                break;
            case 3:
                ((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.space_icon_male_blue);
                ((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.space_icon_male_blue);
                break;
            case 4:
                ((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.space_icon_female_pink);
                ((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.space_icon_female_pink);
                break;
            case 5:
                ((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.space_icon_female_pink);
                ((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.space_icon_male_blue);
                break;
            default:
                break;
        }

        // 根据本地是否下载过素材来显示提示
        if(sourceInfo.isHasDownload()) {
            ((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.VISIBLE);
            ((TextView)convertView.findViewById(R.id.textTip)).setText("已下载");
        }else {
            ((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.GONE);
            ((TextView)convertView.findViewById(R.id.textTip)).setText("");
        }


        // Both branches override the download tip set above: it is hidden here in the delete state
        // and made visible again in the normal state, where its text is empty for items not
        // downloaded.
        if (isDelete) {
            delete.setVisibility(View.VISIBLE);
            // The dubbing area shrinks to 16 dp in the delete state and is set back to 66 dp in
            // the normal state, since a recycled row keeps whichever width was last set.
            convertView.findViewById(R.id.dubbing).setLayoutParams(
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 16), ViewGroup.LayoutParams.MATCH_PARENT));
            iv_dub.setVisibility(View.GONE);
            textTip.setVisibility(View.GONE);
            if (sourceInfo.isCheck()) {
                choice.setImageResource(R.drawable.ds_dubbing_button_choice);
            } else {
                choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
            }
            // Only the final data row shows the separator; with 5 items that is position 4.
            if (position == mList.size() - 1) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }

            // A whole-row tap toggles the item's check flag and swaps the choice image directly,
            // without a refresh, then passes the full list to checkSource.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceInfo.isCheck()) {
                        sourceInfo.setCheck(false);
                        mList.get(position).setCheck(false);
                        choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
                    } else {
                        sourceInfo.setCheck(true);
                        mList.get(position).setCheck(true);
                        choice.setImageResource(R.drawable.ds_dubbing_button_choice);
                    }
                    if (eventListener != null) {
                        eventListener.checkSource(mList);
                    }
                }
            });
            // Long-press handlers from the normal state are cleared because this row may be
            // recycled from it; otherwise a long press would still open the delete dialog during
            // selection.
            convertView.findViewById(R.id.dubbing).setOnLongClickListener(null);
            convertView.setOnLongClickListener(null);
            convertView.findViewById(R.id.iv_source).setOnLongClickListener(null);
            // Taps on the dubbing area and the cover are caught by those children rather than the
            // row, so they toggle the same flag. These two copy the flag into the list entry and
            // call checkSource only when a listener is set.
            convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceInfo.isCheck()) {
                        sourceInfo.setCheck(false);
                        choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
                    } else {
                        sourceInfo.setCheck(true);
                        choice.setImageResource(R.drawable.ds_dubbing_button_choice);
                    }
                    if (eventListener != null) {
                        mList.get(position).setCheck(sourceInfo.isCheck());
                        eventListener.checkSource(mList);
                    }

                }
            });
            convertView.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceInfo.isCheck()) {
                        sourceInfo.setCheck(false);
                        choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
                    } else {
                        sourceInfo.setCheck(true);
                        choice.setImageResource(R.drawable.ds_dubbing_button_choice);
                    }
                    if (eventListener != null) {
                        mList.get(position).setCheck(sourceInfo.isCheck());
                        eventListener.checkSource(mList);
                    }

                }
            });
        } else {
            delete.setVisibility(View.GONE);
            // Removing the row click listener and making the row unclickable undoes the
            // selection-state handler that a recycled row may carry.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            iv_dub.setVisibility(View.VISIBLE);
            textTip.setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);
            convertView.findViewById(R.id.dubbing).setLayoutParams(
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 66), ViewGroup.LayoutParams.MATCH_PARENT));
            convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce example: with the last accepted tap at 1000 ms, a tap at 1500 ms is
                    // ignored because 500 is under 750, while a tap at 1750 ms is accepted and
                    // becomes the new reference.
                    long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
                    if (mCurrentClickTimePoint - mLastClickTimePoint >= 750L) {
                        mLastClickTimePoint = mCurrentClickTimePoint;

                        // Without an SD card only a tip is shown, and the listener is not called.
                        if (!CommonUtils.isSDCardAvailable()) {
                            CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
                        } else {
                            // The chosen item is stored on the application object before the
                            // listener is asked to start the next screen.
                            mDubbingShowApplication.currentSourceItem = sourceInfo;

                            if (eventListener != null) {
                                eventListener.startActivityForResult(sourceInfo);
                            }
                        }

                    }
                }
            });
            convertView.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.startPreviewMaterialActivity(sourceInfo);
                    }
                }
            });



            // The cover, the whole row and the dubbing area each get the same long-press handler,
            // so a long press anywhere on the row asks for confirmation before deleteCollect runs.
            convertView.findViewById(R.id.iv_source).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？","取消",
                            "确认删除", new DialogUtil.OnConfirmListener() {

                                @Override
                                public void onClick() {
                                    deleteCollect(sourceInfo);
                                }
                            });
                    // Returning true consumes the long press, so no click handling runs on
                    // release.
                    return true;
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？","取消",
                            "确认删除", new DialogUtil.OnConfirmListener() {

                                @Override
                                public void onClick() {
                                    deleteCollect(sourceInfo);
                                }
                            });
                    return true;
                }
            });
            convertView.findViewById(R.id.dubbing).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？",
                            "取消", "确认删除", new DialogUtil.OnConfirmListener() {

                                @Override
                                public void onClick() {
                                    deleteCollect(sourceInfo);
                                }
                            });
                    return true;
                }
            });
        }

        retView = convertView;

        return retView;
    }

    /**
     * Records an analytics event, then removes the item from the user's favorites on the server
     * when the network is up and a user is logged in. Otherwise it skips the server and goes
     * straight to the local deletion in deleteSuccess.
     */
    private void  deleteCollect(final SourceItem sourceItem) {
        MobclickAgent.onEvent(mContext, "material", "删除已配");
        if (CommonUtils.isNetworkConnect(mContext) && mDubbingShowApplication.mUser != null) {
            // A null item returns early only in this online branch.
            if (sourceItem == null) {
                return;
            }
            String sourceid = sourceItem.getSourceId();
            int userid = 0;
            String token = "";
            if (mDubbingShowApplication.mUser != null) {
                userid = mDubbingShowApplication.mUser.getUserid();
                token = mDubbingShowApplication.mUser.getToken();
            }
            // For source id "abc" and user 42 this gives "abc|42", which is passed to
            // HttpClient.post along with the URL.
            final String sidAndUid = sourceid + "|" + userid;

            // The source id, user id and token are appended as query parameters to the configured
            // endpoint.
            String url = HttpConfig.DETELE_FAVORITE_SOURCE + "&sid=" + sourceid + "&uid=" + userid + "&token=" + token;
            //取消素材收藏
            HttpClient.post(url, sidAndUid, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    try {
                        // A reply without the success field throws JSONException, which is only
                        // printed, so the user sees no toast and the item stays in the list.
                        boolean isSuccess = response.getBoolean("success");
                        if (isSuccess) {
                            deleteSuccess(sourceItem);
                        } else {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    // Any HTTP or connection failure shows a network tip and leaves the item and
                    // its files untouched.
                    Toast.makeText(mContext, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            deleteSuccess(sourceItem);
        }
    }

    /**
     * Runs after a confirmed deletion, either on a successful server reply or directly when
     * offline, and ends by dismissing the confirmation dialog.
     */
    private void deleteSuccess(SourceItem sourceItem) {
        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        sourceItem.setFavorite(false);
        try {
            // Every stored row whose source id matches is deleted, so duplicate rows for one
            // source are all removed; a database error is printed and the rest of the cleanup
            // still runs.
            List<SourceItem> temp = mDubbingShowApplication.finalDb.findAll(SourceItem.class);
            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getSourceId().equals(sourceItem.getSourceId())) {
                        mDubbingShowApplication.finalDb.deleteById(SourceItem.class, temp.get(i).getId());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Removes the entry passed in, which is the object that getView bound to the row.
        mList.remove(sourceItem);
        // An empty list turns off pull-to-refresh on the fragment's static list view and shows its
        // empty placeholder. These static fields are used directly, so that fragment must have set
        // them before any deletion.
        if(mList.size() == 0) {
            FinishedSourceFragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            FinishedSourceFragment.nocollectsource.setVisibility(View.VISIBLE);
        }else {
            FinishedSourceFragment.nocollectsource.setVisibility(View.GONE);
        }
        // Downloaded material lives in a folder named by source id under Common.SOURCE_DIR and is
        // removed recursively.
        File file = new File(Common.SOURCE_DIR + "/" + sourceItem.getSourceId());
        if(file.exists()) {
            deleteFile(file);
        }
        // Refreshes so that getCount and the visible rows reflect the shortened list.
        notifyDataSetChanged();

        DialogUtil.dismiss();
    }

    /**
     * Callbacks through which rows hand off work: starting dubbing, reporting selection changes
     * and opening a preview.
     */
    public interface OnEventListener {
        public void startActivityForResult(SourceItem sourceItem);

        void checkSource(List<SourceItem> list);

        void startPreviewMaterialActivity(SourceItem sourceItem);
    }

    /**
     * Deletes depth-first: a directory's children go before the directory itself, because
     * File.delete does not remove a non-empty directory. A path that does not exist is left alone.
     */
    public void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }

    }

}
