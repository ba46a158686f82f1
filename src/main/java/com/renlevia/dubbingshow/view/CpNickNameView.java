/*
 * Renders a nickname row: the inflated layout's text view shows the name, and small badges are
 * added as views to the linear1 container. These badges are a CP or king icon, a remotely loaded
 * image, a gender icon, a circle title tag or a performance level badge. Each setNickName overload
 * stores the caller's width budget, calls setTextiImg first (which clears old badges and styles
 * the text), may add more badges, and then caps the text view's max width. Each badge added
 * subtracts its own width plus a 3 dp left margin from linearWidth, so the name gets only the room
 * left over.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CpNickNameView extends LinearLayout {
	private TextView textView;
	private Context mContext;
	private LinearLayout linear;
	private LinearLayout linear1;
	/**
	 * Remaining width budget in pixels for the name; each setNickName call resets it and each
	 * badge added reduces it.
	 */
	private int linearWidth;
	private View inflater;
	private static final String TAG = CpNickNameView.class.getSimpleName();

	/**
	 * Display options for the remote image badge loaded in setTextiImg.
	 */
	private DisplayImageOptions imageOptions_film;

	@RequiresApi(api = 21)
	public CpNickNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init(context);
	}

	public CpNickNameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context);
	}

	public CpNickNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public CpNickNameView(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context){
		this.mContext = context;
		imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
		// Passing this as root attaches the layout's views to this view, so the returned view is
		// this view itself and the lookups below search its children.
		inflater = LayoutInflater.from(context).inflate(R.layout.cp_nick_name_view, this);
		textView = (TextView) inflater.findViewById(R.id.textView);
		linear = (LinearLayout) inflater.findViewById(R.id.linear);
		linear1 = (LinearLayout) inflater.findViewById(R.id.linear1);
	}
	
	/**
	 * Adds a CP badge and a remote image, then a gender icon and a circle title tag; the tag
	 * appears only when isHonor is true and circleTitle is non-empty.
	 */
	public void setNickName(String name, int tSize, String color, String imgUrl, int cpOrKing, int maxLenght, int linearWidthOld,int gender,String circleTitle,int circleSize, boolean isHonor){
		this.linearWidth = linearWidthOld;
		this.setTextiImg(name, tSize, color, maxLenght, imgUrl, cpOrKing);
		this.setGenderCircleTitle(gender, circleTitle, tSize, circleSize, isHonor);
		// Applied last so the cap reflects every subtraction; e.g. with tSize 14, a CP icon and a
		// gender icon, the budget loses dp2px(18) plus dp2px(16).
		textView.setMaxWidth(linearWidth);
	}

	/**
	 * Adds only the CP badge and the remote image; no gender or title badges.
	 */
	public void setNickName(String name, int tSize, String color, String imgUrl, int cpOrKing, int maxLenght, int linearWidthOld){
		this.linearWidth = linearWidthOld;
		this.setTextiImg(name, tSize, color, maxLenght, imgUrl, cpOrKing);
		textView.setMaxWidth(linearWidth);
	}

	public void setNickName(String name, int tSize, String color, String imgUrl, int cpOrKing, int gender, int performLevel, int performType, int linearWidthOld){
		this.linearWidth = linearWidthOld;
		// Passes 0 as the length limit, so no new LengthFilter is set, and a filter set by an
		// earlier call stays on the text view.
		this.setTextiImg(name, tSize, color, 0, imgUrl, cpOrKing);
		this.setGenderAndPLevel(gender, tSize, performLevel, performType);
		textView.setMaxWidth(linearWidth);
	}
	
	private void setGenderAndPLevel(int gender, int tSize, int performLevel, int performType){
		if(gender != 0){
			ImageView genderImg = new ImageView(mContext);
			// The icon is square at tSize-1 dp, and with the 3 dp margin it costs tSize+2 dp; e.g.
			// tSize 14 gives a 13 dp icon and 16 dp subtracted.
			LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext, tSize-1), DensityUtils.dp2px(mContext, tSize-1));
			ll.gravity = Gravity.CENTER_VERTICAL;
			ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
			genderImg.setLayoutParams(ll);
			// 1 and 2 choose the male and female icons; any other non-zero value still adds an
			// empty image view and still costs the width.
			if(gender == 1){
				genderImg.setImageResource(R.drawable.ds_all_icon_male_circle);
			}else if(gender == 2){
				genderImg.setImageResource(R.drawable.ds_all_icon_female_circle);
			}
			this.linearWidth -= DensityUtils.dp2px(mContext, tSize+2);
			linear1.addView(genderImg);
		}
		// Always added, even when gender is 0: a frame stacks a background icon and an "LV" label,
		// and its 42 dp width plus 3 dp margin gives the 45 dp subtracted below.
		FrameLayout frameLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext, 42), DensityUtils.dp2px(mContext, 16));
		ll.gravity = Gravity.CENTER_VERTICAL;
		ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
		frameLayout.setLayoutParams(ll);
		ImageView pImg = new ImageView(mContext);
		TextView textView = new TextView(mContext);
		FrameLayout.LayoutParams alyoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// performType 2 and 0 have their own icons; every other value uses the perform icon.
		if(performType == 2){
			pImg.setImageResource(R.drawable.grade_icon_association_small);
		}else if(performType == 0){
			pImg.setImageResource(R.drawable.grade_icon_script_small);
		}else{
			pImg.setImageResource(R.drawable.grade_icon_perform_small);
		}
		pImg.setLayoutParams(alyoutParams);
		frameLayout.addView(pImg);
		// The image and the label share this one params object, so the gravity set here, after the
		// image received it, applies to both.
		alyoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(alyoutParams);
		// Single-digit levels get 9 dp of right padding and higher levels 6 dp, with the label
		// pinned to the badge's right end.
		if(performLevel<10){
			textView.setPadding(0, 0, DensityUtils.dp2px(mContext, 9), 0);
		}else{
			textView.setPadding(0, 0, DensityUtils.dp2px(mContext, 6), 0);
		}
		textView.setTextSize(8);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setText("LV"+performLevel);
		frameLayout.addView(textView);
		this.linearWidth -= DensityUtils.dp2px(mContext, 45);
		linear1.addView(frameLayout);
	}
	
	/**
	 * The gender icon logic matches setGenderAndPLevel; isShow gates the circle title tag.
	 */
	private void setGenderCircleTitle(int gender, String circleTitle, int tSize, int circleSize, boolean isShow){
		if(gender != 0){
			ImageView genderImg = new ImageView(mContext);
			LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext, tSize-1), DensityUtils.dp2px(mContext, tSize-1));
			ll.gravity = Gravity.CENTER_VERTICAL;
			ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
			genderImg.setLayoutParams(ll);
			if(gender == 1){
				genderImg.setImageResource(R.drawable.ds_all_icon_male_circle);
			}else if(gender == 2){
				genderImg.setImageResource(R.drawable.ds_all_icon_female_circle);
			}
			this.linearWidth -= DensityUtils.dp2px(mContext, tSize+2);
			linear1.addView(genderImg);
		}
		
		if(!TextUtil.isEmpty(circleTitle) && isShow){
			TextView tv = new TextView(mContext);
			// The tag is tSize+12 dp wide and tSize+2 dp tall, and with its margin it costs
			// tSize+15 dp, e.g. 29 dp for tSize 14.
			LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext, tSize + 12), DensityUtils.dp2px(mContext, tSize+2));
			ll.gravity = Gravity.CENTER_VERTICAL;
			ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
			tv.setLayoutParams(ll);
			tv.setBackgroundResource(R.drawable.lz_bg);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(circleSize);
			tv.setText(circleTitle);
			tv.setTextColor(Color.parseColor("#ffffff"));
			this.linearWidth -= DensityUtils.dp2px(mContext, tSize + 12 + 3);
			linear1.addView(tv);
		}
	}
	
	private void setTextiImg(String name, int tSize, String color, int maxLenght, String imgUrl, int cpOrKing){

		// Removes badges from any earlier call, so repeated setNickName calls do not stack icons.
		linear1.removeAllViews();

		// A null or empty name shows an empty string instead of keeping the old text.
		if(!TextUtil.isEmpty(name)){
			textView.setText(name);
		}else{
			textView.setText("");
		}
		
		if(maxLenght > 0){//设置最长字数
			textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
			// TextView runs its filters on setText, so setting the current text again cuts it to
			// maxLenght characters.
			textView.setText(textView.getText());
		}
		

		textView.setTextSize(tSize);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		textView.setTextColor(Color.parseColor(color));
		// Any positive cpOrKing adds one icon: 100 picks the king drawable and other values the
		// plain CP drawable. Size follows tSize: 20 gives 19x17 dp, 14 gives 15x13, other sizes
		// above 14 give 17x15, and sizes below 14 give 14x11. Each subtraction is the icon width
		// plus the 3 dp margin.
		if(cpOrKing>0){
			ImageView cpImg = new ImageView(mContext);
			if(20==tSize){
				LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext,19), DensityUtils.dp2px(mContext,17));
				ll.gravity = Gravity.CENTER_VERTICAL;
				ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
				cpImg.setLayoutParams(ll);
				if(cpOrKing == 100){
					cpImg.setImageResource(R.drawable.live_icon_cp_king);
				}else{
					cpImg.setImageResource(R.drawable.video_icon_cp);
				}
				this.linearWidth -= DensityUtils.dp2px(mContext,22);
			}else if(14 == tSize){
				LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext,15), DensityUtils.dp2px(mContext,13));
				ll.gravity = Gravity.CENTER_VERTICAL;
				ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
				cpImg.setLayoutParams(ll);
				if(cpOrKing == 100){
					cpImg.setImageResource(R.drawable.live_icon_cp_king_small);
				}else{
					cpImg.setImageResource(R.drawable.live_icon_cp_small);
				}
				this.linearWidth -= DensityUtils.dp2px(mContext,18);
			}else if(14 < tSize){
				LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext,17), DensityUtils.dp2px(mContext,15));
				ll.gravity = Gravity.CENTER_VERTICAL;
				ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
				cpImg.setLayoutParams(ll);
				if(cpOrKing == 100){
					cpImg.setImageResource(R.drawable.live_icon_cp_king);
				}else{
					cpImg.setImageResource(R.drawable.video_icon_cp);
				}
				this.linearWidth -= DensityUtils.dp2px(mContext,20);
			}else{
				LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext,14), DensityUtils.dp2px(mContext,11));
				ll.gravity = Gravity.CENTER_VERTICAL;
				ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
				cpImg.setLayoutParams(ll);
				if(cpOrKing == 100){
					cpImg.setImageResource(R.drawable.live_icon_cp_king_small);
				}else{
					cpImg.setImageResource(R.drawable.live_icon_cp_small);
				}
				this.linearWidth -= DensityUtils.dp2px(mContext,17);
			}
			linear1.addView(cpImg);
		}

		// The remote image is square at tSize-2 dp and costs tSize+1 dp with its margin;
		// ImageLoader fills the view asynchronously using imageOptions_film.
		if(!TextUtil.isEmpty(imgUrl)){
			ImageView cpImg = new ImageView(mContext);
			LinearLayout.LayoutParams ll = new LayoutParams(DensityUtils.dp2px(mContext,tSize-2), DensityUtils.dp2px(mContext,tSize-2));
			ll.gravity = Gravity.CENTER_VERTICAL;
			ll.setMargins(DensityUtils.dp2px(mContext, 3), 0, 0, 0);
			cpImg.setLayoutParams(ll);
			linear1.addView(cpImg);
			ImageLoader.getInstance().displayImage(imgUrl, cpImg, imageOptions_film);
			this.linearWidth -= DensityUtils.dp2px(mContext,tSize+1);
		}
	}

}
