/*
 * Lists drafts (DraftExtend objects wrapping a Draft) in new_draft_item rows. Each row shows a
 * cover image, a date, the source title, an optional duration, an existence marker and a
 * sync-status icon. getView reuses a recycled row only when it contains imgSource, looks up the
 * child views on every bind without a holder, and wires a cover tap, an upload tap and a long
 * press to OnEventListener. getVideoCoverImageUrl picks the cover source and generateTime formats
 * the duration. The backing list can be read or replaced through getmList and setmList.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DraftExtend;
import com.renlevia.dubbingshow.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewDraftAdapter extends BaseAdapter {
    private static final String TAG = "NewDraftAdapter";
    private DubbingShowApplication mDubbingShowApplication;
    private Context mContext;
    private List<DraftExtend> mList = null;
    private LayoutInflater mInflater;
    public List<DraftExtend> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so the rows are rebuilt from
     * the new list.
     */
    public void setmList(List<DraftExtend> mList) {
        this.mList = mList;
    }

    private NewDraftAdapter.OnEventListener onEventListener;

    public NewDraftAdapter(Context mContext, List<DraftExtend> mList,DubbingShowApplication mDubbingShowApplication, NewDraftAdapter.OnEventListener onEventListener) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.onEventListener = onEventListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the draft; read drafts through getmList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null
                || convertView.findViewById(R.id.imgSource) == null) {
            convertView = mInflater.inflate(R.layout.new_draft_item, null,
                    false);
        }
        final DraftExtend draft = mList.get(position);
         // resetViewBeforeLoading stops a recycled row from showing the previous draft's cover
         // while loading. picktur2 stands in while loading, on failure and when the URL is null or
         // empty, and results are cached in memory and on disk.
         ImageLoader.getInstance().displayImage(getVideoCoverImageUrl(draft),(ImageView) convertView.findViewById(R.id.imgSource), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.picktur2).showImageOnFail(R.drawable.picktur2).showImageForEmptyUri(R.drawable.picktur2).build());
        // A timestamp of 0 means none is stored, so the saved date string is shown as it is;
        // otherwise the milliseconds are formatted by DateUtils.
        if(draft.getDraft().getTimestamp() != 0){
            Date date = new Date();
            date.setTime(draft.getDraft().getTimestamp());
            ((TextView) convertView.findViewById(R.id.date)).setText(DateUtils.formatDate(date));
        }else{
            ((TextView)convertView.findViewById(R.id.date)).setText(draft.getDraft().getDate());
        }
        ((TextView)convertView.findViewById(R.id.from)).setText(draft.getDraft().getSourcetitle());
        // A duration of 0 hides the time label. Otherwise it is shown formatted, so 65,400 ms
        // becomes "01:05".
        if(draft.getDuration() != 0){
            ((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(generateTime(draft.getDuration()));
        }else{
            ((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.GONE);
        }

        // The isLook marker's visibility follows isExists on every bind, so recycled rows never
        // keep a stale state.
        if(draft.isExists()){
            ((ImageView)convertView.findViewById(R.id.isLook)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)convertView.findViewById(R.id.isLook)).setVisibility(View.GONE);
        }
        // A syncId of -1 hides the icon and -2 shows vip_icon_shangchuan_shibai. Any other value,
        // including 0, shows vip_icon_shangchuan_chenggong.
        if(draft.getDraft().getSyncId() == -1){
            ((ImageView)convertView.findViewById(R.id.sync_res)).setVisibility(View.GONE);
        }else if(draft.getDraft().getSyncId() == -2){
            ((ImageView)convertView.findViewById(R.id.sync_res)).setImageResource(R.drawable.vip_icon_shangchuan_shibai);
            ((ImageView)convertView.findViewById(R.id.sync_res)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)convertView.findViewById(R.id.sync_res)).setImageResource(R.drawable.vip_icon_shangchuan_chenggong);
            ((ImageView)convertView.findViewById(R.id.sync_res)).setVisibility(View.VISIBLE);
        }
        // The listeners are set again on each bind so each one captures this position's draft. The
        // two taps pass the inner Draft, and the long press passes the view and the whole
        // DraftExtend.
        convertView.findViewById(R.id.imgSource).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.setOnClickSourceImgListener(draft.getDraft());
                        }
                    }
                });
        convertView.findViewById(R.id.upload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.setOnClickUploadClickListener(draft.getDraft());
                        }
                    }
                });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onEventListener != null) {
                    onEventListener.setOnLongClickListener(v, draft);
                }
                // The long press is reported as not consumed.
                return false;
            }
        });
        return convertView;
    }

    /**
     * The cover is chosen in order: a coverImgurl starting with "http" as it is; a coverImgurl
     * naming an existing local file, turned into a URI by GlobalUtils.getLocalImagePathUri;
     * otherwise the draft's imgurl, which may be null.
     */
    @Nullable
    private String getVideoCoverImageUrl(DraftExtend draft) {
        String videoCoverImageUrl = null;
        if(draft != null  && draft.getDraft() != null){
                 if(draft.getDraft().getCoverImgurl() != null && draft.getDraft().getCoverImgurl().startsWith("http")){
                    Log.e(TAG, "getVideoCoverImageUrl: 3:" + videoCoverImageUrl);
                    videoCoverImageUrl=draft.getDraft().getCoverImgurl();
                    return videoCoverImageUrl;
                }else if(draft.getDraft().getCoverImgurl() != null && new File(draft.getDraft().getCoverImgurl()).exists()){
                     Log.e(TAG, "getVideoCoverImageUrl: 4:" + GlobalUtils.getLocalImagePathUri(draft.getDraft().getCoverImgurl()));
                     videoCoverImageUrl=GlobalUtils.getLocalImagePathUri(draft.getDraft().getCoverImgurl());
                     return videoCoverImageUrl;
                }else{
                    Log.e(TAG, "getVideoCoverImageUrl: 1:" + videoCoverImageUrl);
                     videoCoverImageUrl=draft.getDraft().getImgurl();
                     Log.e(TAG, "getVideoCoverImageUrl: 2:" + videoCoverImageUrl);
                 }
        }
        Log.e(TAG, "getVideoCoverImageUrl:videoCoverImageUrl: " + videoCoverImageUrl +"draft:" + draft.getDraft().getImgurl());
        return videoCoverImageUrl;
    }
    /**
     * 将毫秒转换为 mm:ss 或 HH:mm:ss 格式
     */
    private static String generateTime(long position) {
        // Adding 0.5 before the int cast rounds to the nearest second. For 3,725,600 ms: 3725.6 +
        // 0.5 gives 3726 s, which is 1 h, 2 min and 6 s, shown as "01:02:06". For 59,499 ms the
        // result is 59 s, shown as "00:59".
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The hour field appears only when hours > 0. Locale.US keeps the digits ASCII whatever
        // the device locale.
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours,
                minutes, seconds).toString() : String.format(Locale.US,
                "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Splits on a literal dot. The part before it is formatted as milliseconds, and the part after
     * it is appended unchanged, so "65000.5" gives "01:05.5". Text without a dot is parsed whole,
     * and null or empty text makes Integer.valueOf throw NumberFormatException.
     */
    private static String generateTime(String time) {
        String retTime = "";
        if (!TextUtils.isEmpty(time) && time.contains(".")) {
            String[] timespan = time.split("\\.");
            retTime = generateTime(Integer.valueOf(timespan[0])) + "."
                    + timespan[1];

        } else {
            retTime = generateTime(Integer.valueOf(time));
        }
        return retTime;
    }

    /**
     * Implemented by the screen that hosts the list; each method receives the draft of the row
     * that was touched.
     */
    public interface OnEventListener {
        void setOnClickSourceImgListener(Draft draft);

        void setOnClickUploadClickListener(Draft draft);

        void setOnLongClickListener(View v, DraftExtend draftExtend);
    }
}
