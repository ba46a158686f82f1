/*
 * Shows a feed of followed activity as ListView rows: each Attention's object_type picks a film
 * row (0), a source row (1) or a footer row (2). getView inflates and caches one of two holder
 * types, then binds text, images and click targets that start activities through Intents. A row's
 * "more" button opens a bottom popup whose one action comes from comparing the entry's ids with
 * the logged-in user. That choice is kept in the deleteType field and sent to one of four HTTP
 * calls. Successful deletes remove the entry and call notifyDataSetChanged; a successful unfollow
 * asks Home to refresh instead.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.menu.Home;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AttentionVideo;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.MyRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注适配器
 * */
public class AttentionAdapter extends BaseAdapter {
	/**
	 * Used for inflating, building Intents, showing toasts and as the context of every HTTP
	 * response handler.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private double videoWidth, videoHeight;
	private int index = -1, maxvisiableindex = 0;
	/**
	 * Dim layer shown while the "more" popup is open and hidden again on submit, cancel or
	 * dismiss; it is also the anchor passed to showAtLocation.
	 */
	private final View bgView;
	/**
	 * Only used here to trigger a refresh of the attention list after a successful unfollow.
	 */
	private final Home home;

	/**
	 * Written by showFilmTypePop just before the popup appears and read when its submit button is
	 * tapped; being one field for the whole adapter, it holds the choice made for the most
	 * recently opened popup.
	 */
	private int deleteType;// 删除类型 1 删除作品,2 删除转发,3 取消关注,4 删除作品(角色),5 删除素材

	/**
	 * Supplies the logged-in user (mUser) whose id and token go into every request; the click
	 * handlers also write startfrom, uploadShareImg and currentSourceItem here before starting the
	 * next screen.
	 */
	private DubbingShowApplication mDubbingShowApplication;
	
	private AttentionVideo attentionVideo;
	
	/**
	 * The list reference is stored as given, so the removals done by the delete callbacks change
	 * the caller's list as well.
	 */
	public AttentionAdapter(Context context, List<Attention> list,DubbingShowApplication dubbingShowApplication,Home mHome,final View mbgView) {
		mContext = context;
		bgView = mbgView;
		
		home = mHome;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		
		// Built from the same context and Home as the adapter; clear() releases it.
		attentionVideo = new AttentionVideo(mContext, mHome);
	}
	
	/**
	 * Leaves attentionVideo null, so call this once, when the adapter is no longer used;
	 * stopVideoPlay is a no-op afterwards.
	 */
	public void clear() {
		attentionVideo.unbinding();
		attentionVideo = null;
	}
	
	/**
	 * Stores both values exactly as passed, with no range check.
	 */
	public void setIndex(int mindex, int maxindex) {
		index = mindex;
		maxvisiableindex = maxindex;
	}

	public void stopVideoPlay(){
		// The null check keeps this harmless after clear().
		if( attentionVideo != null ){
			attentionVideo.stopPlay();
		}
	}

