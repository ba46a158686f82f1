/*
 * Runs a form for creating a campaign, or for editing one when a nonzero eventId extra is given,
 * and posts it to the server. onCreate binds the views and builds the date popup and listeners. It
 * then either fills defaults or calls init, which fetches the existing campaign and fills the
 * form. A picked photo goes through a clip screen, is scaled down to 720 pixels wide when larger
 * and saved back to its path, and that path is kept as the addPhoto tag. Picked source items join
 * the grid adapter, with the add button hidden at ten. postEventInfo validates every field,
 * base64-encodes any new local image, sends everything and then opens the returned url.
 */
package com.renlevia.dubbingshow.act.campaign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.google.gson.internal.LinkedTreeMap;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomInputFilter;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DatePopupWindow;
import com.renlevia.dubbingshow.view.MyGridView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.compaign.CompaignInfo;
import com.evsavio.appsdk.modle.compaign.GetCompaignInfoModel;
import com.evsavio.appsdk.modle.compaign.GetCompaignInfoParam;
import com.evsavio.appsdk.modle.compaign.PostCompaignInfoParam;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 创建活动 页面
 */
public class CreateCampaignActivity extends BaseActivity{

	/**
	 * These fields are assigned by the ViewBinder when ButterKnife.bind runs in onCreate, so they
	 * are null before that call.
	 */
	@Bind(R.id.title_bar)
	TitleBar titleBar;
	@Bind(R.id.eventTitle)
	EditText eventTitle;
	@Bind(R.id.addPhoto)
	TextView addPhoto;
	@Bind(R.id.img)
	ImageView img;
	@Bind(R.id.eventInfo)
	EditText eventInfo;
	@Bind(R.id.source_Gridview)
	MyGridView souceGridView;
	@Bind(R.id.addSource) TextView addSource;
	@Bind(R.id.startTime)
	TextView startTime;
	@Bind(R.id.endTime)
	TextView endTime;
	@Bind(R.id.submit)
	TextView submit;
	
	/**
	 * Handed to the date popup and returned in onSetDate to tell which of the two time fields the
	 * chosen date belongs to.
	 */
	private static final int DATE_START = 1;
	private static final int DATE_END = 2;
	private DatePopupWindow datePopupWindow;
	
	public static final int REQUEST_PICKPHOTO = 4248;
	public static final int REQUEST_CLIP = 4249;
	
	/**
	 * Zero means a new campaign; any other value comes from the intent and is sent back with the
	 * post so the server edits that campaign.
	 */
	private int eventId = 0;
	private List<SourceSimpleItem> sourceList = new ArrayList<SourceSimpleItem>();
	/**
	 * Server image url of an existing campaign; it lets validation pass in edit mode when no new
	 * local photo has been chosen.
	 */
	private String imgUrl = "";
	
	/**
	 * Time of the last submission that passed the debounce check; starting at zero lets the first
	 * submit through.
	 */
	private long time = 0;
	
	CommonBaseAdapter<SourceSimpleItem> adapter;
	int columnWidth;
	
