/*
 * Adapts a list of home-feed items to a two-column pull-to-refresh grid, building one of three
 * cells per item: a common film card, a bare square banner image, or a badge-style card for
 * channels -3 and -5. getView picks the cell from getItemViewType and the item's inflate type.
 * Click listeners send the user by channel to an exposure page, a live room, a nearby list, a
 * video detail screen or a banner target, with a login gate when the host is HomeActivity. Items
 * leave the list through the server-backed delete or through toDeleteDetailFilm, and emptying the
 * list fires OnEventListener.toRefresh. The overridden notifyDataSetChanged adds or removes a
 * loading footer before observers are told.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.NearActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.HotFilmItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.DisinclineFilmParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class HotFilmAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by updateData, but delete and toDeleteDetailFilm remove from it in
	 * place, so the list passed in must be mutable.
	 */
	private List<HotFilmItem> mList;

	private Context mContext;

	/**
	 * Width of one of two grid columns in pixels; it is the base for every card height from
	 * getImgHeight and the side of square banner cells.
	 */
	private int imgWidth;

	private int imgHeight;

	private String filmUserId;

	private boolean isSingleLine;

	private final DisplayImageOptions imageOptions_film;

	private final DisplayImageOptions imageOptions_head;


	/**
	 * Fallback head image and name, set through setParam, used by the common card when an item
	 * carries none.
	 */
	private String userHeadUrl;

	private String userName;

	/**
	 * Together with the list size, decides in notifyDataSetChanged whether the loading footer is
	 * shown.
	 */
	private boolean canLoadMore;

	private OnEventListener onEventListener;

	/**
	 * Wrapper whose refreshable view may be a StaggeredGridView; when it is null, footer handling
	 * is skipped entirely.
	 */
	private final PullToRefreshBase absListView;

	/**
	 * Sent as the "t" extra when a nearby (-5) item opens NearActivity.
	 */
	private int t;

	public void setT(int t) {
		this.t = t;
	}

	/**
	 * Called when a removal leaves the list empty, so the host can reload the feed.
	 */
	public interface OnEventListener{
		void toRefresh();
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * screenWidth is in pixels; the two image option fields end up sharing one options object.
	 */
	public HotFilmAdapter(BaseActivity context, List<HotFilmItem> list, boolean isSingleLine, int screenWidth,
	                      final PullToRefreshBase absListView) {
		this.mContext = context;
		this.mList = list;
		this.isSingleLine = isSingleLine;
		// For a 1080 px screen at density 3 this is (1080 - 3) / 2 = 538, since integer division
		// drops the remainder.
		imgWidth = (screenWidth - DimenUtil.dip2px(mContext, 1)) / 2;
		imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
		imageOptions_film = imageOptions_head;
		canLoadMore = true;
		this.absListView = absListView;
	}

	public void setFilmUserId(String filmUserId){
		this.filmUserId = filmUserId;
	}

	public void setParam(String headurl, String username) {
		this.userHeadUrl = headurl;
		userName = username;
	}

	/**
	 * Goes through the overridden notifyDataSetChanged, so the footer is checked again against the
	 * new list and flag.
	 */
	public void updateData(List<HotFilmItem> list, boolean canLoadMore) {
		this.mList = list;
		this.canLoadMore = canLoadMore;
		notifyDataSetChanged();
	}
	//返回adapter中的条目总数
	@Override
	public int getCount() {
		return mList.size();
	}
	//返回指定索引的对象
	@Override
	public HotFilmItem getItem(int position) {
		return mList.get(position);
	}
	//返回指定条目的id
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever an item is removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values, 0 and 1, that getItemViewType returns.
		return 2;
	}
	//附近(-5)和曝光区(-3)条目使用直播样式布局，其余条目使用普通布局
	@Override
	public int getItemViewType(int position) {
		// Channel -4 falls into type 0, so live items are drawn by the common card branch.
		HotFilmItem item = getItem(position);
		int channel = item.getChannel();
		int type;
		switch (channel) {
			case -5:
			case -3: {
				type = 1;
			}
				break;
			default:
				type = 0;
				break;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HotFilmItem item = getItem(position);

		int itemViewType = getItemViewType(position);

		// Type 0 splits on inflate type: 0 builds the common film card, and any other value builds
		// a plain square image.
		if (itemViewType == 0) {
			if (item.getInflateType() == 0) {
				// A recycled type-0 view may be a banner ImageView with no holder, so reuse
				// happens only if the card container id is found; otherwise a fresh card and
				// holder are inflated.
				if(convertView == null || convertView.findViewById(R.id.film_common_container) == null){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.film_common, null);
					DataViewHolder holder = new DataViewHolder(convertView);
					convertView.setTag(holder);
				}

				final DataViewHolder holder = (DataViewHolder) convertView.getTag();

				LinearLayout item_state_background = holder.getView(LinearLayout.class, R.id.item_state_background);
				//动态改变布局的大小
				RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
					UserHeadView headView = holder.getView(UserHeadView.class, R.id.userHead);

				LayoutParams para = rl.getLayoutParams();

				// An empty scale always yields 16:9 of the column width, e.g. 538 * 9 / 16 = 302
				// px.
				para.height = getImgHeight("");

				ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
				ImageLoader.getInstance().displayImage(item.getImg_url(), filmBg, imageOptions_film);

				String headurl;
				if (TextUtil.isEmpty(item.getUser_head())) {
					headurl = userHeadUrl;
				} else {
					headurl = item.getUser_head();
				}

				headView.setUserHead(headurl,item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.midSize);

				ImageView filmType = holder.getView(ImageView.class, R.id.filmType);
				TextView filmTime = holder.getView(TextView.class, R.id.filmTime);
				filmTime.setVisibility(View.GONE);

				String name = "";
				if (TextUtil.isEmpty(item.getUser_name())) {
					name = userName;
				} else {
					name = item.getUser_name();
				}

				TextView userName = holder.getView(TextView.class, R.id.userName);
				userName.setText(name);

				TextView like = holder.getView(TextView.class, R.id.like);
				like.setText(Util.getCountStr(item.getGood_count()));


				TextView title = holder.getView(TextView.class, R.id.title);

				title.setText(item.getTitle());

				// The delete button is made visible on every bind because recycled cards may still
				// have it hidden from an earlier -4 item.
				holder.getView(ImageView.class, R.id.delete_film).setVisibility(View.VISIBLE);
				holder.getView(ImageView.class, R.id.delete_film).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing "yes" calls delete with type 0 and channel code 0; the dialog
						// is dismissed only on that request's success path, while "no" dismisses
						// it directly.
						DialogUtil.showMyDialog5(mContext, "", "是否对这个作品不感兴趣？", "不是", new OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismiss();
							}
						}, "是的", new DialogUtil.OnConfirmListener() {
							@Override
							public void onClick() {
								// 不感兴趣
								delete(item, 0, 0);
							}
						});

					}
				});

				// Every visibility on this cell is set explicitly in both branches, so recycled
				// views never keep another item's tag or state background.
				if (item.getChannel() == -4) {
					// 直播条目不显示标签和删除按钮
					filmType.setVisibility(View.GONE);
					item_state_background.setVisibility(View.VISIBLE);
					holder.getView(ImageView.class, R.id.delete_film).setVisibility(View.GONE);
				} else {
					item_state_background.setVisibility(View.GONE);
					if(item.getIs_recommend()==1){
						filmType.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(item.getTag_img(), filmType);
					}else{
						filmType.setVisibility(View.GONE);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// For -3, a logged-out user is sent to login only when the host is
						// HomeActivity; any other host, or an exception from the SDK lookup, falls
						// through to the exposure page.
						if(item.getChannel() == -3) {
							try {
								if(AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
									if(mContext instanceof HomeActivity) {
										((HomeActivity) mContext).goLogin(0);
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							JumpUtil.jumpExposure((Activity) mContext, item.getFilm_id());
						} else {
							try {
								// The film id is parsed as the live id; if it is not numeric, the
								// exception is caught and the click falls through to the video
								// detail screen.
								if(item.getChannel() == -4) {
									Intent intent = new Intent(mContext, PiaHomeActivity.class);
									intent.putExtra("liveId",Integer.parseInt(item.getFilm_id()));
									mContext.startActivity(intent);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							MobclickAgent.onEvent(mContext, "play_video1", "首页视频");
							// mContext is cast to Activity for startActivityForResult, so the
							// hosting activity receives the result.
							Intent intent = new Intent(mContext, VideoDetailActivity.class);
							intent.putExtra("filmid", item.getFilm_id());
							((Activity) mContext).startActivityForResult(intent, Config.RESPONSE_DELETE_FILM);
						}
					}
				});

			} else {

				// Banner cells always get a new ImageView, so convertView is never reused on this
				// path.
				convertView = new ImageView(mContext);

				((ImageView) convertView).setScaleType(ScaleType.CENTER_CROP);

				// Square cell: a 538 px column gives a 538 x 538 banner, cropped to fill.
				LayoutParams lp = new LayoutParams(imgWidth, imgWidth);

				convertView.setLayoutParams(lp);

				ImageLoader.getInstance().displayImage(item.getImg_url(), (ImageView) convertView, imageOptions_film);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Two analytics events: one carries the 1-based position (the third cell
						// reports 3), the other is an aggregate count.
						MobclickAgent.onEvent((Activity)mContext, "home_page", "广告位"+(position+1));
						MobclickAgent.onEvent(mContext, "home_page", "广告位");
						BannerItem bannerItem = new BannerItem(item);
						try {
							// Only banner type 7 needs a logged-in user, and only under
							// HomeActivity; every other case goes straight to bannerJump.
							if(bannerItem.getType() == 7) {
								if(mContext instanceof HomeActivity) {
									if(AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
										((HomeActivity) mContext).goLogin(0);
										return;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						JumpUtil.bannerJump((Activity) mContext, bannerItem, 3);
					}
				});
			}
		} else if (itemViewType == 1) {
			final ViewHolder viewHolder;
			// Reuses a recycled view only if it holds the badge-card container; otherwise it
			// inflates and tags a new holder.
			if(convertView == null || convertView.findViewById(R.id.film_common_live_container) == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.film_common_live_item_view, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// The image and its shadow overlay get the same 16:9 height so they stay the same
			// size.
			ViewGroup.LayoutParams para = viewHolder.imageBg.getLayoutParams();
			para.height = getImgHeight("");

			ViewGroup.LayoutParams shodowPara = viewHolder.imageShadowBg.getLayoutParams();
			shodowPara.height = getImgHeight("");

			ImageLoader.getInstance().displayImage(item.getImg_url(), viewHolder.imageBg, imageOptions_film);


			viewHolder.userName.setText(item.getUser_name());

			viewHolder.liveGiftValue.setText(GlobalUtils.formatShowNumber(item.getGood_count()));
			viewHolder.filmTitle.setText(item.getTitle());
			viewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize1);

			// For -3 items, tag_img is read as a fee amount; for -5 it holds a distance, so the
			// paid tag is hidden.
			if(item.getChannel() != -5) {
				setTotalFeeTag(viewHolder.payVideoTag, item.getTag_img());
			} else {
				viewHolder.payVideoTag.setVisibility(View.GONE);
			}

			handleItemStateByChannel(item.getTag_img(), item.getChannel(), viewHolder.itemStateAnimation,
					viewHolder.itemExposureTag, viewHolder.itemStateText, viewHolder.itemStateBackground,
					viewHolder.filmContainer, viewHolder.itemNarTag);
			// The click is attached to the inner container, not to convertView, and is replaced on
			// every bind.
			viewHolder.filmContainer.setOnClickListener(createFilmClickListener(item));
		}

		return convertView;
	}

	/**
	 * Sets the badge icons, state text and backgrounds for channels -3, -4 and -5; any other
	 * channel leaves the views as they were.
	 */
	private void handleItemStateByChannel(String tagImg, int channel, MusicWaveView liveIconTag,
	                                      ImageView itemExposureTag, TextView itemStateText,
	                                      LinearLayout itemStateBg, FrameLayout filmContainer, ImageView itemNarTag) {
		if(channel == -3) {
			itemNarTag.setVisibility(View.GONE);
			liveIconTag.setVisibility(View.GONE);
			itemExposureTag.setVisibility(View.VISIBLE);
			itemStateBg.setBackgroundResource(R.drawable.shape_home_item_exposu_tag_bg);
			itemStateText.setText("曝光区");
			filmContainer.setBackgroundResource(R.drawable.shape_item_exposure_view_bg);
		} else if(channel == -4) {
			itemNarTag.setVisibility(View.GONE);
			liveIconTag.setVisibility(View.VISIBLE);
			itemExposureTag.setVisibility(View.GONE);
			itemStateBg.setBackgroundResource(R.drawable.shape_home_item_live_tag_bg);
			itemStateText.setText("直播中");
			filmContainer.setBackgroundResource(R.drawable.shape_item_live_view_bg);
		} else if(channel == -5) {
			itemNarTag.setVisibility(View.VISIBLE);
			liveIconTag.setVisibility(View.GONE);
			itemExposureTag.setVisibility(View.GONE);
			itemStateBg.setBackgroundResource(R.drawable.shape_home_item_near_tag_bg);
			// tagImg is taken as a distance in metres and truncated to a whole number.
			double tag = Double.valueOf(tagImg);
			String strDistance;
			int count = (int)tag;
			// Worked cases: 850 gives "850m", 2345 gives 2.345 and so "2.3km", and 12345 gives
			// 12345 / 1000 = 12, shown as "12km" with the fraction dropped.
			if(count < 1000) {
				strDistance = count + "m";
			} else if(count < 10000) {
				double temp = (double) count/1000;
				// String.format uses the default locale, so some locales show a comma as the
				// decimal separator.
				strDistance = String.format("%.1f",temp) + "km";
			} else {
				int temp = count/1000;
				strDistance = temp + "km";
			}
			itemStateText.setText(strDistance);
			filmContainer.setBackgroundResource(R.drawable.shape_item_near_view_bg);
		}
	}

	@NonNull
	private OnClickListener createFilmClickListener(final HotFilmItem item) {
		return new OnClickListener() {
    		@Override
		    public void onClick(View v) {

				try{
					if(item.getChannel() == -4){
						MobclickAgent.onEvent(mContext, "home_page", "直播推荐位");
						Intent intent = new Intent(mContext, PiaHomeActivity.class);
						intent.putExtra("liveId",Integer.parseInt(item.getFilm_id()));
						mContext.startActivity(intent);
						return;
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				try {
					if(item.getChannel() == -5) {
						MobclickAgent.onEvent(mContext, "home_page", "附近");
						Intent intent = new Intent(mContext, NearActivity.class);
						intent.putExtra("t", t);
						mContext.startActivity(intent);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The gate only redirects when the host is HomeActivity; under other hosts a
					// logged-out user goes on to the -3 jump.
					if(AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
						if(mContext instanceof HomeActivity) {
							((HomeActivity) mContext).goLogin(0);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
						if(item.getChannel() == -3) {
							MobclickAgent.onEvent(mContext, "home_page", "曝光区");
							JumpUtil.jumpExposure((Activity) mContext, item.getFilm_id());
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
        };
	}


	/**
	 * video_scale is "width:height"; for example, "4:3" with a 538 px column gives 538 * 3 / 4 =
	 * 403. Without a colon, or when empty, the ratio is 16:9. Non-numeric parts throw
	 * NumberFormatException.
	 */
	private int getImgHeight(String video_scale) {
		int height;
		if (!TextUtil.isEmpty(video_scale)) {
			String[] s = video_scale.split(":");
			if (s.length > 1) {
				height = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
			} else {
				height = imgWidth * 9 / 16;
			}
		} else {
			height = imgWidth * 9 / 16;
		}
		return height;
	}

	@Override
	public void notifyDataSetChanged() {
		if(absListView != null) {
			// The footer needs canLoadMore and at least six items, and it is added only when the
			// grid has none yet, so repeated refreshes never stack footers.
			if(canLoadMore && mList != null && mList.size() >= 6) {
				if(absListView.getRefreshableView() instanceof StaggeredGridView) {
					if(((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
						((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
					}
				}
			} else {
				if(absListView.getRefreshableView() instanceof StaggeredGridView) {
					((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
				}
			}
		}
		// Runs after the footer change so observers lay out the grid with the footer already in
		// place.
		super.notifyDataSetChanged();
	}

	/**
	 * Loads the image asynchronously; on success, the placeholder text is covered entirely by an
	 * image span, then a space and the title are appended. On failure or cancel, the text view is
	 * left unchanged.
	 */
	private void setContentText(final String url, final TextView titleTv, final String titleStr){

		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				ImageSize imageSize = getImageSize(50, 16);
				// 调整图片大小
				Bitmap scaleBm = scaleImage(loadedImage, imageSize.getWidth(),
						imageSize.getHeight());
				ImageSpan imgSpan = new ImageSpan(mContext,scaleBm);
				SpannableString spanString = new SpannableString("yuanchuang");
				spanString.setSpan(imgSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleTv.setText(spanString);
				titleTv.append(" "+titleStr);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	// 设置图片大小
	private ImageSize getImageSize(int width,int height) {
		// Converts dp to pixels: at density 3 the 50 x 16 request becomes 150 x 48.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		ImageSize imageSize = new ImageSize(width,height);
		return imageSize.scale(dm.density); //按屏幕密度缩放
	}

	/**
	 * 调整图片的大小
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
		// A null bitmap yields null. Width and height are scaled separately, so the aspect ratio
		// is not kept; for example, 300 x 100 scaled to 150 x 48 uses factors 0.5 and 0.48.
		if (bm == null) {
			return null;
		}
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return bm;
	}

	/**
	 * The tag is shown only when total_fee parses to a value above zero; empty input, "0" and
	 * unparsable text all hide it.
	 */
	private void setTotalFeeTag(TextView payVideoTag, String total_fee) {
		try {
			if(TextUtils.isEmpty(total_fee)) {
				payVideoTag.setVisibility(View.GONE);
			} else {
				payVideoTag.setVisibility(Float.parseFloat(total_fee) > 0? View.VISIBLE:View.GONE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			payVideoTag.setVisibility(View.GONE);
		}
	}
	private void delete(final HotFilmItem item, int type, int channelCode) {
		// Items without a real film id, whether null, empty or "0", are ignored and no request is
		// sent.
		if (item.getFilm_id() == null || TextUtil.isEmpty(item.getFilm_id()) || "0".equals(item.getFilm_id())) {
			return;
		}
		// The user id is sent as a string, and so is channelCode.
		DisinclineFilmParam mLiveListParam = new DisinclineFilmParam(item.getFilm_id(), item.getUser_id()+"", type, String.valueOf(channelCode));
		HttpHelper.exePostUrl(mContext, "api/Film/PostDisinclineFilm", mLiveListParam,
				new ProgressHandler(mContext, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
							// Only a successful API result dismisses the dialog and removes the
							// item, matched with List.remove(Object); any other result returns and
							// leaves the list as it was.
							if(model != null && model.isSuccess()) {
								DialogUtil.dismiss();
								mList.remove(item);
								notifyDataSetChanged();
							} else {
								return;
							}
							// If that removal emptied the list, the host is asked to refresh so
							// the grid is not left blank.
							if(mList.size() == 0) {
								if(onEventListener != null) {
									onEventListener.toRefresh();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
	}

	/**
	 * filmId must not be null, because equals is called on it. Only the first item with a matching
	 * id is removed, and the loop breaks right after, so the shifted indexes are never read.
	 */
	public void toDeleteDetailFilm(String filmId) {
		if(mList != null && mList.size() > 0) {
			for(int i = 0;i < mList.size();i++) {
				if(filmId.equals(mList.get(i).getFilm_id())) {
					mList.remove(mList.get(i));
					notifyDataSetChanged();
					if(mList.size() == 0) {
						if(onEventListener != null) {
							onEventListener.toRefresh();
						}
					}
					break;
				}
			}
		} else {
			return;
		}
	}
	/**
	 * Holder for the badge-card layout; ButterKnife fills each field from its view id when the
	 * holder is built.
	 */
	static class ViewHolder {
		@Bind(R.id.film_title)
		TextView filmTitle;
		@Bind(R.id.user_name)
		TextView userName;
		@Bind(R.id.live_gift_value)
		TextView liveGiftValue;
		@Bind(R.id.image_bg)
		ImageView imageBg;
		@Bind(R.id.image_shadow_bg)
		ImageView imageShadowBg;
		@Bind(R.id.userHeadView)
		UserHeadView userHeadView;
		@Bind(R.id.item_state_background)
		LinearLayout itemStateBackground;
		@Bind(R.id.item_exposure_tag)
		ImageView itemExposureTag;
		@Bind(R.id.item_near_tag)
		ImageView itemNarTag;
		@Bind(R.id.item_state_animation)
		MusicWaveView itemStateAnimation;
		@Bind(R.id.item_state_text)
		TextView itemStateText;
		@Bind(R.id.pay_video_tag)
		TextView payVideoTag;
		@Bind(R.id.film_common_live_container)
		FrameLayout filmContainer;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}


}
