/*
 * Backs a list of collected dubbing source items whose rows switch between a normal mode and a
 * selection mode, chosen by the isDelete flag. In normal mode, tapping a row's dubbing area or
 * thumbnail hands the item to the OnEventListener to start dubbing or a preview, and a long press
 * opens a confirm dialog that leads to deleteCollect. In selection mode, taps toggle each item's
 * check flag and report the whole list through checkSource. Deletion posts the source id to the
 * server when online with a logged-in user, then deleteSuccess removes matching database rows, the
 * list entry and the item's folder before asking the listener to refresh. The list is the caller's
 * own object, stored by reference, so removals here are seen by the caller too.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SourceDeleteParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.SourceCollectItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineSourceOfficeAdapter extends BaseAdapter {
	/**
	 * When true, getCount reports one extra row past the data and getView fills that row with a
	 * FooterView.
	 */
	private boolean canLoadMore = false;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SourceCollectItem> mList;
	/**
	 * One timestamp shared by all rows; a dub tap within 750 ms of the last accepted one is
	 * ignored.
	 */
	private long mLastClickTimePoint;// 暂时用来避免多次点击
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * May be null; every callback site checks it before calling.
	 */
	private OnEventListener eventListener;
	/**
	 * Only written by setDeleteAll; rows read the per-item check flags it sets, not this field.
	 */
	private boolean isDeleteAll;
	/**
	 * Selects selection mode in getView; a change shows only when rows are next bound.
	 */
	private boolean isDelete = false;

	public MineSourceOfficeAdapter(Context context, List<SourceCollectItem> list,
						 DubbingShowApplication dubbingShowApplication,
						 OnEventListener onEventListener) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = dubbingShowApplication;
		eventListener=onEventListener;
	}
    /***
     * 编辑所有按钮
     */
	public void setDeleteAll(boolean deleteAll){
		isDeleteAll=deleteAll;
		for(int i=0; i<mList.size(); i++){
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

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<SourceCollectItem> getmList() {
		return mList;
	}

	/**
	 * Replaces the backing list reference without notifying the adapter; the caller must trigger a
	 * refresh.
	 */
	public void setmList(List<SourceCollectItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// With 10 items and canLoadMore true this returns 11, and row index 10 becomes the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the item; callers needing the data must read getmList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Matches only the last row when loading more; with 10 items that is position 10, which
		// has no backing item.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		} else {
			final SourceCollectItem sourceInfo = mList.get(position);
			// A recycled footer has no iv_source, so it is replaced by a freshly inflated item row
			// instead of being reused.
			if (convertView == null
					|| convertView.findViewById(R.id.iv_source) == null) {
				convertView = mInflater.inflate(
						R.layout.mine_source_item_list, null);
			}
			if (!TextUtil.isEmpty(sourceInfo.getImg_url())) {
				// resetViewBeforeLoading clears a recycled view's old picture before the new one
				// arrives.
				ImageLoader.getInstance().displayImage(sourceInfo.getImg_url(),
						(ImageView) convertView.findViewById(R.id.iv_source), new DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisc(true).resetViewBeforeLoading(true).build());
			}
			final RelativeLayout bianju=(RelativeLayout) convertView.findViewById(R.id.bianju);
			final LinearLayout source_film_container=(LinearLayout) convertView.findViewById(R.id.source_film_container);
			final RelativeLayout delete=(RelativeLayout) convertView.findViewById(R.id.delete);
			final ImageView  choice=(ImageView) convertView.findViewById(R.id.choice);
			final LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.container);
			final ImageView iv_dub = (ImageView) convertView.findViewById(R.id.iv_dub);
			final TextView textTip=(TextView) convertView.findViewById(R.id.textTip);
			final TextView scenarist=(TextView) convertView.findViewById(R.id.scenarist);
			final PerformLevelSmallestView performLevelSmallestView=(PerformLevelSmallestView) convertView.findViewById(R.id.performLevelSmallestView);
			final View view=convertView.findViewById(R.id.view);
			// Hidden first so a recycled row never keeps a writer line from another item; it is
			// shown again only when a user name exists.
			bianju.setVisibility(View.INVISIBLE);
			if(sourceInfo.getDefinition()==0){
				((TextView) convertView.findViewById(R.id.tv_source_title)).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}else{
				((TextView) convertView.findViewById(R.id.tv_source_title)).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}
			((TextView) convertView.findViewById(R.id.tv_source_title)).setText(sourceInfo.getTitle());
			if(!TextUtil.isEmpty(sourceInfo.getUser_name())){
				bianju.setVisibility(View.VISIBLE);
				scenarist.setText("编剧："+sourceInfo.getUser_name());
				// The context must be one of these two activity types; any other type fails the
				// cast in the else branch.
				if(mContext instanceof SourceListActivity){
					performLevelSmallestView.toSetText((SourceListActivity)mContext,sourceInfo.getScriptwriter_level(),0);
				}else{
					performLevelSmallestView.toSetText((SourceListActivity2)mContext,sourceInfo.getScriptwriter_level(),0);
				}

			}

			if (!TextUtil.isEmpty(sourceInfo.getVideo_time())) {
				((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_time)).setText(sourceInfo.getVideo_time());
			} else {
				((TextView) convertView.findViewById(R.id.tv_time)).setVisibility(View.GONE);
			}
			// Catalog 0 hides the role icons; 1 to 5 set both icons below, and any other value
			// leaves the icons as the recycled view had them.
			if(sourceInfo.getCatalog()==0){
				source_film_container.setVisibility(View.GONE);
			}else{
				source_film_container.setVisibility(View.VISIBLE);
			}
			switch (sourceInfo.getCatalog()) {
				case 1:
					((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_man);
					((ImageView) convertView.findViewById(R.id.iv_boy)).setImageDrawable(null);
					break;
				case 2:
					((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
					((ImageView) convertView.findViewById(R.id.iv_boy)).setImageDrawable(null);
					break;
				case 3:
					((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_man);
					((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_man);
					break;
				case 4:
					((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
					((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_woman);
					break;
				case 5:
					((ImageView) convertView.findViewById(R.id.iv_girl)).setImageResource(R.drawable.sucaiku_icon_woman);
					((ImageView) convertView.findViewById(R.id.iv_boy)).setImageResource(R.drawable.sucaiku_icon_man);
					break;
				default:
					break;
			}
			// Marks items already downloaded; selection mode later hides this tip regardless.
			if (sourceInfo.isHasDownload()) {
				((TextView) convertView.findViewById(R.id.textTip)).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.textTip)).setText("已下载");
			} else {
				((TextView) convertView.findViewById(R.id.textTip)).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.textTip)).setText("");
			}
			// Type 0 shows the dub button; any other type shows the other icon.
			if(sourceInfo.getType()==0){
				iv_dub.setImageResource(R.drawable.space_button_dub);
			}else{
				iv_dub.setImageResource(R.drawable.space_icon_heyan);
			}

			// Selection mode: the dubbing area shrinks to 16 dp and the dub icon and tip are
			// hidden, leaving room for the check mark.
			if(isDelete){
			   delete.setVisibility(View.VISIBLE);
			   convertView.findViewById(R.id.dubbing).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 16), ViewGroup.LayoutParams.MATCH_PARENT));
			   iv_dub.setVisibility(View.GONE);
				textTip.setVisibility(View.GONE);
			   if(sourceInfo.isCheck()){
				   choice.setImageResource(R.drawable.ds_dubbing_button_choice);
			   }else{
				   choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
			   }
				// The spacer view appears only under the last data row.
				if(position==mList.size()-1){
					view.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.GONE);
				}
				// The row, the dubbing area and the thumbnail each get a toggle listener, so a tap
				// anywhere flips the same check flag and reports the full list.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(sourceInfo.isCheck()){
							sourceInfo.setCheck(false);
							sourceInfo.setCheck(false);
							choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
						}else{
							sourceInfo.setCheck(true);
							sourceInfo.setCheck(true);
							choice.setImageResource(R.drawable.ds_dubbing_button_choice);
						}
						if(eventListener!=null){
							eventListener.checkSource(mList);
						}
					}
				});
				// Long-click handlers are cleared because a recycled view may still carry the
				// normal-mode ones, which would open the delete dialog during selection.
				convertView.findViewById(R.id.dubbing).setOnLongClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.findViewById(R.id.iv_source).setOnLongClickListener(null);
				convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(sourceInfo.isCheck()){
							sourceInfo.setCheck(false);
							choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
						}else{
							sourceInfo.setCheck(true);
							choice.setImageResource(R.drawable.ds_dubbing_button_choice);
						}
						if(eventListener!=null){
							eventListener.checkSource(mList);
						}
					}
				});
				convertView.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if(sourceInfo.isCheck()){
							sourceInfo.setCheck(false);
							choice.setImageResource(R.drawable.ds_dubbing_button_no_choice);
						}else{
							sourceInfo.setCheck(true);
							choice.setImageResource(R.drawable.ds_dubbing_button_choice);
						}
						if(eventListener!=null){
							eventListener.checkSource(mList);
						}
					}
				});
			}else{
				// Normal mode undoes every selection-mode change, including removing the row click
				// listener, since views are recycled between modes.
				delete.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
				iv_dub.setVisibility(View.VISIBLE);
				textTip.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				// Restores the dubbing area to 66 dp wide.
				convertView.findViewById(R.id.dubbing).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 66), ViewGroup.LayoutParams.MATCH_PARENT));
				convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Debounce example: taps at 1000 and 1500 ms differ by 500, below 750, so
						// the second returns early without updating the timestamp.
						long mCurrentClickTimePoint=Calendar.getInstance().getTimeInMillis();
						if(mCurrentClickTimePoint - mLastClickTimePoint< 750)
							return;
						mLastClickTimePoint = mCurrentClickTimePoint;
						// Dubbing needs external storage; without it a tip is shown and the
						// listener is not called.
						if(!CommonUtils.isSDCardAvailable()){
							CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
							return;
						}
						if(eventListener!=null){
							eventListener.startActivityForResult(sourceInfo);
						}

					}
				});
				// Tapping the thumbnail in normal mode asks the listener to preview the material.
				convertView.findViewById(R.id.iv_source).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(eventListener!=null){
							eventListener.startPreviewMaterialActivity(sourceInfo);
						}

					}
				});
				convertView.findViewById(R.id.iv_source).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						// Returning true consumes the long press, so the click listener does
						// not also run when the finger lifts.
						DialogUtil.showMyDialog(mContext, "删除提示",
								"您确认要删除该素材吗？", "取消", "确认删除",
								new DialogUtil.OnConfirmListener() {
									@Override
									public void onClick() {
										deleteCollect(sourceInfo);
									}
								});
						return true;
					}
				});
				// Unlike the two child handlers, this one returns false, so the long press is not
				// marked consumed.
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						DialogUtil.showMyDialog(mContext, "删除提示",
								"您确认要删除该素材吗？", "取消", "确认删除",
								new DialogUtil.OnConfirmListener() {
									@Override
									public void onClick() {
										deleteCollect(sourceInfo);
									}
								});
						return false;
					}
				});
				// Same confirm dialog as the row and thumbnail; each confirm path ends in
				// deleteCollect for this row's item.
				convertView.findViewById(R.id.dubbing).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						DialogUtil.showMyDialog(mContext, "删除提示",
								"您确认要删除该素材吗？", "取消", "确认删除",
								new DialogUtil.OnConfirmListener() {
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
	}

	/**
	 * 删除收藏作品
	 */
	private void deleteCollect(final SourceCollectItem sourceItem) {
		// Closes the confirm dialog before any network work starts.
		DialogUtil.dismiss();
		if (sourceItem != null) {
			MobclickAgent.onEvent(mContext, "material", "删除已配");
			// Offline or without a logged-in user, the item is removed locally only, skipping the
			// server call.
			if (CommonUtils.isNetworkConnect(mContext)
					&& DubbingShowApplication.mUser != null) {
				ArrayList<String> nameList = new ArrayList<String>();
				nameList.add(sourceItem.getSource_id());
				// The single id is wrapped in a string array so Gson serializes it as a JSON
				// array, e.g. one id "abc" becomes ["abc"].
				String[] projectids = nameList
						.toArray(new String[nameList.size()]);
				Gson gson = new Gson();
				String jsons = gson.toJson(projectids);
				SourceDeleteParam sourceDeleteParam = new SourceDeleteParam(jsons, 0);
				HttpHelper.exePost1(mContext,
						HttpConfig.POST_SOURCE_DELETE,
						sourceDeleteParam,
						new ProgressHandler(mContext, true) {
							@Override
							public void onSuccess(int statusCode,
												  Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									ApiModel model = Json.get().toObject(
											response.toString(),
											ApiModel.class);
									// Local removal happens only when the parsed reply reports
									// success; a null model, a failure flag or a parse exception
									// leaves the list unchanged.
									if (model != null) {
										if (model.isSuccess()) {
											MobclickAgent.onEvent(mContext, "material", "已配删除成功");
											deleteSuccess(sourceItem);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
												  Throwable throwable, JSONObject errorResponse) {
								// Failure only delegates to the handler's default behavior; the
								// item stays in the list.
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				deleteSuccess(sourceItem);
			}
		}
	}

	/**
	 * Removal order: database rows, list entry, files on disk, listener refresh, then the
	 * empty-state views.
	 */
	private void deleteSuccess(SourceCollectItem sourceItem) {
		Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

        //删除数据库数据
		try {
			// Loads all saved SourceItem rows and deletes each whose id matches; an exception is
			// printed and the remaining steps still run.
			List<SourceItem> savedsourceItems = OrmHelper.query(SourceItem.class);
			if (savedsourceItems.size()>0) {
				for (int i = 0; i < savedsourceItems.size(); i++) {
					if(savedsourceItems.get(i).getSourceId().equals(sourceItem.getSource_id())){
						OrmHelper.delete(savedsourceItems.get(i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes the first element equal to the given item, as List.remove(Object) does.
		mList.remove(sourceItem);
		// Downloaded files for an item live in a folder named by its source id under
		// Common.SOURCE_DIR.
		File dir = new File(Common.SOURCE_DIR + "/" + sourceItem.getSource_id());

		if(dir.exists()){
			deleteFile(dir);
		}
		if(eventListener!=null){
			eventListener.toRefresh();
		}
		// These are static fields of SourceListActivity, reached directly whichever activity hosts
		// the adapter; an empty list disables pull mode and shows the empty view.
		if(mList.size()==0){
			SourceListActivity.lvSourceList.setMode(PullToRefreshBase.Mode.DISABLED);
			SourceListActivity.nodownloadsource.setVisibility(View.VISIBLE);
			SourceListActivity.lvSourceList.setRefreshing();
		}else{
			SourceListActivity.nodownloadsource.setVisibility(View.GONE);
		}
		// Dismissed again after the removal steps complete.
		DialogUtil.dismiss();
	}
	/**
	 * Recursive depth-first delete: children go first because File.delete cannot remove a
	 * non-empty directory, then the file or directory itself.
	 */
	public  void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
			else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}

	}

	/**
	 * Callbacks for dubbing, previewing, refreshing after a deletion and reporting check changes;
	 * the adapter calls them only after a null check.
	 */
	public interface OnEventListener{
		void startActivityForResult(SourceCollectItem sourceItem);
		void startPreviewMaterialActivity(SourceCollectItem sourceItem);
		void toRefresh();
		void  checkSource(List<SourceCollectItem> source);
	}


}