	/**
	 * Backing data for getCount, getItem and getItemViewType; the delete callbacks remove entries
	 * from it on success.
	 */
	private List<Attention> mList;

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
		// The id is the position, so an entry's id shifts when an earlier entry is removed.
		return position;
	}

	public List<Attention> getmList() {
		return mList;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged must still be called for the list to redraw.
	 */
	public void setmList(List<Attention> mList) {
		this.mList = mList;
	}
	//设置布局类型
	@Override
	public int getItemViewType(int position) {
		// object_type is used directly as the view type, so ListView needs it to be 0, 1 or 2 to
		// match getViewTypeCount.
		return mList.get(position).getObject_type();
	}

	@Override
	public int getViewTypeCount() {
		// Types: 0 film row, 1 source row, 2 footer row.
		return 3;
	}

	/**
	 * Binds one row in three steps: build or reuse a view holder, then fill it by type. Only types
	 * 0 and 1 inflate a layout and store a holder as the view's tag; for type 2 the passed view is
	 * dropped and a new FooterView is returned. Every listener and tag is set again on each call
	 * because ListView recycles views between positions.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// Final so the anonymous "more" listeners below can capture the entry of this position.
		final Attention attention = mList.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			
				
			switch (type) {
			// 关注作品
			case 0:
				convertView = mInflater.inflate(R.layout.attentionfilm_item, parent, false);
				
				 holder1 = new ViewHolder1();
				 
				 holder1.contentcontainer = (RelativeLayout)convertView.findViewById(R.id.contentcontainer);
				 holder1.head_container = (RelativeLayout)convertView.findViewById(R.id.head_container);
				 holder1.headerView = (CustomHeaderView)convertView.findViewById(R.id.custom_headerview);
				 holder1.username = (TextView)convertView.findViewById(R.id.username);
				 holder1.time = (TextView)convertView.findViewById(R.id.time);
				 holder1.imgView  = (ImageView)convertView.findViewById(R.id.imgView);
				 holder1.title = (TextView)convertView.findViewById(R.id.title);
				 holder1.likecount  = (TextView)convertView.findViewById(R.id.likecount);
				 holder1.commentcount  = (TextView)convertView.findViewById(R.id.commentcount);
				 holder1.playcount = (TextView)convertView.findViewById(R.id.playcount);
				 holder1.sharetcount = (TextView)convertView.findViewById(R.id.sharetcount);
				 holder1.videotime = (TextView)convertView.findViewById(R.id.videotime);
				 holder1.sharename = (TextView)convertView.findViewById(R.id.sharename);
				 holder1.linetemp = convertView.findViewById(R.id.linetemp);
				 holder1.sharenameLl = convertView.findViewById(R.id.sharename_ll);
				 
				 holder1.more1 = convertView.findViewById(R.id.more_1);
				 holder1.more2 = convertView.findViewById(R.id.more_2);
				
				
				
				// 设置tag
				convertView.setTag(holder1);
				break;
			//关注素材
			case 1:
				convertView = mInflater.inflate(R.layout.attentionsource_item, parent, false);
				
				holder2 = new ViewHolder2();
				holder2.userhead = (ImageView)convertView.findViewById(R.id.userhead);
				holder2.darenunion = (ImageView)convertView.findViewById(R.id.darenunion);
				holder2.username = (TextView)convertView.findViewById(R.id.username);
				holder2.time=(TextView) convertView.findViewById(R.id.time);
				holder2.imgSource=(ImageView) convertView.findViewById(R.id.imgSource);
				holder2.imgPreview=(ImageView) convertView.findViewById(R.id.imgPreview);
				holder2.txtSourceTitle=(TextView) convertView.findViewById(R.id.txtSourceTitle);
				holder2.txtSourceFrom=(TextView) convertView.findViewById(R.id.txtSourceFrom);
				holder2.imgBoy=(ImageView) convertView.findViewById(R.id.imgBoy);
				holder2.imgGirl=(ImageView) convertView.findViewById(R.id.imgGirl);
				// The layout's own icons are kept so each bind can restore them; catalog cases 3
				// and 4 swap one image, and a recycled row would otherwise keep the swapped one.
				holder2.boyIcon = holder2.imgBoy.getDrawable();
				holder2.girlIcon = holder2.imgGirl.getDrawable();
				holder2.txtSourceUser=(TextView) convertView.findViewById(R.id.txtSourceUser);
				holder2.sourceFilmCount=(TextView) convertView.findViewById(R.id.sourceFilmCount);
				holder2.sourceFilmTip=(ImageView) convertView.findViewById(R.id.sourceFilmTip);
				holder2.imgTip = (ImageView) convertView.findViewById(R.id.imgTip);
				holder2.textTip=(TextView) convertView.findViewById(R.id.textTip);
				holder2.dubbing_container = (RelativeLayout)convertView.findViewById(R.id.dubbing_container);
				
				holder2.more = convertView.findViewById(R.id.more);
				
				
				convertView.setTag(holder2);
				break;
			}
		} else {
			// 直接取出tag
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		// 设置信息
		switch (type) {
		// 关注作品
		case 0:
			// The Integer tag is read back by the head listeners: the user listener turns it into
			// a string, the society listener casts it to Integer.
			holder1.headerView.getHeaderView().setTag(Integer.valueOf(attention.getUserid()));
			setHeadClickListener(holder1.headerView.getHeaderView(), attention.getUser_type());
			
			//点击item
			holder1.contentcontainer.setTag(attention);
			holder1.head_container.setTag(attention);
			holder1.contentcontainer.setOnClickListener(playOnClickListener);
			holder1.head_container.setOnClickListener(playOnClickListener);
			
			holder1.headerView.setDarenunionSmall(attention.getDarenunion());
			holder1.username.setText(attention.getUsername());
			holder1.headerView.setHeaderUrl(attention.getUserhead());
			holder1.time.setText(DateDistance.getSimpleDistanceTime(mContext, attention.getDate()));
			
			// resetViewBeforeLoading clears the previous image of a recycled row; the stub,
			// failure and empty-URL cases all show the same loading image.
			ImageLoader.getInstance().displayImage(attention.getImageurl(),holder1.imgView, new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.showStubImage(R.drawable.home_theme_bg_loading)
					.showImageOnFail(R.drawable.home_theme_bg_loading)
					.showImageForEmptyUri(R.drawable.home_theme_bg_loading)
					.build());
			 
			holder1.title.setText(attention.getTitle());
			Util.setGoodCount(holder1.likecount,attention.getCount());
			holder1.commentcount.setText(String.valueOf(attention.getComment_count()));
			// The next line replaces the text set here with the count from num2TenThousand
			// followed by "次观看".
			Util.setGoodCount(holder1.playcount, attention.getPlay_count());
			holder1.playcount.setText(Util.num2TenThousand(attention.getPlay_count())+"次观看");
			
		 holder1.imgView.setVisibility(View.VISIBLE);
		 
		 // The duration label is hidden when the text is null or empty, so a recycled row does not
		 // show another video's length.
		 if(TextUtil.isEmpty(attention.getVideoTime())){
			 holder1.videotime.setVisibility(View.GONE);
		 }else{
			 holder1.videotime.setText(attention.getVideoTime());
			 holder1.videotime.setVisibility(View.VISIBLE);
		 }
		 
		 
			
			//转发数
			Util.setGoodCount(holder1.sharetcount, attention.getForwardCount());
			
			// A repost line needs both a non-empty reposter name and a non-zero reposter id.
			// Otherwise its tag and listener are cleared so a recycled row cannot open the
			// previous row's user.
			if(TextUtil.isEmpty(attention.getReUsername()) || (attention.getReUserid() == 0)){
				holder1.sharenameLl.setVisibility(View.GONE);
				holder1.linetemp.setVisibility(View.GONE);
				holder1.sharenameLl.setTag(null);
				holder1.sharenameLl.setOnClickListener(null);
			}else{
				holder1.sharename.setText(attention.getReUsername()+ "转发" );
				holder1.sharenameLl.setTag(Integer.valueOf(attention.getReUserid()));
				// The listener set here is replaced a few lines below, so tapping the repost line
				// opens UserActivity whatever the user_type.
				setHeadClickListener(holder1.sharenameLl, attention.getUser_type());
				holder1.sharenameLl.setVisibility(View.VISIBLE);
				holder1.sharenameLl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, UserActivity.class);
						intent.putExtra("uid",
								String.valueOf(v.getTag()));
						mContext.startActivity(intent);
					}
				});
				holder1.linetemp.setVisibility(View.VISIBLE);
				
				// more1 gets its listener only for reposted entries.
				holder1.more1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showFilmTypePop(attention);
					}
				});
				
			}
			
			// The visibility set just above decides which button is shown: reposted rows get
			// more1, all others get more2 with its own listener.
			if(holder1.sharenameLl.getVisibility()==View.VISIBLE){
			
				holder1.more2.setVisibility(View.GONE);
			}else{
				
				holder1.more2.setVisibility(View.VISIBLE);
				
				holder1.more2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showFilmTypePop(attention);
					}
				});
				
			}
			

			
			break;
		
		//关注素材
		case 1:
			// Same tag rule as the film row: the poster's id as an Integer, read by the head
			// listeners.
			holder2.userhead.setTag(Integer.valueOf(attention.getUserid()));
			setHeadClickListener(holder2.userhead, attention.getUser_type());
			Util.setDarenunionSmall(holder2.darenunion, attention.getDarenunion());
			holder2.username.setText(attention.getUsername());
			// The avatar is drawn rounded with a 34dp radius, converted to pixels for the current
			// screen.
			ImageLoader.getInstance().displayImage(
					attention.getUserhead(),
					holder2.userhead,
					new DisplayImageOptions.Builder()
					.displayer(new MyRoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34.0F)))
					.cacheInMemory(true).cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.build());
			
			holder2.time.setText(DateDistance.getSimpleDistanceTime(mContext, attention.getDate()));
			ImageLoader.getInstance().displayImage(
					attention.getImageurl(),
					holder2.imgSource,
					new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.showStubImage(R.drawable.material_bg_content_logo)
					.showImageOnFail(R.drawable.material_bg_content_logo)
					.showImageForEmptyUri(R.drawable.material_bg_content_logo)
					.build());
			// The preview button is shown only for a non-null URL that is neither empty nor the
			// literal text "null"; for example a URL of "null" hides it.
			if(attention.getVideourl()!=null&&(!attention.getVideourl().equals("")&&!attention.getVideourl().equals("null"))){
				holder2.imgPreview.setVisibility(View.VISIBLE);
				holder2.imgPreview.setTag(attention);
				holder2.imgPreview.setOnClickListener(previewOnClickListener);

			}else{
				holder2.imgPreview.setVisibility(View.GONE);
				// The tag is cleared, but the old listener stays on the hidden view.
				holder2.imgPreview.setTag(null);
			}
			
			holder2.txtSourceTitle.setText(attention.getTitle());
			
			// The source name is wrapped between the from1 and literalend string resources.
			holder2.txtSourceFrom.setText(mContext.getResources().getText(R.string.from1)+""+attention.getFrom()+""+mContext.getResources().getText(R.string.literalend)+"");
			
		// Restores the icons captured at inflation before the catalog switch picks which to show.
		holder2.imgBoy.setImageDrawable(holder2.boyIcon);
		holder2.imgGirl.setImageDrawable(holder2.girlIcon);
		// catalog 1 shows only imgBoy and 2 only imgGirl. Case 3 shows both with imgGirl set to
		// the blue male icon, case 4 shows both with imgBoy set to the pink female icon, and case
		// 5 shows both unchanged. Any other value hides both.
		switch (attention.getCatalog()) {
		case 1:
			holder2.imgBoy.setVisibility(View.VISIBLE);
			holder2.imgGirl.setVisibility(View.GONE);
			break;
		case 2:
			holder2.imgGirl.setVisibility(View.VISIBLE);
			holder2.imgBoy.setVisibility(View.GONE);
			break;
		case 3:
			holder2.imgGirl.setVisibility(View.VISIBLE);
			holder2.imgBoy.setVisibility(View.VISIBLE);

			holder2.imgGirl
					.setImageResource(R.drawable.space_icon_male_blue);
			break;
		case 4:
			holder2.imgGirl.setVisibility(View.VISIBLE);
			holder2.imgBoy.setVisibility(View.VISIBLE);
			holder2.imgBoy
					.setImageResource(R.drawable.space_icon_female_pink);
			break;
		case 5:
			holder2.imgGirl.setVisibility(View.VISIBLE);
			holder2.imgBoy.setVisibility(View.VISIBLE);
			break;
		default:
			holder2.imgGirl.setVisibility(View.GONE);
			holder2.imgBoy.setVisibility(View.GONE);
			break;
		}

		
			// Tapping the source body reads this entry back in dubbingOnClickListener.
			holder2.dubbing_container.setTag(attention);
			holder2.dubbing_container.setOnClickListener(dubbingOnClickListener);
			
			
			// Unlike film rows, source rows always get their "more" listener.
			holder2.more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showFilmTypePop(attention);
					
				}
			});
			
			break;
		case 2:
		// A new footer is built on every call, so a recycled footer view is never reused.
		convertView = new FooterView(mContext, 2);
			break;
		default:
			break;
		
		}
		
		return convertView;
	}
	
	/**
	 * user_type 1 opens the society space; every other value opens the user page.
	 */
	private void setHeadClickListener(View view, int user_type){
		if(user_type == 1){//社团
			view.setOnClickListener(headClickToSocietyListener);
		}else{//普通
			view.setOnClickListener(headClickToUserListener);
		}
	}
	
	View.OnClickListener headClickToUserListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, UserActivity.class);
			intent.putExtra("uid",
					String.valueOf(v.getTag()));
			mContext.startActivity(intent);
		}
	};
	
	View.OnClickListener headClickToSocietyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MySocietySpaceActivity.class);
			// The tag is cast back to Integer, which holds because the bind code always tags with
			// Integer.valueOf of a user id.
			intent.putExtra("societyid",(Integer)v.getTag());
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Opens the detail screen with type 2, which sets the flag that shows the comment input.
	 */
	View.OnClickListener commentOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Attention attention = (Attention)v.getTag();
			goToDetailWithType(attention, 2);
		}
	};
	
	/**
	 * Type 3 sets neither flag, so the detail screen opens in its default state.
	 */
	View.OnClickListener playOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Attention attention = (Attention)v.getTag();
			goToDetailWithType(attention, 3);
		}
	};
	
	/**
	 * With no network, only a toast is shown. Otherwise one play event goes to two analytics
	 * services, and the detail screen is started with title and film id. type 1 adds isShowShare
	 * and type 2 adds isShowPostComment; for example the play listener's 3 sends just title and
	 * id.
	 */
	private void goToDetailWithType(Attention attention,int type){//1直接展示分享，2直接展示评论
		// 判断网络是否可用
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
			return;
		} else {


			MobclickAgent.onEvent(mContext,"play_video1","关注");

			// The second analytics service takes the same "关注" label as a key/value property
			// rather than a plain string.
			Properties prop = new Properties();
			prop.setProperty("name", "关注");
			StatService.trackCustomKVEvent(mContext, "play_video1", prop);

			Intent intent = new Intent(mContext, VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("filmtitle", attention.getTitle());
			bundle.putString("filmid", attention.getObject_id());
			if (type == 1) {
				bundle.putBoolean("isShowShare", true);
			} else if (type == 2) {
				bundle.putBoolean("isShowPostComment", true);
			}
			intent.putExtras(bundle);
			mContext.startActivity(intent);

		}
	}
	

	/**
	 * Before starting CushionActivity this marks the start source as attention and sets a new
	 * SourceItem on the application. Other screens can read that state, and the same id, user,
	 * title and source name also go in the bundle.
	 */
	View.OnClickListener dubbingOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Attention attention = (Attention)v.getTag();
			mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
			mDubbingShowApplication.uploadShareImg = attention.getImageurl();
			SourceItem sourceItem = new SourceItem(attention.getObject_id(),
					attention.getTitle(),attention.getImageurl(),attention.getFrom(),attention.getUserid());
			mDubbingShowApplication.currentSourceItem = sourceItem;
			Bundle bundle = new Bundle();
			bundle.putString("sourceid", attention.getObject_id());
			bundle.putInt("userid", attention.getUserid());
			bundle.putString("sourcetitle", attention.getTitle());
			bundle.putString("from", attention.getFrom());
			Intent intent = new Intent(mContext,CushionActivity.class);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};
	
	View.OnClickListener previewOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Attention attention = (Attention)v.getTag();
			mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
			mDubbingShowApplication.uploadShareImg = attention.getImageurl();
			// An existing currentSourceItem is reused with only its image URL replaced, so its
			// other fields keep whatever an earlier screen set.
			if(mDubbingShowApplication.currentSourceItem == null){
				mDubbingShowApplication.currentSourceItem = new SourceItem();
			}
			mDubbingShowApplication.currentSourceItem.setImageUrl(attention.getImageurl());

			Intent selfsp = new Intent(mContext,
					CostarredSourcePreviewActivity.class);
			Bundle bd = new Bundle();
			bd.putString("sourceid", attention.getObject_id());
			bd.putString("sourcetitle", attention.getTitle());
			bd.putInt("userid", attention.getUserid());

			selfsp.putExtras(bd);
			mContext.startActivity(selfsp);
		
		}
	};
	
	/**
	 * Picks the popup's single action by order of checks. A repost by the current user is "删除转发"
	 * (2) even if they are also the author. Then their own source (object_type 1) gives 5, and
	 * their own non-reposted film gives 1. Otherwise getRole gives 4, and anything else is an
	 * unfollow (3).
	 */
	private void showFilmTypePop(final Attention attention) {
		bgView.setVisibility(View.VISIBLE);
			// 一个自定义的布局，作为显示的内容
			final View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.pop_attention_more, null);
			
			final PopupWindow pop = new PopupWindow(contentView,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			TextView submit = (TextView) contentView.findViewById(R.id.submit);
			
			// Requires a logged-in user, since mUser is dereferenced for every check.
			if(attention.getReUserid()==mDubbingShowApplication.mUser.getUserid()){
				submit.setText("删除转发");
				deleteType = 2;
				
			}else if(attention.getObject_type()==1&&attention.getUserid()==mDubbingShowApplication.mUser.getUserid()){
				submit.setText("删除素材");
				deleteType = 5;
				
			}else{
				// A reposted entry authored by the current user does not reach 1 here, because its
				// reposter id is non-zero.
				if(attention.getUserid()==mDubbingShowApplication.mUser.getUserid()&&attention.getReUserid()==0){
					submit.setText("删除作品");
					deleteType = 1;
					
				}else{
					
					if(attention.getRole()){
						submit.setText("删除作品");
						deleteType = 4;
					}else{
						submit.setText("取消关注");
						deleteType = 3;
					}
					
				}
			}
			
			
			
			
			
			TextView btnCancel = (TextView) contentView
					.findViewById(R.id.btnCancel);
			
			
			
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads deleteType at tap time; types 1 and 4 both go to deleteSocietyFilm.
					if(deleteType==2)
						deleteForword(attention);
					else if(deleteType==3)
						cancleFollow(attention);
					else if(deleteType==1)
						deleteSocietyFilm(attention);
					else if(deleteType==4)
						deleteSocietyFilm(attention);
					else if(deleteType==5)
						deleteSource(attention);
					
					// dismiss also fires the dismiss listener below, which hides bgView a second
					// time.
					if (pop != null) {
						pop.dismiss();

						bgView.setVisibility(View.GONE);
					}
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (pop != null) {
						pop.dismiss();

						bgView.setVisibility(View.GONE);
					}

				}
			});

			// Covers the other ways the popup closes, such as an outside touch or the back key, so
			// the dim layer never stays visible.
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					bgView.setVisibility(View.GONE);

				}
			});
			
			// 设置动画效果
			pop.setAnimationStyle(R.style.anim_report_dialog);
			pop.setFocusable(true);
			// 点击外面消失
			pop.setOutsideTouchable(true);
			
			// On older Android versions a background drawable is needed for outside touches and
			// the back key to dismiss a PopupWindow.
			pop.setBackgroundDrawable(new BitmapDrawable());

			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 显示PopupWindow
			pop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);

	}
	
	/**
	 * Sends uid, token and forwardId in the query string and "uid|forwardId" as the md5String
	 * argument. Only a response with success true removes the entry, compared by equals, and
	 * refreshes the list. A false flag, a missing key (JSONException) or a transport failure each
	 * show the failure toast.
	 */
	private void deleteForword(final Attention attention){

		String urlString = HttpConfig.DELETE_FORWARD + "&uid=" +mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken() + "&forwardId="+attention.getForwardId();
		String md5String = mDubbingShowApplication.mUser.getUserid() + "|"+attention.getForwardId();
		HttpClient.post(urlString, md5String, null, new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				try {
					if(response.getBoolean("success")){
						Toast.makeText(mContext, "删除转发成功", Toast.LENGTH_LONG).show();
						mList.remove(attention);
						notifyDataSetChanged();
					}else{
						Toast.makeText(mContext, "删除转发失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "删除转发失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				
				Toast.makeText(mContext, "删除转发失败", Toast.LENGTH_LONG).show();			
			}
		});
		
	}
	
	/**
	 * The target is the reposter when there is one, otherwise the author; for example a repost by
	 * user 42 of author 7's film unfollows 42. On success the whole feed is refreshed through Home
	 * rather than removing one entry.
	 */
	private void cancleFollow(final Attention attention){
		int fuid = attention.getReUserid();
		if(fuid==0){
			fuid = attention.getUserid();
		}
		
		// fuid and uid are sent both in the query string and as request parameters; the signature
		// input is "uid|fuid".
		String strUrl = HttpConfig.POST_CANCELFOLLOW + "&fuid="+fuid +"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + fuid;
		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(fuid));
		requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				// Common parses the response; a false result and a transport failure show the same
				// cancelfollowfailure toast.
				Common result = new Common(response,true);
				if(result.getSuccess()){
					Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
					home.refreshAttentionLoginState();
				}else{
					Toast.makeText(mContext, R.string.cancelfollowfailure,
							Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				
				Toast.makeText(mContext, R.string.cancelfollowfailure,
						Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	
	
	/**
	 * Deletes the user's own source using its object id as svid. The signature input is
	 * "uid|objectId", the reverse order of deleteSocietyFilm.
	 */
	private void deleteSource(final Attention attention) {

		// 删除素材
		String urlString = HttpConfig.POST_DELETE_SOURCEVIDEO + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&svid=" + attention.getObject_id()
				+ "&token=" + mDubbingShowApplication.mUser.getToken();

		String signId = mDubbingShowApplication.mUser.getUserid() + "|"
				+ attention.getObject_id();

		HttpClient.post(urlString, signId, null, new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				try {
					if(response.getBoolean("success")){
						Toast.makeText(mContext, R.string.deletesourcesuccess, Toast.LENGTH_LONG).show();
						mList.remove(attention);
						notifyDataSetChanged();
					}else{
						Toast.makeText(mContext, R.string.deletesourcefail, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, R.string.deletesourcefail, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			
			// This failure override takes the raw response string, and shows the general
			// deletefail text rather than deletesourcefail.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Toast.makeText(mContext, R.string.deletefail,
						Toast.LENGTH_LONG).show();
				
				
			}
		});
		
		
	}
	
	/**
	 * Used for deleteType 1 and 4. The film id goes in as fid, and the signature input is
	 * "objectId|uid". On success the entry is removed before the toast is shown.
	 */
	private void deleteSocietyFilm(final Attention attention){
		String urlString = HttpConfig.DELETE_FILM + "&fid=" + attention.getObject_id()+"&uid="+ mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
		String signId = attention.getObject_id()+"|"+ mDubbingShowApplication.mUser.getUserid()+"";
		
		HttpClient.post(urlString, signId, null, new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				try {
					if (response.getBoolean("success")) {
						mList.remove(attention);
						notifyDataSetChanged();
						Toast.makeText(mContext, R.string.deletesuccess,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, R.string.deletefail,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, R.string.deletefail,
							Toast.LENGTH_LONG).show();

					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Logs the raw response body under the dubbingshow.http tag before the failure
				// toast.
				Log.d("dubbingshow.http",responseString);
				Toast.makeText(mContext, R.string.deletefail,
						Toast.LENGTH_LONG).show();
				
			}
		});
	}
	
	/**
	 * Cached views of a film row (type 0), stored as the row's tag so recycled rows skip the
	 * findViewById calls.
	 */
	public class ViewHolder1 {
		RelativeLayout contentcontainer;
		RelativeLayout head_container;
		
		
		CustomHeaderView headerView;
		TextView username;
		TextView time;
		ImageView imgView;
		TextView title;
		TextView likecount;
		TextView commentcount;
		TextView playcount;
		TextView sharetcount;
		TextView sharename;
		View linetemp;
		TextView videotime;
		View sharenameLl;
		
		/**
		 * more1 serves reposted rows and more2 all others; getView keeps exactly one of them
		 * active per bind.
		 */
		View more1,more2;
		
	}
	 
	
	
	
	/**
	 * Cached views of a source row (type 1), stored as the row's tag the same way.
	 */
	public class ViewHolder2 {
		
		ImageView userhead;
		ImageView darenunion;
		
		TextView username;
		TextView time;
		ImageView imgSource;
		ImageView imgPreview;
		TextView txtSourceTitle;
		TextView txtSourceFrom;

		ImageView imgBoy, imgGirl;
		/**
		 * Drawables taken from the layout at inflation, used to undo the icon swaps of catalog
		 * cases 3 and 4.
		 */
		Drawable boyIcon, girlIcon;

		TextView txtSourceUser;
		TextView sourceFilmCount;
		ImageView sourceFilmTip;
		TextView textTip;
		ImageView imgTip;
		
		RelativeLayout dubbing_container;
		View more;
	}

	

}
