/*
 * Lists background-music tracks, downloads a tapped track into a local directory and hands
 * finished files to AddNewBGMActivity for preview. Items arrive in pages through AddAll, and a
 * trailing loading footer row stays while the last page was full. Each download's progress and
 * state are stored on its BgmItem, so a row rebound later shows the right button or progress bar.
 * Async callbacks compare the tag on the bar with their own position before touching the view.
 * In-flight requests are kept by position in threadMap so that cancelIfIsDownloading can stop them
 * and delete their files.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.BgmItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.ui.AddNewBGMActivity;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

public class AddBGMAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<BgmItem> mList;
	private boolean canLoadmore;
	private String dir;
	private RequestHandle requestHandle;
	/**
	 * Maps a position to the title view last bound for it, so setSelectPos can recolour the
	 * previous selection.
	 */
	private Map<Integer, TextView> map;
	/**
	 * Holds one request per downloading position. Callbacks remove their own entry, and
	 * cancelIfIsDownloading walks and clears the whole map.
	 */
	private ConcurrentHashMap<Integer, RequestHandle> threadMap;
	/**
	 * -1 means no row is selected yet.
	 */
	private int selectPos;
	private final int SELECT_TITLE_COLOR = Color.parseColor("#fdbd39");
	private final int SELECT_CON_COLOR = Color.parseColor("#b68d39");
	private final int UNSELECT_TITLE_COLOR = Color.parseColor("#cbcbcb");
	private final int UNSELECT_CON_COLOR = Color.parseColor("#6d7784");
	
	public AddBGMAdapter(Activity activity,String dir){
		mActivity = activity;
		mList = new ArrayList<BgmItem>();
		canLoadmore = true;
		this.dir = dir;
		map = new HashMap<Integer, TextView>();
		threadMap = new ConcurrentHashMap<Integer, RequestHandle>();
		selectPos = -1;
	}
	
	/**
	 * A page of at least 13 items keeps the footer row and further loading. For example, a page of
	 * 12 sets canLoadmore to false and removes the footer from getCount.
	 */
	public boolean AddAll(List<BgmItem> list){
		canLoadmore = list.size() >= 13;
		mList.addAll(list);
		return canLoadmore;
	}
	
	/**
	 * Does nothing when pos is already selected. Otherwise the old title is greyed, the new one is
	 * highlighted, and then the index moves.
	 */
	public void setSelectPos(int pos,TextView tv){
		if(selectPos != pos){
			TextView tmp = map.get(selectPos);
			if(tmp != null){
				tmp.setTextColor(UNSELECT_TITLE_COLOR);
			}
			if(tv != null){
				tv.setTextColor(SELECT_TITLE_COLOR);
			}
			selectPos = pos;
		}
	}
	
	public List<BgmItem> getList(){
		return mList;
	}
	
	private File getBgmFile(BgmItem item){
		// Slashes and the platform separator become underscores, so a title "a/b" maps to
		// "a_b.mp3" inside dir; a null title gives "null.mp3".
		String name = String.valueOf(item.getTitle()).replace('/', '_').replace(File.separatorChar, '_');
		return new File(dir, name + ".mp3");
	}
	
	@Override
	public int getCount() {
		// One extra row is counted for the loading footer while more can load.
		return mList.size() + (canLoadmore ? 1 : 0);
	}

	@Override
	public BgmItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// The last row is the footer only while canLoadmore is set; it is built fresh each time
		// instead of being recycled.
		if(canLoadmore && position + 1 == getCount()){
			v = new FooterView(mActivity,"#262c3b");
		}else{
			final BgmItem item = getItem(position);
			DataViewHolder dh = null;
			if (convertView == null || convertView.findViewById(R.id.title) == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.add_bgm_item, null);
				dh = new DataViewHolder(convertView);
				convertView.setTag(dh);
			}else{
				dh = (DataViewHolder) convertView.getTag();
			}
			final TextView title = dh.getView(TextView.class, R.id.title);
			// Tagging the views with their position lets later code match a recycled view to the
			// row it currently shows.
			title.setTag(position);
			map.put(position, title);
			if(position == selectPos){
				title.setTextColor(SELECT_TITLE_COLOR);
			}else{
				title.setTextColor(UNSELECT_TITLE_COLOR);
			}
			title.setText(item.getTitle());
			
			final File bgmFile = getBgmFile(item);
			final View btnDownload = dh.getView(R.id.btnDownload);
			final HoloCircularProgressBar bar = (HoloCircularProgressBar) dh.getView(R.id.holoCircularProgressBar);
			bar.setTag(position);
			bar.setProgressBackgroundColor(Color.parseColor("#363b49"));
			bar.setProgressColor(Color.parseColor("#fdbd39"));
			// A missing file, or a download still running, shows the progress bar when a progress
			// value of 0 or more is stored, and the download button otherwise. A file already on
			// disk hides both.
			if(!bgmFile.exists() || item.isDownLoading()){
				if(item.getDownloadProgress() < 0){
					btnDownload.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
				}else{
					btnDownload.setVisibility(View.GONE);
					bar.setProgress(item.getDownloadProgress());
					bar.setVisibility(View.VISIBLE);
				}
			}else{
				btnDownload.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
			}
			
			btnDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Skips the click only when this row is already selected and downloading.
					// Otherwise playback pauses and the complete button stays disabled until the
					// new download finishes.
					if(selectPos != position || !item.isDownLoading()){
						if(mActivity instanceof AddNewBGMActivity){
							((AddNewBGMActivity) mActivity).pausePlayer();
						}
						setSelectPos(position,title);//下载完成后才会去设置用作播放以及合成 所以这里先设为不可用
						((AddNewBGMActivity)mActivity).setBtnCompleteEnabled(false);
						downloadBGM(btnDownload, bar, item,position);
					}
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks on a row that still shows its download button are ignored. Preview
					// plays only when the bar is hidden too, meaning the file is on disk and not
					// downloading.
					if(btnDownload.getVisibility() == View.GONE){
						setSelectPos(position, title);
						if(mActivity instanceof AddNewBGMActivity && bar.getVisibility() == View.GONE && selectPos == position){
							((AddNewBGMActivity) mActivity).previewBGM(bgmFile, true);
						}else{
							((AddNewBGMActivity) mActivity).pausePlayer();
							((AddNewBGMActivity)mActivity).setBtnCompleteEnabled(false);
						}
					}
				}
			});
			v = convertView;
		}
		return v;
	}
	
	private void downloadBGM(final View btnDownload,final HoloCircularProgressBar bar,final BgmItem item,final int position){
		// An empty URL leaves the row as it was, with the button still visible.
		if(item.getUrl().isEmpty()){
			return;
		}
		btnDownload.setVisibility(View.GONE);
		bar.setProgress(0);
		bar.setVisibility(View.VISIBLE);
		item.setIsDownLoading(true);
		final File bgmFileTemp = getBgmFile(item);
		// The response is written straight to the final file name, so a failed or cancelled
		// download must delete it, or the row would later count it as present.
		requestHandle = HttpClient.getVedioFile(item.getUrl(), new FileAsyncHttpResponseHandler(bgmFileTemp) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				Log.d("mytest.adapter","onFailure item=" + position);
				item.setIsDownLoading(false);
				item.setDownloadProgress(-1);
				threadMap.remove(position);
				
				if(bgmFileTemp != null && bgmFileTemp.exists()){
					bgmFileTemp.delete();
				}
				
				// The bar may have been recycled for another row by the time the callback runs, so
				// the view is reset only while its tag still equals this position.
				if((Integer) bar.getTag() == position){
					bar.setVisibility(View.GONE);
					btnDownload.setVisibility(View.VISIBLE);
				}
				// Only an IOException with a cause and a "No space left on device" message gets
				// the storage dialog; any other failure shows the network toast.
				if(throwable instanceof IOException && throwable.getCause() != null &&
						throwable.getMessage().contains("No space left on device")){
					DialogUtil.showMyDialog2(mActivity, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
						@Override
						public void onClick() {
							DialogUtil.dismiss();
						}
					});
				}else{
					Toast.makeText(mActivity, R.string.network_not_good, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Log.d("mytest.adapter","onSuccess item=" + position);
				item.setIsDownLoading(false);
				item.setDownloadProgress(-1);
				threadMap.remove(position);
				
				if((Integer) bar.getTag() == position){
					bar.setVisibility(View.GONE);
				}
				// The finished file is previewed only if the user has not selected another row
				// meanwhile.
				if(mActivity instanceof AddNewBGMActivity && selectPos == position){
					((AddNewBGMActivity) mActivity).previewBGM(file, position == selectPos);
				}
			}
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Progress is the fraction written, clamped to 0..1; for example, 512 of 2048
				// bytes gives 0.25.
				float curProgress =  ((float)bytesWritten / (float)totalSize);
				//进度不超过1
				if(curProgress > 1){
					curProgress = 1;
				}else if(curProgress < 0){
					curProgress = 0;
				}
				item.setDownloadProgress(curProgress);
				// The bar is updated only if it still carries this position's tag.
				if((Integer)bar.getTag() == position){
					bar.setProgress(curProgress);
				}
			};
		});
		// Keyed by position, so a new download at the same position replaces the stored handle.
		threadMap.put(position, requestHandle);
		Log.d("mytest.adapter","add item=" + position);
	}
	
	/**
	 * 取消正在下载的音乐
	 */
	public void cancelIfIsDownloading(){
		// For each tracked position, its file is deleted and the request is cancelled if still
		// running.
		Set<Integer> set = threadMap.keySet();
		StringBuffer sb = new StringBuffer();
		for(Integer key : set){
			RequestHandle r = threadMap.get(key);
			BgmItem item = mList.get(key);
			
			File bgmFileTemp = getBgmFile(item);
			if(bgmFileTemp.exists()){
				bgmFileTemp.delete();
			}
			
			if(r != null && !r.isFinished()){
				r.cancel(true);
			}
			
			sb.append(key + ",");
		}
		Log.d("mytest.adapter","cancel item=" + sb.toString());
		// Every item, not only the tracked ones, is reset to idle so that the rebind shows
		// download buttons again.
		for(BgmItem item : mList){
			item.setDownloadProgress(-1);
			item.setIsDownLoading(false);
		}
		threadMap.clear();
		notifyDataSetChanged();
	}
}