	public static final int EDIT = 1;
	public static final int CREATE = 0;
	private static int type = EDIT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create_campaign);
		ButterKnife.bind(this);
		// The listener's type argument is DATE_START or DATE_END as passed to
		// showBottoPopupWindow; a date rejected by checkTimeAfterNow leaves the field text
		// unchanged and only shows a toast.
		datePopupWindow = new DatePopupWindow(this, titleBar,new DatePopupWindow.OnEventListener() {
			
			@Override
			public void onSetDate(String datestr, int type, Date date) {
				if(type == DATE_START){
					if(DateUtils.checkTimeAfterNow(date))
						startTime.setText(datestr);
					else
						toast("开始时间必须选择今天或者以后");
				}else if(type == DATE_END){
					if(DateUtils.checkTimeAfterNow(date))
						endTime.setText(datestr);
					else
						toast("结束时间必须选择今天或者以后");
				}
			}
		});
		
		// Must come after ButterKnife.bind because it attaches listeners to the bound views.
		setListener();
		
		eventId = getIntent().getIntExtra("eventId", 0);
		
		// Splits the screen into four grid columns after subtracting two 20dp side margins and
		// three 5dp gaps; for example, on a 1080-pixel screen where 20dp is 60 pixels and 5dp is
		// 15, (1080 - 120 - 45) / 4 = 228 by integer division.
		columnWidth = (Config.screen_width - DimenUtil.dip2px(this, 20) * 2 - DimenUtil.dip2px(this, 5) * 3)/4;
		System.out.println(columnWidth);
		
		// Create mode gets an empty list, today's date as the start and an adapter at once; edit
		// mode builds the adapter only when init's response arrives.
		if(eventId == 0){
			sourceList = new ArrayList<SourceSimpleItem>();
			startTime.setText(DateUtils.formatDate1(new Date()));
			titleBar.setTitle("创建活动");
			setAdapter();
		}else{
			titleBar.setTitle("修改活动信息");
			init();
			submit.setText("提交修改");
		}
	}

	/**
	 * 根据id查询活动详细信息
	 */
	private void init(){
		// On a successful result the response fills the form fields and the source list before the
		// adapter is built; an unsuccessful result toasts the server message and closes the
		// screen, while onFailure defers to the base handler.
		HttpHelper.exeGet(activity, new GetCompaignInfoParam(eventId), new HandleServerErrorHandler(this.getBaseContext(), true){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				GetCompaignInfoModel model = Json.get().toObject(response.toString(), GetCompaignInfoModel.class);
				if(model.isSuccess()){
					CompaignInfo compaignInfo = model.data;
					eventTitle.setText(compaignInfo.getTitle());
					eventInfo.setText(compaignInfo.getContent());
					if(!TextUtil.isEmpty(compaignInfo.getImgUrl())){
						img.setVisibility(View.VISIBLE);
						imgUrl = compaignInfo.getImgUrl();
						loadImageView(compaignInfo.getImgUrl(), img);
						addPhoto.setVisibility(View.GONE);
					}
					startTime.setText(compaignInfo.getStart());
					endTime.setText(compaignInfo.getEnd());
					sourceList.addAll(compaignInfo.getSourceIds());
					setAdapter();
					adapter.notifyDataSetChanged();
					// Ten items is the cap: reaching it hides the add-source button, and the
					// delete handler shows the button again below ten.
					if(adapter.getmDatas().size() == 10)
						addSource.setVisibility(View.GONE);
				}else{
					toast(model.msg);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
	/**
	 * 设置adapter
	 */
	private void setAdapter(){
		// Each cell's image is sized to the computed column width with a 16:9 height, so 228
		// pixels wide gives 228 * 9 / 16 = 128 high.
		adapter = new CommonBaseAdapter<SourceSimpleItem>(this, sourceList, R.layout.adapter_campaign_grid_item) {
			
			@Override
			public void convert(CommonBaseViewHolder helper, SourceSimpleItem item, int position) {
				ImageView img = (ImageView) helper.getView(R.id.img);
				img.getLayoutParams().width = columnWidth;
				img.getLayoutParams().height = columnWidth * 9 / 16;
				ImageOpiton.loadImageView(item.getImgUrl(), img);
				helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes by the position captured when this cell was bound, then
						// refreshes the grid so cells are rebound with their new positions.
						getmDatas().remove(position);
						notifyDataSetChanged();
						if(getmDatas().size() < 10)
							addSource.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		souceGridView.setAdapter(adapter);
	}
	
	/**
	 * 提交活动信息
	 */
	private void postEventInfo(){
		// Checks run in form order and stop at the first failure with a toast, so one tap shows
		// only one message.
		String title = eventTitle.getText().toString();
		if(TextUtil.isEmpty(title.trim())){
			toast("请输入活动标题");
			return;
		}
		String content = eventInfo.getText().toString();
		if(TextUtil.isEmpty(content.trim())){
			toast("请输入活动介绍");
			return;
		}
		// The tag holds the local path of a freshly clipped photo; either it or the server imgUrl
		// must be present.
		String imgPath = addPhoto.getTag() == null ? "" : String.valueOf(addPhoto.getTag());
		if(TextUtil.isEmpty(imgPath)&& TextUtil.isEmpty(imgUrl)){
			toast("请添加活动图片");
			return;
		}
		List<Long> sourceIds = new ArrayList<Long>();
		for (SourceSimpleItem sourceSimpleItem : sourceList) {
			sourceIds.add(sourceSimpleItem.getSourceId());
		}
		if(sourceIds.size() == 0){
			toast("请添加活动素材");
			return;
		}
		String start = startTime.getText().toString();
		if(TextUtil.isEmpty(start) || !DateUtils.isDate1(start)){
			toast("请设置开始时间");
			return;
		}
		String end = endTime.getText().toString();
		if(TextUtil.isEmpty(end) || !DateUtils.isDate1(end)){
			toast("请设置结束时间");
			return;
		}
		
		// A true result rejects the range as longer than three months.
		if(DateUtils.checkTimeIntevel(start, end, 3)){
			toast("活动总时间不能超过3个月");
			return;
		}
		
		// Only a new local image is read and base64-encoded; an empty string is sent when just the
		// existing server image is kept.
		String image = !TextUtil.isEmpty(imgPath)?Uri.encode(Base64Util.getImageBase64Str(imgPath)):"";//原图
		// 1.5秒内不重复提交
		if(1500 < System.currentTimeMillis()-time){
			time = System.currentTimeMillis();
		}else{
			return;
		}
		// Text fields and dates are URI-encoded before going into the param; on success the url in
		// the returned data map is opened in AdActivity and this screen closes.
		HttpHelper.exePost1(activity, new PostCompaignInfoParam(eventId, Uri.encode(title),Uri.encode(content), image,Uri.encode(start), Uri.encode(end), sourceIds), new HandleServerErrorHandler(this.getBaseContext(), true){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel<LinkedTreeMap> model = Json.get().toObject(response.toString(), ApiModel.class);
				if(model.isSuccess()){
					String url = (String)model.data.get("url");
					Intent intent = new Intent(CreateCampaignActivity.this, AdActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					finish();
				}else{
					toast(model.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}

	/**
	 * 初始化监听
	 */
	private void setListener(){
		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				datePopupWindow.showBottoPopupWindow(DATE_START, startTime.getText().toString());
			}
		});
		
		endTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePopupWindow.showBottoPopupWindow(DATE_END, endTime.getText().toString());
			}
		});
		
		// Caps the title through CustomInputFilter at 15 and toasts when that limit is hit.
		eventTitle.setFilters(new InputFilter[] {
				new CustomInputFilter(15, new CustomInputFilter.onFullListener() {
					@Override
					public void isValid() {

					}
					
					@Override
					public void isFull() {
						Toast.makeText(CreateCampaignActivity.this, "活动标题不能超过15个字符", Toast.LENGTH_SHORT).show();
					}
				})
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postEventInfo();
			}
		});
		
		addPhoto.setOnClickListener(addPhotoListener);
		img.setOnClickListener(addPhotoListener);
		// Opens the source list flagged as coming from a campaign; the chosen item returns under
		// request code 1099.
		addSource.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateCampaignActivity.this, SourceListActivity2.class);
				intent.putExtra("isFromCompaign", true);
				startActivityForResult(intent, 1099);
			}
		});
	}
	
	/**
	 * Shared by the placeholder text and the image, so tapping either one picks a new photo from
	 * any app that serves image content.
	 */
	View.OnClickListener addPhotoListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_PICKPHOTO);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICKPHOTO) {// 选择完照片
				Uri uri = data.getData();
				// The picked uri is turned into a file path and handed to the clip screen, whose
				// result path returns under REQUEST_CLIP.
				String imgPath = Util.getPath(this, uri);
				Intent intent = new Intent(this,
						PhotoClipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", imgPath);
				bundle.putInt("image_crop_type",4);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CLIP);
			} else if (requestCode == REQUEST_CLIP) {
				String path = data.getStringExtra("path");
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// Images wider than 720 pixels are scaled to 720 and written back over the same
				// path; isSave, set by saveBitmap, reports whether that write worked.
				if(720<bitmap.getWidth()){
					Bitmap newBitmap = scaleImage(bitmap, 720);
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					path = saveBitmap(newBitmap, path);
					if (!isSave) {
						Toast.makeText(this, "图片裁剪失败请重新上传", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				img.setImageURI(Uri.parse(path));
				img.setVisibility(View.VISIBLE);
				addPhoto.setTag(path);
				addPhoto.setVisibility(View.GONE);
			} else if (requestCode == 1099){
				SourceSimpleItem sourceSimpleItem = (SourceSimpleItem) data.getSerializableExtra("source");
				// Covers a pick that arrives before init has built the adapter in edit mode; a
				// matching source id below is rejected as a duplicate.
				if (adapter == null)
					setAdapter();
				for (SourceSimpleItem item : adapter.getmDatas()) {
					if(item.getSourceId() == sourceSimpleItem.getSourceId()){
						toast("您已选择了该素材，请勿重复选取");
						return;
					}
				}
				adapter.getmDatas().add(sourceSimpleItem);
				adapter.notifyDataSetChanged();
				if(adapter.getmDatas().size() == 10)
					addSource.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * 缩放图片
	 */
	public static Bitmap scaleImage(Bitmap bm,int newWidth){
		// Uses one factor for both axes so the aspect ratio holds: a 1440x960 bitmap with newWidth
		// 720 gives a scale of 0.5 and a 720x480 result; a null bitmap returns null.
		if(bm == null) return null;
		int w = bm.getWidth(); 
		int h = bm.getHeight(); 
		float scale = (float)newWidth/(float)w;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		return newbm;
	}
	
	/**
	 * Result of the last saveBitmap call, read by onActivityResult right after that call returns.
	 */
	private boolean isSave = false;
	private String saveBitmap(final Bitmap bitmap, final String imagePath) {
		// The flag starts true and is cleared if compression fails or an exception is thrown while writing.
		isSave = true;
		File file = new File(imagePath);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Writes a JPEG at quality 100 and recycles the bitmap only after a successful write;
			// the same path is returned whether or not saving worked, so callers must check
			// isSave.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
				bitmap.recycle();
			} else {
				isSave = false;
				out.close();
			}
		} catch (Exception e) {
			isSave = false;
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			if (bitmap != null)
				bitmap.recycle();
		}
		return imagePath;
	}

}
