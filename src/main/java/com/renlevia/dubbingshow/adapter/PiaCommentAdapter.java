/*
 * Feeds a live room's message list into a ListView. getItemViewType maps each Comment's t code to
 * one of five row kinds. getView then inflates or reuses that kind's layout, stores a
 * ButterKnife-bound holder in the row's tag, and fills the holder from the item. Taps on names or
 * avatars go to the OnClickItemHeaderListener, and long presses go to
 * PiaHomeActivity.startPostCommentActivity. The label on comment rows reads the master uid, the
 * anchorTag array and PiaHomeActivity.liveDetailData. This means the context must be a
 * PiaHomeActivity, and setAnchorTag must run before a non-master comment row is drawn, because
 * isAnchor loops over anchorTag without a null check.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.act.piaxi.view.OnClickItemHeaderListener;
import com.renlevia.dubbingshow.act.piaxi.view.PiaPerformLevelView;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.VerticalImageSpan;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.utils.BitmapUtils;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PiaCommentAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's later edits show up after notifyDataSetChanged; a null
	 * list passed in becomes an empty one.
	 */
	private List<Comment> commentItems;
	private Context mContext;
	private OnClickItemHeaderListener onClickListener;
	/**
	 * User ids that receive the second label on comment rows; assigned only through setAnchorTag.
	 */
	private String[] anchorTag;
	/**
	 * User id that receives the first label; compared with equals in isMasterAnchor.
	 */
	private String masterAchor;
	/**
	 * These codes index the recycler pools, so they must stay within 0 to getViewTypeCount() - 1,
	 * which is 0..4 here.
	 */
	private final int NOTICE = 0;
	private final int GIFT = 1;
	private final int COMMENT = 2;
	private final int USER = 3;
	private final int Other = 4;
	/*
	 * 评论列表构造方法
	 */
	public PiaCommentAdapter(Context context, List<Comment> commentItems) {
		mContext = context;
		DisplayUtils.init(context);
		// A null list is replaced so that getCount can always call size().
		if (commentItems != null) {
			this.commentItems = commentItems;
		} else {
			this.commentItems = new ArrayList<Comment>();
		}
		mInflater = LayoutInflater.from(mContext);
		DisplayUtils.init(context);
	}
	
	public int getCount() {
		return commentItems.size();
	}

	public Comment getItem(int position) {
		return commentItems.get(position);
	}

	/**
	 * The id is just the position, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	private LayoutInflater mInflater;
	/**
	 * Resolves the row kind, obtains a holder (new or recycled), returns early for a null item,
	 * and then fills the holder for that kind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Comment item = getItem(position);
		int type = this.getItemViewType(position);
		NoticeViewHolder noticeViewHolder = null;
		GiftViewHolder giftViewHolder = null;
		CommentViewHolder commentViewHolder = null;
		UserViewHolder userViewHolder = null;
		OtherViewHolder otherViewHolder = null;
		// New row: inflating with a null root leaves the layout root's XML layout params
		// unapplied, and the holder is kept in the tag for reuse.
		if (convertView == null) {
			switch (type) {
			case NOTICE:
				convertView = mInflater.inflate(
						R.layout.view_pia_item_notice, null);
				noticeViewHolder = new NoticeViewHolder(convertView);
				convertView.setTag(noticeViewHolder);
				break;
			case GIFT:
				convertView = mInflater.inflate(R.layout.view_pia_item_gift,
						null);
				giftViewHolder = new GiftViewHolder(convertView);
				convertView.setTag(giftViewHolder);
				break;
			case COMMENT:
				convertView = mInflater.inflate(R.layout.view_pia_item_comment,
						null);
				commentViewHolder = new CommentViewHolder(convertView);
				convertView.setTag(commentViewHolder);
				break;
			case USER:
				convertView = mInflater.inflate(R.layout.view_pia_item_user,
						null);
				userViewHolder = new UserViewHolder(convertView);
				convertView.setTag(userViewHolder);
				break;
			case Other:
				convertView = mInflater
						.inflate(R.layout.view_pia_item_other, null);
				otherViewHolder = new OtherViewHolder(convertView);
				convertView.setTag(otherViewHolder);
				break;
			default:
				break;
			}
		} else {
			// The ListView recycles views per view type, so the tag of a reused convertView is the
			// holder class matching this type.
			switch (type) {
			case NOTICE:
				noticeViewHolder = (NoticeViewHolder) convertView.getTag();
				break;
			case GIFT:
				giftViewHolder = (GiftViewHolder) convertView.getTag();
				break;
			case COMMENT:
				commentViewHolder = (CommentViewHolder) convertView.getTag();
				break;
			case USER:
				userViewHolder = (UserViewHolder) convertView.getTag();
				break;
			case Other:
				otherViewHolder = (OtherViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// A null item never reaches this point with a matching layout by design: getItemViewType's
		// getT() throws, the catch yields COMMENT, and the comment layout is returned unfilled.
		if (item == null) {
			return convertView;
		}

		switch (type) {
		case NOTICE:
			noticeViewHolder.homeCommentNotice.setText(GlobalUtils
					.getString(item.getV()));
			// t 1000 is drawn purple and t 8, 15 or 18 purple_red. Any other code gets the
			// layout's default text color.
			int t = item.getT();
			if (t == 1000) {
				noticeViewHolder.homeCommentNotice.setTextColor(mContext.getResources()
						.getColor(R.color.purple));
			} else if (t == 8 || t == 15 || t == 18) {
				noticeViewHolder.homeCommentNotice.setTextColor(mContext.getResources()
						.getColor(R.color.purple_red));
			} else {
				// The default colour must be restored explicitly, because a recycled row may still
				// carry purple from a previous item.
				noticeViewHolder.homeCommentNotice.setTextColor(noticeViewHolder.defaultTextColor);
			}
			break;
		case GIFT:
			final GiftViewHolder finalGiftViewHolder = giftViewHolder;
			final Gift.GiftItemWaper itemWaper = (Gift.GiftItemWaper) item.getObject();
			// The item is stored as a tag on the view so that the asynchronous image callback can
			// tell whether the row has since been rebound to another item.
			finalGiftViewHolder.homeCommentGift.setTag(R.id.home_comment_gift, item);
			// Text and click listener are cleared first so a recycled row does not show the
			// previous gift while the new image loads.
			finalGiftViewHolder.homeCommentGift.setText("");
			finalGiftViewHolder.homeCommentGiftTagImage.setText("");
			finalGiftViewHolder.homeCommentGiftTagImage.setOnClickListener(null);
			ImageOpiton.loadImage(item.getImage(), finalGiftViewHolder.homeCommentGift.toString(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// An identity check: if the row now shows a different Comment, the late bitmap
					// is discarded.
					if (finalGiftViewHolder.homeCommentGift.getTag(R.id.home_comment_gift) != item) {
						return;
					}
					// Cleared again because setTextViewImageSpannable appends rather than
					// replaces.
					finalGiftViewHolder.homeCommentGift.setText("");
					setTextViewImageSpannable(finalGiftViewHolder.homeCommentGift,loadedImage ,item ,itemWaper);
					finalGiftViewHolder.homeCommentGiftTagImage.setText(GlobalUtils.getString(item.getUname()));
					finalGiftViewHolder.homeCommentGiftTagImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onClickListener != null){
								onClickListener.onClickHeadClick(item.getUid());
							}
						}
					});
				}
			});
			// Long-press listeners are set right away and do not wait for the image load.
			setUserNameOnLongClickListener(finalGiftViewHolder.homeCommentGiftTagImage,item);
			setUserNameOnLongClickListener(finalGiftViewHolder.homeCommentGift,item);
			
			break;
		case COMMENT:
			
			commentViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0, Config.screen_width-DensityUtils.dp2px(mContext, 172));
			commentViewHolder.homeCommentUserNameTagImage.setText(GlobalUtils.getString(item.getUname()));
			// getItemViewType sends only t 4 to this layout, so the message text is rebuilt on
			// every bind; the empty setText is needed because setClickableSpanText appends.
			if(item.getT() == 4){
				commentViewHolder.homeCommentComments.setText("");
				setClickableSpanText(item,commentViewHolder.homeCommentComments);
				commentViewHolder.homeCommentComments.setCompoundDrawables(null, null, null, null);
			}
			commentViewHolder.homeCommentUserNameTagImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getT() == 12 && item.getUname().equals("游客")){
						
					}else if(onClickListener != null){
						onClickListener.onClickHeadClick(item.getUid());
					}
				}
			});
			ImageOpiton.loadRoundImageView(item.getImage(),
					commentViewHolder.userHead);
			// For example, pl 5 shows "LV5".
			commentViewHolder.userLevel.setText("LV" + item.getPl());

			if(item.getT() == 12 && item.getUname().equals("游客")){
				commentViewHolder.commentLayout.setOnLongClickListener(null);
			}else{
				setUserNameOnLongClickListener(commentViewHolder.homeCommentUserNameTagImage,item);
			}
			
			commentViewHolder.userHead
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onClickListener != null){
								onClickListener.onClickHeadClick(item.getUid());
							}
						}
					});
			// Label priority: the master first, then the ids in anchorTag, then the room managers
			// from liveDetailData. When none match, the label stays INVISIBLE, which also clears a
			// label left on a recycled row.
			if (isMasterAnchor(item.getUid())) {
				commentViewHolder.anchorTag.setText("主播");
				commentViewHolder.anchorTag.setVisibility(View.VISIBLE);
			} else if (isAnchor(item.getUid())) {
				commentViewHolder.anchorTag.setText("连麦");
				commentViewHolder.anchorTag.setVisibility(View.VISIBLE);
			} else {
				commentViewHolder.anchorTag.setVisibility(View.INVISIBLE);
				// This cast requires mContext to be a PiaHomeActivity. Each manager's numeric
				// user_id is compared as text with the comment's uid string.
				if (((PiaHomeActivity)mContext).liveDetailData != null && ((PiaHomeActivity)mContext).liveDetailData.getManage_user() != null && ((PiaHomeActivity)mContext).liveDetailData.getManage_user().size() > 0){
					for (int i = 0; i < ((PiaHomeActivity)mContext).liveDetailData.getManage_user().size(); i++) {
						if (item.getUid().equals(String.valueOf(((PiaHomeActivity)mContext).liveDetailData.getManage_user().get(i).getUser_id()))){
							commentViewHolder.anchorTag.setText("房管");
							commentViewHolder.anchorTag.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			

			break;

		case Other:
			// t 6 appends a heart icon after the text, and t 12 appends a share-target icon.
			// setCompoundDrawables uses the drawables' own bounds, so setBounds must run first.
			if (item.getT() == 6) {
				otherViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0,
						Config.screen_width - 305);
				otherViewHolder.homeCommentComments.setText("点亮了");
				Drawable rightLightTag = mContext.getResources().getDrawable(R.drawable.live_icon_words_heart);
				rightLightTag.setBounds(0, 0, rightLightTag.getMinimumWidth(), rightLightTag.getMinimumHeight());
				otherViewHolder.homeCommentComments.setCompoundDrawables(null, null, rightLightTag, null);
			}else if(item.getT() == 12){
				otherViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0,
						Config.screen_width - 333);
				otherViewHolder.homeCommentComments.setText("分享直播到");
				// v must be a decimal integer string, or parseInt throws NumberFormatException,
				// which nothing here catches. Codes not listed below, for example 4, keep the
				// initial icon, which is the same as for code 1.
				int shareTypeInt = Integer.parseInt(item.getV());
				int resId = R.drawable.share_icon_wechat_samll;
				switch (shareTypeInt) {
				case 1://微信
					resId = R.drawable.share_icon_wechat_samll;
					break;
				case 2://朋友圈
					resId = R.drawable.share_icon_friend_small;
					break;
				case 3://微博
					resId = R.drawable.share_icon_weibo_small;
					break;
				case 5://qq空间
					resId = R.drawable.share_icon_qzone_samll;
					break;
				case 7://qq
					resId = R.drawable.share_icon_qq_samll;
					break;
				default:
					break;
				}
				Drawable shareTag = mContext.getResources().getDrawable(resId);
				shareTag.setBounds(0, 0, shareTag.getMinimumWidth(), shareTag.getMinimumHeight());
				otherViewHolder.homeCommentComments.setCompoundDrawables(null, null, shareTag, null);
			}

			// The nickname tap is ignored for guest share rows (t 12 with the guest name); every
			// other row forwards the uid.
			otherViewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getT() == 12 && item.getUname().equals("游客")){
						
					}else if(onClickListener != null){
						onClickListener.onClickHeadClick(item.getUid());
					}
				}
			});

			if(item.getT() == 12 && item.getUname().equals("游客")){
				otherViewHolder.commentLayout.setOnLongClickListener(null);
				otherViewHolder.cpNickNameView.setOnLongClickListener(null);
			}else{
				setUserNameOnLongClickListener(otherViewHolder.commentLayout,item);
				setUserNameOnLongClickListener(otherViewHolder.cpNickNameView,item);
			}

			// Guests get no level badge; uname must be non-null because equals is called on it.
			if (item.getUname().equals("游客")){
				otherViewHolder.userLevel.setVisibility(View.GONE);
			}else{
				otherViewHolder.userLevel.setText("LV" + item.getPl());
				otherViewHolder.userLevel.setVisibility(View.VISIBLE);
			}
			break;
		case USER:
			// Each branch sets its own text colour, because a recycled row keeps whatever the
			// previous item set. The three branches pass different dp offsets (220 versus 204) to
			// the width argument.
			if (item.getT() == 9) {
				userViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0, Config.screen_width-DensityUtils.dp2px(mContext, 220));
				userViewHolder.homeCommentComments.setText(item.getV());
				userViewHolder.homeCommentComments.setTextColor(mContext.getResources()
						.getColor(R.color.purple_red));
			
			}else if(item.getT() == 7){
				userViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0, Config.screen_width-DensityUtils.dp2px(mContext, 204));
				userViewHolder.homeCommentComments.setText(GlobalUtils.getString("进房间了"));
				userViewHolder.homeCommentComments.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				
			}else if (item.getT() == 17){
				userViewHolder.cpNickNameView.setNickName(item.getUname(), TextSizeUtil.midSize, "#F9C368", item.getBadge(), item.getCp(), 0, Config.screen_width-DensityUtils.dp2px(mContext, 204));
				userViewHolder.homeCommentComments.setText(item.getV());
				userViewHolder.homeCommentComments.setTextColor(mContext.getResources()
						.getColor(R.color.white));
			}
			// The click listener is attached only if one was registered at bind time;
			// setOnItemUserHeaderClickListener calls notifyDataSetChanged so that visible rows
			// rebind.
			if(onClickListener != null){
				userViewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!item.getUid().equals("0") && !item.getUname().equals("游客")){
							onClickListener.onClickHeadClick(item.getUid());
						}
					}
				});
			}
			// Rows with uid "0" or the guest name get no long press and no level badge; the else
			// branch clears both listeners left by a recycled row.
			if (!item.getUid().equals("0") && !item.getUname().equals("游客")) {
				setUserNameOnLongClickListener(userViewHolder.cpNickNameView,item);
				setUserNameOnLongClickListener(userViewHolder.homeCommentComments,item);
				userViewHolder.userLevel.setText("LV" + item.getPl());
				userViewHolder.userLevel.setVisibility(View.VISIBLE);
			}else{
				userViewHolder.cpNickNameView.setOnLongClickListener(null);
				userViewHolder.homeCommentComments.setOnLongClickListener(null);
				userViewHolder.userLevel.setVisibility(View.GONE);
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * A long press opens PiaHomeActivity's post-comment screen for the item and returns true to
	 * consume the event, even when the context is some other class.
	 */
	private void setUserNameOnLongClickListener(View targetView ,final Comment item){
		targetView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(mContext instanceof PiaHomeActivity){
					((PiaHomeActivity) mContext).startPostCommentActivity(item);
				}
				return true;
			}
		});
	}
	
	/**
	 * The value is HTML-escaped before being wrapped in white text after two non-breaking spaces.
	 * For example, "a<b" becomes "a&lt;b" and is displayed literally as "a<b". EmojiconHandler
	 * then converts emoji codes inside the TextView's editable text, sized to the current text
	 * size.
	 */
	private void setClickableSpanText(final Comment item ,TextView targetView){
		
			
		targetView.append(Html.fromHtml("<font color='#ffffff'>&nbsp;&nbsp;"+TextUtils.htmlEncode(String.valueOf(item.getV()))+"</font>"));
		EmojiconHandler.addEmojis(mContext, targetView.getEditableText(), (int) targetView.getTextSize());
			
	}

	@Override
	public int getViewTypeCount() {
		// Must match the five type codes 0..4 returned by getItemViewType.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Mapping: 7, 9 and 17 give USER; 6 and 12 give Other; 5 gives GIFT; 4 gives COMMENT;
		// anything else, such as 1000, gives NOTICE. If getItem or getT throws, the initial
		// COMMENT is returned.
		int ret = COMMENT;
		 try {
			int t = getItem(position).getT();
			if (t == 7 || t == 9 || t == 17) {
				ret = USER;
			} else if(t == 6 || t == 12){
				ret = Other;
			}else if (t == 5) {
				ret = GIFT;
			} else if (t == 4) {
				ret = COMMENT;
			} else {
				ret = NOTICE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Refreshes the list so that visible rows pick up the new listener.
	 */
	public void setOnItemUserHeaderClickListener(
			OnClickItemHeaderListener onClickListener) {
		this.onClickListener = onClickListener;
		this.notifyDataSetChanged();
	}

	public void setAnchorTag(String[] anchor) {
		anchorTag = anchor;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns false for a null uid; otherwise a linear scan that stops at the first equal id.
	 */
	public boolean isAnchor(String uid) {
		boolean ret = false;
		if (uid != null) {
			for (String id : anchorTag) {
				if (uid.equals(id)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Returns false while no master is set.
	 */
	private boolean isMasterAnchor(String uid){
		return this.masterAchor != null && masterAchor.equals(uid);
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old label until
	 * they rebind.
	 */
	public void setMaster(String masterId) {
		masterAchor = masterId;
	}

	/**
	 * Builds a single line: a level badge image, the sender's name in gold, the optional cp tag, "
	 * 送 ", the receiver's name, and then the count, unit and gift image. The whole line is
	 * appended to the TextView. Only NumberFormatException is caught; in that case the view keeps
	 * whatever text it had.
	 */
	private void setTextViewImageSpannable(TextView targetView,Bitmap bitmap,Comment item,Gift.GiftItemWaper itemWaper){
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString cpImageSpanString = null;
		try {
			if(item.getCp() > 0){
				cpImageSpanString = NickNameViewCompat.buildCpImageSpanTag(targetView, item.getCp(), true);
			}
			ssb.append(createBitmapSpannableString(item))
					.append(Html.fromHtml("<font color='#F9C368'>&nbsp;&nbsp;" + item.getUname() + "&nbsp;</font>"));
			if(cpImageSpanString != null){
				ssb.append(cpImageSpanString);
			}
			ssb.append(" 送 ")
					.append(Html.fromHtml("<font color='#F9C368'>&nbsp;&nbsp;" + itemWaper.getUname()+ "&nbsp;</font>"))
					.append(" ").append(buildViewImageSpannable(targetView,bitmap,item,itemWaper));
			targetView.append(ssb);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
	}

	private SpannableString createBitmapSpannableString(Comment item) {

		// The placeholder characters are never visible: the ImageSpan covers the whole string, and
		// the string's length only sets how many characters the span replaces.
		String sourceString = "channelabcdefghijk";
		SpannableString ss = new SpannableString(sourceString);
		Bitmap bitmap = BitmapUtils
				.convertViewToBitmap(new PiaPerformLevelView(mContext,item.getPl()));
		Drawable drawable = new BitmapDrawable(mContext.getResources(),bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		ImageSpan imageSpan = new VerticalImageSpan(drawable);

		ss.setSpan(imageSpan, 0, sourceString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	private SpannableString buildViewImageSpannable(TextView targetView,Bitmap bitmap,Comment item,Gift.GiftItemWaper itemWaper) {

		String sourceString = " xxxxx";
		// For example, numberStr "3" gives "3 xxxxx" (length 7). The span runs from 2 to 7 over
		// "xxxxx", so "3" stays as text, followed by a visible space and then the gift image.
		String numberStr = itemWaper.getCount()+itemWaper.getUnit();
		SpannableString ss = new SpannableString(numberStr+sourceString);
		Drawable drawable = new BitmapDrawable(mContext.getResources(),bitmap);
		// The density is truncated to an int. For example, 2.75 gives 2, so a 40px line height
		// gives a 44px square image.
		int density = (int) DisplayUtils.SCREEN_DENSITY;
		drawable.setBounds(0, 0, targetView.getLineHeight()+(density * 2), targetView.getLineHeight()+(density * 2));
		ImageSpan span = new VerticalImageSpan(drawable);
		int length = numberStr.length();
		ss.setSpan(span, length+1, length+sourceString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	/**
	 * 根据昵称动态调整等级布局大小
	 * 
	 * @param target
	 * @param userName
	 * @param max
	 */
	private void setComputeTextViewByName(TextView target, String userName,
			int max) {
		// The weight is 1 only on screens narrower than 360dp with a name longer than max, for
		// example a 9-character name with max 6 on a 320dp screen. Otherwise it is 0. The cast
		// requires the parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
		layoutParams.weight = userName != null
				&& DisplayUtils.SCREEN_WIDTH_DP < 360
				&& userName.length() > max ? 1.0f : 0.0f;
		target.setLayoutParams(layoutParams);
		target.setText(userName);
	}

	private void setComputeFrameLayoutByName(FrameLayout target,
			String userName, int max) {
		// Same weight rule as setComputeTextViewByName, but no text is set, because a FrameLayout
		// has none.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
		layoutParams.weight = userName != null
				&& DisplayUtils.SCREEN_WIDTH_DP < 360
				&& userName.length() > max ? 1.0f : 0.0f;
		target.setLayoutParams(layoutParams);
	}

	static class NoticeViewHolder {
		@Bind(R.id.home_comment_notice)
		TextView homeCommentNotice;
		/**
		 * Captured in the constructor, before any row changes it, so getView can restore the
		 * layout's original colour.
		 */
		ColorStateList defaultTextColor;
		NoticeViewHolder(View view) {
			ButterKnife.bind(this, view);
			defaultTextColor = homeCommentNotice.getTextColors();
		}
	}

	/**
	 * Fields are package-private so that the ViewBinder in the same package can assign and clear
	 * them.
	 */
	static class GiftViewHolder {
		@Bind(R.id.home_comment_gift)
		TextView homeCommentGift;
		@Bind(R.id.home_comment_gift_tag_image)
		TextView homeCommentGiftTagImage;
		@Bind(R.id.item_comment_gift_layout)
		FrameLayout commentGiftLayout;
		@Bind(R.id.gift_img)
		ImageView giftImg;

		GiftViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	static class CommentViewHolder {
		@Bind(R.id.commentLayout)
		LinearLayout commentLayout;
		@Bind(R.id.cpNickNameView)
		CpNickNameView cpNickNameView;
		@Bind(R.id.home_comment_user_name_tag_image)
		TextView homeCommentUserNameTagImage;
		@Bind(R.id.home_comment_comments)
		TextView homeCommentComments;
		@Bind(R.id.user_head)
		ImageView userHead;
		@Bind(R.id.user_level)
		TextView userLevel;
		@Bind(R.id.anchor_tag)
		TextView anchorTag;

		CommentViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	static class OtherViewHolder {
		@Bind(R.id.commentLayout)
		LinearLayout commentLayout;
		@Bind(R.id.cpNickNameView)
		CpNickNameView cpNickNameView;
		@Bind(R.id.home_comment_comments)
		TextView homeCommentComments;
		@Bind(R.id.user_level)
		TextView userLevel;

		OtherViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	static class UserViewHolder {

		@Bind(R.id.cpNickNameView)
		CpNickNameView cpNickNameView;
		@Bind(R.id.home_comment_comments)
		TextView homeCommentComments;
		@Bind(R.id.user_level)
		TextView userLevel;

		UserViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
