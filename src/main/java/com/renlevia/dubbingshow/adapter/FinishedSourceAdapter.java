/*
 * Lists material items in a ListView. While canLoadMore is true it adds one FooterView row after
 * the data. Each data row shows a cover image, title, optional scriptwriter, duration, catalog
 * icons, a downloaded tag and a dub or heyan button. Button clicks are debounced, store the item
 * on the application object, and then go to OnEventListener, while a tap on the cover asks the
 * listener for a preview. canLoadMore controls both getCount and which position becomes the
 * footer, so it must change together with the list.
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

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class FinishedSourceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SourceItem> mList;
    /**
     * Time of the last accepted dubbing click, shared by all rows, so the debounce applies across
     * the whole list rather than per row.
     */
    private long mLastClickTimePoint;
    /**
     * When true, getCount reports one extra row at the end for the loading footer.
     */
    private boolean canLoadMore = true;
    private OnEventListener eventListener;
    private DubbingShowApplication mDubbingShowApplication;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<SourceItem> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; the list view is not told about the change here.
     */
    public void setmList(List<SourceItem> mList) {
        this.mList = mList;
    }

    public FinishedSourceAdapter(Context context, List<SourceItem> list, DubbingShowApplication mDubbingShowApplication,
                                 OnEventListener eventListener) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.eventListener = eventListener;
        // A first list shorter than 10 turns the footer off: with 8 items getCount is 8, and with
        // 10 items it is 11.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else
            canLoadMore = true;
    }

    @Override
    public int getCount() {
        // Example: 10 items with canLoadMore true gives 11 rows, and position 10 is the footer.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the SourceItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View convertView_1;
        final SourceItem sourceInfo;

        // The last position is the footer only while loading more is possible; a new FooterView is
        // built each time instead of reusing convertView.
        if (canLoadMore && (position + 1) == getCount()) {
            convertView_1 = new FooterView(mContext);
        } else {
            sourceInfo = mList.get(position);
            // A recycled view can be an earlier FooterView, which has no iv_source, so that case
            // inflates a fresh item layout as well.
            if (convertView == null || (convertView != null && convertView.findViewById(R.id.iv_source) == null)) {
                convertView_1 = mInflater.inflate(R.layout.mine_source_item_list, null);
            } else {
                convertView_1 = convertView;
            }
            // With an empty URL no load starts, and the ImageView is cleared.
            if (!TextUtil.isEmpty(sourceInfo.getImageUrl()))// 加载异步列表中的图片
            {
                // resetViewBeforeLoading clears the old picture of a recycled row before the new
                // image arrives, and the image is cached in memory and on disc.
                ImageLoader.getInstance().displayImage(sourceInfo.getImageUrl(),
                        (ImageView) convertView_1.findViewById(R.id.iv_source), new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .build());
            } else {
                ImageView ivSource = (ImageView) convertView_1.findViewById(R.id.iv_source);
                // Cancelling stops a pending load for an earlier item on this recycled view from
                // landing after the image is cleared.
                ImageLoader.getInstance().cancelDisplayTask(ivSource);
                ivSource.setImageDrawable(null);
            }
            RelativeLayout bianju = (RelativeLayout) convertView_1.findViewById(R.id.bianju);
            LinearLayout source_film_container = (LinearLayout) convertView_1.findViewById(R.id.source_film_container);
            RelativeLayout delete = (RelativeLayout) convertView_1.findViewById(R.id.delete);
            ImageView choice = (ImageView) convertView_1.findViewById(R.id.choice);
            LinearLayout container = (LinearLayout) convertView_1.findViewById(R.id.container);
            ImageView iv_dub = (ImageView) convertView_1.findViewById(R.id.iv_dub);
            TextView textTip = (TextView) convertView_1.findViewById(R.id.textTip);
            TextView scenarist = (TextView) convertView_1.findViewById(R.id.scenarist);
            PerformLevelSmallestView performLevelSmallestView = (PerformLevelSmallestView) convertView_1.findViewById(R.id.performLevelSmallestView);
            View view = convertView_1.findViewById(R.id.view);
            // Hidden first so that a recycled row whose new item has no user name does not keep
            // the previous scriptwriter block.
            bianju.setVisibility(View.INVISIBLE);
            TextView titleTxt = (TextView) convertView_1.findViewById(R.id.tv_source_title);
            titleTxt.setText(sourceInfo.getTitle());
            if (!TextUtil.isEmpty(sourceInfo.getUserName())) {
                bianju.setVisibility(View.VISIBLE);
                scenarist.setText("编剧：" + sourceInfo.getUserName());
                // Casts the context to SourceListActivity2, so this adapter only works when it is
                // created with that activity.
                performLevelSmallestView.toSetText((SourceListActivity2) mContext, sourceInfo.getScriptwriter_level(), 0);
            }
            if (!TextUtil.isEmpty(sourceInfo.getVideoTime())) {
                ((TextView) convertView_1.findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
                TextView timeTxt = (TextView) convertView_1.findViewById(R.id.tv_time);
                timeTxt.setText(sourceInfo.getVideoTime());
            } else {
                ((TextView) convertView_1.findViewById(R.id.tv_time)).setVisibility(View.GONE);
            }

            // Catalog 0 hides the icon container, and 1 to 5 set the two icons; other values show
            // the container and leave the icons unchanged.
            if (sourceInfo.getCatalog() == 0) {
                source_film_container.setVisibility(View.GONE);
            } else
                source_film_container.setVisibility(View.VISIBLE);
            switch (sourceInfo.getCatalog()) {
                case 1:
                    ((ImageView) convertView_1.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_man);
                    ((ImageView) convertView_1.findViewById(R.id.iv_boy)).setImageDrawable(null);
                    break;
                case 2:
                    ((ImageView) convertView_1.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
                    ((ImageView) convertView_1.findViewById(R.id.iv_boy)).setImageDrawable(null);
                    break;
                case 3:
                    ((ImageView) convertView_1.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_man);
                    ((ImageView) convertView_1.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_man);
                    break;
                case 4:
                    ((ImageView) convertView_1.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
                    ((ImageView) convertView_1.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_woman);
                    break;
                case 5:
                    ((ImageView) convertView_1.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
                    ((ImageView) convertView_1.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_man);
                    break;
            }


            if (sourceInfo.isHasDownload()) {
                ((TextView) convertView_1.findViewById(R.id.textTip)).setVisibility(View.VISIBLE);
                ((TextView) convertView_1.findViewById(R.id.textTip)).setText("已下载");
            } else {
                ((TextView) convertView_1.findViewById(R.id.textTip)).setVisibility(View.GONE);
                ((TextView) convertView_1.findViewById(R.id.textTip)).setText("");
            }


            // Type 0 shows the dub button image, and any other type shows the heyan icon.
            if (sourceInfo.getType() == 0) {
                iv_dub.setImageResource(R.drawable.space_button_dub);
            } else {
                iv_dub.setImageResource(R.drawable.space_icon_heyan);
            }

            delete.setVisibility(View.GONE);

            iv_dub.setVisibility(View.VISIBLE);
            textTip.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);

            // The dubbing button gets a fixed width of 66 dp converted to pixels, at full row
            // height.
            convertView_1.findViewById(R.id.dubbing).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 66), android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
            convertView_1.findViewById(R.id.dubbing).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Example: after an accepted click at 1000 ms, a click at 1500 is
                            // dropped (500 < 750), and one at 1800 is accepted and becomes the new
                            // mark; the field starts at 0, so the first click always passes.
                            long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
                            // ignore repeated clicks within 750 ms
                            if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
                                mLastClickTimePoint = mCurrentClickTimePoint;
                                if (!CommonUtils.isSDCardAvailable()) {
                                    CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
                                } else {
                                    // Set before the callback, so the started screen can read the
                                    // chosen item from the application object.
                                    mDubbingShowApplication.currentSourceItem = sourceInfo;
                                    if (eventListener != null)
                                        eventListener.startActivityForResult(sourceInfo);
                                }
                            }
                        }
                    }
            );

            // Captures this row's sourceInfo, so a tap on the cover previews the item bound at
            // that moment.
            convertView_1.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (eventListener != null)
                        eventListener.startPreviewMaterialActivity(sourceInfo);
                }
            });
        }
        return convertView_1;
    }

    /**
     * Deletes recursively, depth first: a directory's children are removed before the directory
     * itself, because File.delete cannot remove a non-empty directory.
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }

            file.delete(); // 删除文件夹
        }
    }

    private static class ViewHeyanHolderList {
        private RelativeLayout art_view;
        private ImageView iv_art;
        private TextView tv_title, tvTime, down, name_1, name_2;
        private ImageView ivIcon;
        private LinearLayout source_from_1, source_from_2;
        private ImageView choice;
        private RelativeLayout delete;
        private View view;
    }


    /**
     * Callbacks for the two row actions: the dubbing button, after the SD card check, and a tap on
     * the cover image.
     */
    public interface OnEventListener {
        public void startActivityForResult(SourceItem sourceInfo);

        public void startPreviewMaterialActivity(SourceItem sourceInfo);
    }
}
