/*
 * Shows a full-screen swipeable pager over the image URLs passed in the "imgfiles" extra, starting
 * at the position of "curfile", with one PhotoView built per image up front. MyPagerAdapter loads
 * each image with Universal Image Loader when its page is instantiated, and tags the view
 * "complete" on success so later instantiations skip the reload. Tapping a photo closes the
 * activity, and a long press on a visited page offers to save its visible area to the gallery. An
 * "n/total" label follows the selected page.
 */
package com.renlevia.dubbingshow.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evsavio.viewsdk.hackviewpager.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImageActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<View> viewList;
	private ArrayList<String> imgfiles;
	MyPagerAdapter adapter;
	private TextView indicator;
	private View bgview;
	private CustomReportView saveDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_image);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		viewPager=(HackyViewPager)findViewById(R.id.viewpager);
		indicator=(TextView)findViewById(R.id.indicator);
		bgview=findViewById(R.id.bg_view);
	}

	private void initView() {
		imgfiles = getIntent().getStringArrayListExtra("imgfiles");
		String curfile = getIntent().getStringExtra("curfile");
		// 当前的位置
		int location = imgfiles.indexOf(curfile);
		
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		
		for(int i=0;i<imgfiles.size();i++){
			PhotoView imgView = new PhotoView(this);
			imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
				 @Override
		            public void onPhotoTap(View view, float x, float y) {
					PreviewImageActivity.this.finish();
		            }
			});
			viewList.add(imgView);
		}
		adapter = new MyPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(location);
		// The label is 1-based: position 0 of 5 shows "1/5".
		setIndicatorText(location+1);
		// The long-press listener is attached only to the page being shown; onPageSelected
		// attaches it to each page as it is selected, and once attached it stays.
		setViewLongClick(location);
	}

	/**
	 * A null bitmap is ignored. The dialog is created on first use and reused afterwards.
	 */
	private void showDialog(final Bitmap bitmap){
		if(bitmap!=null){
			if(saveDialog==null)
				saveDialog=new CustomReportView(this);
			saveDialog.show(bgview, new String[]{"保存图片"}, new View.OnClickListener[]{new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					saveDialog.hide();
					saveBitmap(bitmap);
				}
				
			}});
		}
	}
	
	private void saveBitmap(Bitmap bitmap){
		boolean b=BitmapUtil.saveImageToGallery(this,bitmap);
		// The toast reports the boolean returned by saveImageToGallery.
		Toast.makeText(this,b?"保存成功":"保存失败", Toast.LENGTH_SHORT).show();
	}
	
	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				setIndicatorText(position+1);
				setViewLongClick(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}});

	}

	private void setViewLongClick(int position){
		if(adapter!=null){
			final PhotoView imgView = (PhotoView) adapter.getItemAtPosition(position);
			imgView.setOnLongClickListener(new View.OnLongClickListener() {
		    	  @Override
		            public boolean onLongClick(View v) {
		    		  	// Only the visible rectangle of the zoomed photo is offered for saving,
		    		  	// not the full source image.
		    		  	if(v instanceof PhotoView){
		    		  		PhotoView photoV=(PhotoView)v;
		    		  		showDialog(photoV.getVisibleRectangleBitmap());
		    		  		return true;
		    		  	}
		            	return false;
		            }
		    });
		} 
	}
	private void setIndicatorText(int cur){
		// With one image or none the label is hidden rather than showing "1/1".
		if(imgfiles.size()<=1){
			indicator.setVisibility(View.INVISIBLE);
		}else
			indicator.setText(cur+"/"+imgfiles.size());
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open save dialog and leaves the activity only on the next press.
		if(saveDialog!=null&&saveDialog.isShowing())
			saveDialog.hide();
		else
			super.onBackPressed();
	}
	
	/**
	 * Pages are the prebuilt views, so the count is fixed. instantiateItem adds the existing view
	 * to the pager and returns that same view, which is why isViewFromObject compares by identity.
	 * destroyItem removes it again without discarding it.
	 */
	class MyPagerAdapter extends PagerAdapter {
		
		private List<View> views;
		private final DisplayImageOptions imageOptions;
		
		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
			imageOptions = ImageOpiton.getFailLoadBG();
		}

		
		public int getCount() {
			return this.views.size();
		}

		public View getView(int position) {
			return this.views.get(position);
		}
		
		public void startUpdate(View container) {
		}

		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		public Parcelable saveState() {
			return null;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			PhotoView imgView = (PhotoView) views.get(position);
			String tag=(String)imgView.getTag();
			// Views already tagged "complete" keep their bitmap and are only re-added; untagged
			// views, including ones whose earlier load failed, request the URL again.
			if(tag==null||!tag.equals("complete")){
				String url=imgfiles.get(position);
				ImageLoader.getInstance().displayImage(url, imgView, imageOptions, new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						((ImageView)view).setImageBitmap(loadedImage);
						view.setTag("complete");
					}
					
				});
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public View getItemAtPosition(int position) {
			return this.views.get(position);
		}
	}
}
