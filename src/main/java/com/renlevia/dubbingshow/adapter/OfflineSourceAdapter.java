/*
 * Lists downloaded material items. Each row shows a cover, title, origin, gender icons chosen by
 * catalog, an action button and, when media is available, a preview button. The action button has
 * two modes per item. In delete mode it removes the item from the shared list and deletes its zip
 * and unpacked folder; otherwise it records the item on the application object and asks the
 * hosting OfflineSourceListActivity to start dubbing. Row backgrounds and dividers depend on each
 * row's place in the list, and notifyDataSetChanged after a removal redraws every row so the end
 * borders move.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.ui.OfflineSourceListActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OfflineSourceAdapter extends BaseAdapter{
	private List<SourceItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap sourceBitmap = null;
	private boolean isShowTips = true;
	private DubbingShowApplication mDubbingShowApplication;
	private OnEventListener eventListener;
	public OfflineSourceAdapter(Context context, List<SourceItem> mList, FinalBitmap sourceBitmap, boolean isShowTips,
			DubbingShowApplication mDubbingShowApplication, OnEventListener listener) {
		super();
		this.mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		this.sourceBitmap = sourceBitmap;
		this.isShowTips = isShowTips;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.eventListener = listener;
	}
	
	public List<SourceItem> getmList() {
		return mList;
	}

	public void setmList(List<SourceItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SourceItem; callers read mList for the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.collect_item, null);
		}
		final SourceItem sourceInfo = mList.get(position);
		ImageLoader.getInstance().displayImage(sourceInfo.getImageUrl(),
				((ImageView) convertView.findViewById(R.id.imgSource)), new DisplayImageOptions.Builder().cacheInMemory(true)
		        .cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.material_bg_content_logo)
		        .showImageOnFail(R.drawable.material_bg_content_logo)
		        .showImageForEmptyUri(R.drawable.material_bg_content_logo).build());
		((TextView)convertView.findViewById(R.id.txtSourceTitle)).setText(sourceInfo.getTitle());
		((TextView)convertView.findViewById(R.id.txtSourceFrom)).setText(mContext.getResources().getText(R.string.from1)
				+ sourceInfo.get_from() + mContext.getResources().getText(R.string.literalend));
		((TextView)convertView.findViewById(R.id.txtSourceUser)).setVisibility(View.GONE);
		Log.d("dubbingshow.offline", "catalog:"+sourceInfo.getCatalog());
		((ImageView)convertView.findViewById(R.id.imgBoy)).setImageResource(R.drawable.space_icon_male_blue);
		((ImageView)convertView.findViewById(R.id.imgGirl)).setImageResource(R.drawable.space_icon_female_pink);
		// Catalog 1 shows only the male icon, 2 only the female, 3 two male icons, 4 two female
		// icons and 5 one of each. Any other value hides both.
		switch(sourceInfo.getCatalog()){
			case 1:
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.GONE);
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				break;
			
			case 2:
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.GONE);
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				break;
				
			case 3:
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.imgGirl)).setImageResource(R.drawable.space_icon_male_blue);
				break;
			case 4:
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.imgBoy)).setImageResource(R.drawable.space_icon_female_pink);
				
				break;
			case 5:
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				break;
			default:
				((ImageView)convertView.findViewById(R.id.imgGirl)).setVisibility(View.GONE);
				((ImageView)convertView.findViewById(R.id.imgBoy)).setVisibility(View.GONE);
				break;
		}
		
		// Both branches show the same text; only the button icon tells delete mode from dub mode.
		if(sourceInfo.isDelete()){
			((TextView)convertView.findViewById(R.id.textTip)).setText(R.string.hasdownload);
			((ImageView)convertView.findViewById(R.id.imgTip)).setBackgroundResource(R.drawable.material_offline_btn_delete);
		}else{
			((TextView)convertView.findViewById(R.id.textTip)).setText(R.string.hasdownload);
			((ImageView)convertView.findViewById(R.id.imgTip)).setBackgroundResource(R.drawable.space_button_dub);
		}
		
		
		convertView.findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sourceInfo.isDelete()){
					// mList is the list object passed in by the caller, so the removal is visible
					// there too.
					mList.remove(sourceInfo);
					// Files live at ZIP_DIR/<id>.zip and SOURCE_DIR/<id>, and each is deleted only
					// if it exists.
					File zipFile = new File(Common.ZIP_DIR + "/" + sourceInfo.getSourceId() + ".zip");
					File sourceDir = new File(Common.SOURCE_DIR + "/" + sourceInfo.getSourceId());
					if(zipFile.exists()){
						zipFile.delete();
					}
					
					if(sourceDir.exists()){
						deleteFile(sourceDir);
					}
					notifyDataSetChanged();
				}else{
					// Without external storage the tap only shows a tip and starts nothing.
					if(!CommonUtils.isSDCardAvailable()){
						CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
						return;
					}
					
					// The item is stored on the application before the activity call. The cast
					// means this adapter works only inside an OfflineSourceListActivity; any other
					// context throws ClassCastException here.
					mDubbingShowApplication.currentSourceItem = sourceInfo;
					((OfflineSourceListActivity) mContext).startActivityForResult(sourceInfo);
				}
			}
		});
		
		String videoPath = sourceInfo.getVideo();
		String srturl = sourceInfo.getStrurl();
		// The local video path is SOURCE_DIR/<id>/<id>.mp4.
		File srcFile = new File(Common.SOURCE_DIR + "/" + sourceInfo.getSourceId() + "/" + sourceInfo.getSourceId() + ".mp4");
		// The preview is hidden only when the video or subtitle URL is null or empty and the local
		// mp4 is also absent. For example, an item with a video URL, an empty subtitle URL and no
		// local file gets no preview, while the same item with the file on disk shows it.
		if((videoPath == null || videoPath.equals("") || srturl == null || srturl.equals("")) && !srcFile.exists()){
			convertView.findViewById(R.id.imgPreview).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.imgPreview).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.imgPreview).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(eventListener != null){
						eventListener.startPreviewMaterialActivity(sourceInfo);
					}
				}
			});
		}
		
		// The last row hides its divider.
		if(position == getCount()-1){
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		//设置背景
		if(position == 0){
			// With one row it gets the full border. Otherwise the first row gets the top piece,
			// the last row the bottom piece and the rest the middle piece.
			if(getCount() == 1){
				convertView.setBackgroundResource(R.drawable.border_gray);
			}else{
				convertView.setBackgroundResource(R.drawable.border_top);
			}
		}else if(position == getCount()-1){
			convertView.setBackgroundResource(R.drawable.border_bottom);
		}else{
			convertView.setBackgroundResource(R.drawable.border_middle);
		}
		return convertView;
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public void deleteFile(File file){
		// Directories are emptied depth-first before the final delete, because File.delete removes
		// a directory only when it is empty.
		if(file.exists()){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i = 0;i < files.length;i++){
					deleteFile(files[i]);
				}
				
			}
			file.delete();
		}
	}
	
	/**
	 * Only startPreviewMaterialActivity is called from this adapter, and only when a listener was
	 * supplied.
	 */
	public static interface OnEventListener{
		public void startUserAcitivity(int userid);
		public void startPreviewMaterialActivity(SourceItem info);
	}

}
