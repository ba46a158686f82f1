/*
 * Binds a list of SourceCollectItem objects into list rows and switches between two modes with the
 * isDelete flag. In select mode, tapping a row flips that item's check flag and passes the whole
 * list to OnEventListener.checkSource. In normal mode, taps start dubbing or a preview through the
 * listener, and long presses open a confirm dialog. Confirming posts a delete request for the
 * item's source id. If the parsed ApiModel reports success, the item is removed from the shared
 * list, the rows are redrawn, and toRefresh fires once the list is empty. The list is held by
 * reference, so setmList, setDeleteAll and setDelete change what the next getView reads. Visible
 * rows only change after notifyDataSetChanged.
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

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.MyCollectActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SourceDeleteParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.SourceCollectItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCollectAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SourceCollectItem> mList;
    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Holds the time in milliseconds of the last dubbing click that was accepted. It is one field
     * for the whole adapter, so the 750 ms gate in getView applies across all rows, not per row.
     * It starts at 0, so the first click always passes.
     */
    private long mLastClickTimePoint;
    private boolean canLoadMore = true;
    /**
     * Chooses which branch getView binds for every row. Rows already on screen keep their old
     * listeners and layout until the adapter is notified and rebinds them.
     */
    private boolean isDelete = false;
    private boolean isDeleteAll;
    private OnEventListener eventListener;

    public interface OnEventListener{
    	
    	/**
    	 * Receives the entire backing list after every toggle, not just the item that changed, so
    	 * the receiver has to scan each item's check flag itself.
    	 */
    	public void checkSource(List<SourceCollectItem> list);
    	
    	public void startActivityForResult(SourceCollectItem sourceInfo);
    	
    	public void startPreviewMaterialActivity(SourceCollectItem sourceInfo);
    	
    	/**
    	 * Called only from deleteSuccess, and only when a removal has left the list empty.
    	 */
    	public void toRefresh();
    	
    }
    
    /**
     * The list is stored by reference, not copied, so removals made in deleteSuccess also change
     * the caller's list. The context must be a MyCollectActivity, because getView casts it for any
     * item with a non-empty user name.
     */
    public MyCollectAdapter(Context context, List<SourceCollectItem> list
    		,DubbingShowApplication dubbingShowApplication,OnEventListener eventListener){
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mDubbingShowApplication=dubbingShowApplication;
        this.eventListener=eventListener;
    }

    /**
     * Sets every item's check flag to the argument; an empty list is a no-op. It does not call
     * notifyDataSetChanged, so the choice icons only update when the rows rebind.
     */
    public void setDeleteAll(boolean isDeleteAll){
    	this.isDeleteAll=isDeleteAll;
    	for (int i = 0; i < mList.size(); i++) {
    		if(isDeleteAll){
    			mList.get(i).setCheck(true);
    		}else{
    			mList.get(i).setCheck(false);
    		}

		}
    }
    
    public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

    public List<SourceCollectItem> getmList() {
        return mList;
    }

    /**
     * Later getView calls, toggles and deletions all act on the new list. The caller must notify
     * the adapter for the rows to reflect it.
     */
    public void setmList(List<SourceCollectItem> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a deletion the ids of the following rows shift
        // down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SourceCollectItem sourceInfo =  mList.get(position);

        // A recycled view is reused only if it contains iv_source, meaning it was inflated from
        // this row layout. Any other view is replaced by a fresh inflation.
        if (convertView == null || convertView.findViewById(R.id.iv_source) == null) {
            convertView = mInflater.inflate(R.layout.mine_source_item_list, null);
        }
        if(!TextUtil.isEmpty(sourceInfo.getImg_url())){
        	// resetViewBeforeLoading clears the ImageView before the new image arrives, so a
        	// recycled row does not briefly show the previous item's cover.
        	ImageLoader.getInstance().displayImage(sourceInfo.getImg_url(), (ImageView)convertView.findViewById(R.id.iv_source)
        			, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				    .build());
        }
        final RelativeLayout bianju = (RelativeLayout)convertView.findViewById(R.id.bianju);
        LinearLayout source_film_container = (LinearLayout) convertView.findViewById(R.id.source_film_container);
        final RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);
        final ImageView choice = (ImageView) convertView.findViewById(R.id.choice);
        ImageView iv_dub = (ImageView) convertView.findViewById(R.id.iv_dub);
        TextView textTip = (TextView) convertView.findViewById(R.id.textTip);
        TextView scenarist=(TextView)convertView.findViewById(R.id.scenarist);
        PerformLevelSmallestView performLevelSmallestView=(PerformLevelSmallestView)convertView.findViewById(R.id.performLevelSmallestView);
        View view = convertView.findViewById(R.id.view);
        // The writer block is hidden on every bind so that a recycled row does not keep the
        // previous item's writer. It is shown again below only when the user name is non-empty.
        bianju.setVisibility(View.INVISIBLE);
        if ((sourceInfo.getDefinition())==0) {
            ((TextView) (convertView.findViewById(R.id.tv_source_title))).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            ((TextView) (convertView.findViewById(R.id.tv_source_title))).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ((TextView) (convertView.findViewById(R.id.tv_source_title))).setText(sourceInfo.getTitle());
        
        if(!TextUtil.isEmpty(sourceInfo.getUser_name())){
        	bianju.setVisibility(View.VISIBLE);
        	scenarist.setText("编剧："+sourceInfo.getUser_name());
        	// This cast throws ClassCastException unless the adapter was built with a
        	// MyCollectActivity context.
        	performLevelSmallestView.toSetText(((MyCollectActivity)mContext), sourceInfo.getScriptwriter_level(), 0);
        }
        if (!TextUtil.isEmpty(sourceInfo.getVideo_time())) {
            ((TextView) (convertView.findViewById(R.id.tv_time))).setVisibility(View.VISIBLE);
            ((TextView) (convertView.findViewById(R.id.tv_time))).setText(sourceInfo.getVideo_time());
        } else {
            ((TextView) (convertView.findViewById(R.id.tv_time))).setVisibility(View.GONE);
        }

        // A catalog of 0 hides the icon container. Any non-zero value shows it, but only values 1
        // to 5 set icons in the switch below.
        if(sourceInfo.getCatalog()==0){
            source_film_container.setVisibility(View.GONE);
        }else {
            source_film_container.setVisibility(View.VISIBLE);
        }
        // The catalog selects a pair of icons: 1 is one man and 2 is one woman, 3 is two men and 4
        // is two women, and 5 is a woman in the first slot and a man in the second.
        switch (sourceInfo.getCatalog()) {
            case 1:
                ((ImageView) (convertView.findViewById(R.id.iv_girl))).setImageResource(R.drawable.sucaiku_icon_man);
                ((ImageView) (convertView.findViewById(R.id.iv_boy))).setImageDrawable(null);
                break;
            case 2:
                ((ImageView) (convertView.findViewById(R.id.iv_girl))).setImageResource(R.drawable.sucaiku_icon_woman);
                ((ImageView) (convertView.findViewById(R.id.iv_boy))).setImageDrawable(null);
                break;
            case 3:
                ((ImageView) (convertView.findViewById(R.id.iv_girl))).setImageResource(R.drawable.sucaiku_icon_man);
                ((ImageView) (convertView.findViewById(R.id.iv_boy))).setImageResource(R.drawable.sucaiku_icon_man);
                break;
            case 4:
                ((ImageView) (convertView.findViewById(R.id.iv_girl))).setImageResource(R.drawable.sucaiku_icon_woman);
                ((ImageView) (convertView.findViewById(R.id.iv_boy))).setImageResource(R.drawable.sucaiku_icon_woman);
                break;
            case 5:
                ((ImageView) (convertView.findViewById(R.id.iv_girl))).setImageResource(R.drawable.sucaiku_icon_woman);
                ((ImageView) (convertView.findViewById(R.id.iv_boy))).setImageResource(R.drawable.sucaiku_icon_man);
                break;

        }
        if (sourceInfo.isHasDownload()) {
            ((TextView) (convertView.findViewById(R.id.textTip))).setVisibility(View.VISIBLE);
            ((TextView) (convertView.findViewById(R.id.textTip))).setText("已下载");
        } else {
            ((TextView) (convertView.findViewById(R.id.textTip))).setVisibility(View.GONE);
            ((TextView) (convertView.findViewById(R.id.textTip))).setText("");
        }
        // A type of 0 gets the dub button; every other type value gets the other icon.
        if (sourceInfo.getType() == 0) {
            iv_dub.setImageResource(R.drawable.space_button_dub);
        } else {
            iv_dub.setImageResource(R.drawable.space_icon_heyan);
        }
        // In select mode the selection column is shown, the dubbing area shrinks to 16 dp wide
        // with match-parent height (-1), and the dub icon and download tip are hidden.
        if (isDelete) {
            delete.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.dubbing).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,16),-1));

            iv_dub.setVisibility(View.GONE);
            textTip.setVisibility(View.GONE);
            if (sourceInfo.isCheck()) {
                choice.setImageResource(R.drawable.ds_dubbing_button_choice);
            } else {
                choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
            }
            // The spacer view appears only under the last row. For example, with 5 items it shows
            // only at position 4.
            if(position==mList.size()-1){
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
            // Tapping the row flips the item's check flag, updates the choice icon in place
            // without a full redraw, and then reports the list.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (sourceInfo.isCheck()) {
                        sourceInfo.setCheck(false);
                        sourceInfo.setCheck(false);
                        choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
                    } else {
                        sourceInfo.setCheck(true);
                        sourceInfo.setCheck(true);
                        choice.setImageResource(R.drawable.ds_dubbing_button_choice);
                    }
                    if(eventListener!=null)
                    	eventListener.checkSource(mList);
                }

            });
            // Rows are recycled across modes, so the long-press delete listeners set in normal
            // mode must be cleared here. Otherwise a long press during selection would still open
            // the delete dialog.
            convertView.findViewById(R.id.dubbing).setOnLongClickListener(null);
            convertView.setOnLongClickListener(null);
            convertView.findViewById(R.id.iv_source).setOnLongClickListener(null);
            // The dubbing area and the cover image repeat the same toggle as the row, so tapping
            // any part of the row selects it instead of starting dubbing or a preview.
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

                    if(eventListener!=null)
                    	eventListener.checkSource(mList);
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
                    if(eventListener!=null)
                    	eventListener.checkSource(mList);
                }
            });
        } else {
            // Restores the normal layout: the dubbing area is 66 dp wide, and the row's click
            // listener is cleared so taps no longer toggle selection.
            delete.setVisibility(View.GONE);
            iv_dub.setVisibility(View.VISIBLE);
            textTip.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            convertView.findViewById(R.id.dubbing).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,66),-1));
            convertView.setOnClickListener(null);

            convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are debounced using the adapter-wide timestamp. For example, with the
                    // last accepted click at 10000 ms, a click at 10500 gives 500 and is ignored
                    // without updating the timestamp. A click at 10800 gives 800, is accepted, and
                    // becomes the new reference time.
                    long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
                    long mTimeInterval = mCurrentClickTimePoint - mLastClickTimePoint;

                    if (mTimeInterval >= 750) {// 如果两次点击的间隔小于750毫秒,将不会实现任何内容
                        mLastClickTimePoint = mCurrentClickTimePoint;

                        // The SD card check runs before the listener is called, so without a card
                        // the user only sees the tip and the activity never starts.
                        if (!CommonUtils.isSDCardAvailable()) {// 无SD卡无法使用视频配音
                            CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
                            return;
                        } else {
                        	if(eventListener!=null){
                        		
                        		eventListener.startActivityForResult(sourceInfo);
                        		
                        	}
                        }

                    }// end of if (mTimeInterval >= 750) {
                }

            });

            // Tapping the cover asks the listener to preview the item. Long presses on the cover,
            // the row and the dubbing area open the same delete dialog.
            convertView.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener!=null){
                    	
                    	eventListener.startPreviewMaterialActivity(sourceInfo);
                    	
                    }
                }
            });
            // 长按删除收藏
            convertView.findViewById(R.id.iv_source).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？", "取消", "确认删除"
                            , new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            deleteCollect(sourceInfo);
                        }

                    });
                    // Returning true consumes the long press, so the view's click
                    // listener does not run when the finger is lifted.
                    return true;
                }
            });

            // Unlike the cover and dubbing listeners, this one returns false, so the long press on
            // the row itself is not reported as handled.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？", "取消", "确认删除"
                            , new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            deleteCollect(sourceInfo);
                        }

                    });
                    return false;
                }
            });

            // 长按删除收藏
            convertView.findViewById(R.id.dubbing).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showMyDialog(mContext, "删除提示", "您确认要删除该素材吗？", "取消", "确认删除"
                            , new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            deleteCollect(sourceInfo);
                        }

                    });
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * 我的：已收藏视频素材列表--->点击删除收藏
     */
    private void deleteCollect(final SourceCollectItem sourceItem) {
        // Closes the confirm dialog before the request goes out.
        DialogUtil.dismiss();
        if (null != sourceItem) {
            MobclickAgent.onEvent(mContext, "material", "删除收藏");
            // Wraps the single source id in an array, which Gson turns into a JSON array string.
            // For example, the id "42" becomes ["42"], which is sent together with the constant 1.
            ArrayList<String> list = new ArrayList<String>();
            list.add(sourceItem.getSource_id());
            String[] stringArr = list.toArray(new String[list.size()]);
            String typeStr = new Gson().toJson(stringArr);
            SourceDeleteParam sourceDeleteParam = new SourceDeleteParam(typeStr, 1);
            HttpHelper.exePost1(mContext, HttpConfig.POST_SOURCE_DELETE, sourceDeleteParam,
                    new ProgressHandler(mContext, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The item is removed only when the response parses to a non-null
                            // ApiModel whose isSuccess is true. A parse exception is printed and
                            // the list is left as it was.
                            try {
                                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                if (null != apiModel) {
                                    if (apiModel.isSuccess()) {
                                        MobclickAgent.onEvent(mContext, "material", "收藏素材删除成功");
                                        deleteSuccess(sourceItem);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The failure path only defers to ProgressHandler, so the item stays in
                        // the list and no toast is shown.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
        }
    }

    /**
     * 我的：已收藏视频素材列表--->点击删除收藏--->成功
     */
    private void deleteSuccess(SourceCollectItem sourceItem) {

        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        
        // List.remove(Object) removes the first element equal to the argument. Here the argument
        // is the instance taken from this list in getView, so that row disappears after the
        // notify.
        mList.remove(sourceItem);
        notifyDataSetChanged();
        // The emptiness check runs after the removal. For example, deleting the last of 1 items
        // leaves size 0 and triggers toRefresh.
        if (mList.size() == 0){

        	if(eventListener!=null)
        		
        		eventListener.toRefresh();
        }
        // Dismisses the dialog again once the delete has succeeded.
        DialogUtil.dismiss();
    }

}
