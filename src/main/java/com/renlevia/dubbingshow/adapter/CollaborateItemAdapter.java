/*
 * Binds a list of SourceItem entries into source_item rows, with an optional extra FooterView row
 * at the end for loading more. The constructor sets canLoadMore from the list size, and getCount
 * and getView both use it: one extra position is counted and then drawn as the footer. Each item
 * row loads its image, fills the title, origin and user text, picks gender icons from the catalog
 * value, and picks the tip text and icon from the delete or downloaded state. Clicking the dubbing
 * control either removes the item from the application's finalDb and its offline files, or, when
 * an SD card is present, stores it as the application's currentSourceItem and passes it to the
 * OnStartActivityListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollaborateItemAdapter extends BaseAdapter {

    private FinalBitmap sourceBitmap = null;

    private List<SourceItem> mList;

    private LayoutInflater mInflater;

    private Context mContext;

    private boolean isShowTips = true;

    /**
     * When true, getCount reports one position beyond mList and getView draws that last position
     * as a FooterView instead of an item.
     */
    private boolean canLoadMore = true;

    private DubbingShowApplication mDubbingShowApplication;

    private OnStartActivityListener onStartActivityListener;

    public CollaborateItemAdapter(Context context, List<SourceItem> list,
                           DubbingShowApplication dubbingShowApplication , OnStartActivityListener mListener) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.mDubbingShowApplication = dubbingShowApplication;
        this.onStartActivityListener = mListener;
        // A first list of fewer than 10 items is taken as complete, so no footer is shown; for
        // example 7 items give a count of 7, while 10 items give 11.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }

    }

    /**
     * 判断是否可显示更多的数据
     *
     * @return
     */
    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Changing this flag changes getCount and which position is the footer; the list only sees the
     * change when it next queries the adapter.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<SourceItem> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference without recomputing canLoadMore, so the footer state stays as it
     * was before the swap.
     */
    public void setmList(List<SourceItem> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {

        // With 12 items and canLoadMore true this returns 13, and position 12 is the footer.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the SourceItem, so callers must read mList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item branch runs when there is no footer or the position is not the last one; with
        // 10 items and canLoadMore true, positions 0 to 9 are items and position 10 is the footer.
        if (!canLoadMore || position + 1 != getCount()) {
            // A recycled view without imgSource was not built from source_item, so a fresh row is
            // inflated instead of reusing it.
            if (convertView == null
                    || convertView.findViewById(R.id.imgSource) == null) {
                convertView = mInflater.inflate(R.layout.source_item, null);
            }

            // 填充数据
            final SourceItem sourceInfo = mList.get(position);

            // Caches in memory and on disc; resetViewBeforeLoading clears the image left by a
            // recycled row, and the logo drawable is shown while loading, on failure and for an
            // empty URL.
            ImageLoader.getInstance().displayImage(sourceInfo.getImageUrl(),
                                                   (ImageView) convertView.findViewById(R.id.imgSource),
                                                   new DisplayImageOptions.Builder()
                                                           .cacheInMemory(true).cacheOnDisc(true)
                                                           .resetViewBeforeLoading(true)
                                                           .showStubImage(R.drawable.material_bg_content_logo)
                                                           .showImageOnFail(R.drawable.material_bg_content_logo)
                                                           .showImageForEmptyUri(R.drawable.material_bg_content_logo)
                                                           .build());

            ((TextView) convertView.findViewById(R.id.txtSourceTitle))
                    .setText(sourceInfo.getTitle());
            ((TextView) convertView.findViewById(R.id.txtSourceFrom))
                    .setText(mContext.getResources().getText(R.string.from1)
                                     + sourceInfo.get_from()
                                     + mContext.getResources().getText(
                            R.string.literalend));
            ((TextView) convertView.findViewById(R.id.txtSourceUser))
                    .setText(mContext.getResources().getText(R.string.from2)
                                     + sourceInfo.getUserName()
                                     + mContext.getResources().getText(
                            R.string.provide));

            ((ImageView) convertView.findViewById(R.id.imgBoy))
                    .setImageResource(R.drawable.space_icon_male_blue);
            ((ImageView) convertView.findViewById(R.id.imgGirl))
                    .setImageResource(R.drawable.space_icon_female_pink);
            // Both icons were just reset to their male and female images because cases 3 and 4
            // overwrite one icon's image, which a recycled row would otherwise keep. Catalog 1
            // shows male only, 2 female only, 3 two male icons, 4 two female icons, 5 one of each,
            // and any other value hides both.
            switch (sourceInfo.getCatalog()) {
                case 1:
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.GONE);
                    break;
                case 2:
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.GONE);
                    break;
                case 3:
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setImageResource(R.drawable.space_icon_male_blue);
                    break;
                case 4:
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setImageResource(R.drawable.space_icon_female_pink);
                    break;
                case 5:
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.VISIBLE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.VISIBLE);

                    break;
                default:
                    ((ImageView) convertView.findViewById(R.id.imgGirl))
                            .setVisibility(View.GONE);
                    ((ImageView) convertView.findViewById(R.id.imgBoy))
                            .setVisibility(View.GONE);
                    break;
            }

            // The deleted state is checked first: a deleted row shows the hasdownload text with
            // the delete icon, a downloaded row the same text with the dub icon, and any other row
            // the dubbing text.
            if (sourceInfo.isDelete()) {
                ((TextView) convertView.findViewById(R.id.textTip))
                        .setText(R.string.hasdownload);
                ((ImageView) convertView.findViewById(R.id.imgTip))
                        .setImageResource(R.drawable.material_offline_btn_delete);
            } else if (sourceInfo.isHasDownload()) {
                ((TextView) convertView.findViewById(R.id.textTip))
                        .setText(R.string.hasdownload);
                ((ImageView) convertView.findViewById(R.id.imgTip))
                        .setImageResource(R.drawable.space_button_dub);
            } else {
                ((TextView) convertView.findViewById(R.id.textTip))
                        .setText(R.string.dubbing);
                ((ImageView) convertView.findViewById(R.id.imgTip))
                        .setImageResource(R.drawable.space_button_dub);
            }

            // The listener captures this binding's sourceInfo, and every getView call sets a new
            // listener, so a recycled row acts on the item it currently shows.
            convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceInfo.isDelete()) {
                        // The database record is deleted first, then the offline files keyed by
                        // the source id; mList is not changed here, so the row stays until the
                        // list is refreshed.
                        mDubbingShowApplication.finalDb.delete(sourceInfo);
                        CommonUtils.deleteOfflineSource(String.valueOf(sourceInfo.getSourceId()));
                    } else {
                        // Without an SD card only a tip is shown and the listener is not called.
                        if (!CommonUtils.isSDCardAvailable()) {

                            CommonUtils.showTipInfo(
                                    mContext,
                                    mContext.getString(R.string.err_no_sdcard));

                        } else {
                            // Set before the callback, so the application already holds this item
                            // when the listener runs.
                            mDubbingShowApplication.currentSourceItem = sourceInfo;
                            onStartActivityListener.startActivityForResult(sourceInfo);
                        }
                    }
                }
            });
        } else {
            // A new FooterView is built on every call, and convertView is never reused for the
            // footer.
            convertView = new FooterView(mContext);
        }
        return convertView;
    }


    /**
     * Receives the item chosen for dubbing; the adapter calls it only from the click handler, and
     * only when an SD card is available.
     */
    public interface OnStartActivityListener {

        void startActivityForResult(SourceItem source);
    }


}
