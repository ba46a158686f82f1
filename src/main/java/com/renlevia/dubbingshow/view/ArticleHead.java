/*
 * Builds and fills the header view shown at the top of an article. initView inflates
 * circle_article_item, binds the annotated fields into it, fills them from the article and
 * attaches the audio listener to the rich-text content. refresh can then re-fill the same views
 * for another article. Every field is null until initView has bound it, so setOnClickHeadListener
 * and refresh must come after it.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;

public class ArticleHead {
	@Bind(R.id.userHeadView)
	UserHeadView userHeadView;
	@Bind(R.id.date)
	TextView date;
	@Bind(R.id.head_container)
	RelativeLayout headContainer;
	@Bind(R.id.cpNickNameView)
	CpNickNameView cpNickNameView;
	@Bind(R.id.line)
	View line;
	@Bind(R.id.zhiding)
	ImageView zhiding;
	@Bind(R.id.jinghua)
	ImageView jinghua;
	@Bind(R.id.contentView)
	RichEditTextNew contentView;
	@Bind(R.id.title)
	TextView title;

	private Activity mActivity;
	private View mView;
	private int mScreenWidth;

	public View getView() {
		return mView;
	}

	/**
	 * mActivity and mScreenWidth are stored before refresh runs, because refresh reads both.
	 */
	public View initView(Activity activity, Article article, CircleFollowAdapter.OnAudioPlayerListener mOnAudioPlayerListener, int screenWidth) {
		mActivity = activity;
		mScreenWidth = screenWidth;
		mView = activity.getLayoutInflater().inflate(R.layout.circle_article_item, null);
		// Binding must come before refresh, which writes to the bound fields.
		ButterKnife.bind(this, mView);
		refresh(article);
		contentView.setOnAudioPlayerListener(mOnAudioPlayerListener);
		return mView;
	}
	/**
	 * The same listener goes on both the avatar and the nickname, so a tap on either behaves the
	 * same.
	 */
	public void setOnClickHeadListener(View.OnClickListener onClickHeadListener) {
		cpNickNameView.setOnClickListener(onClickHeadListener);
		userHeadView.setOnClickListener(onClickHeadListener);
	}
	public void refresh(Article article) {
		userHeadView.setUserHead(article.getUser_head(), article.getIs_vip(), article.getVerified(), UserHeadSizeUtil.midSize);
		// The nickname gets the screen width minus 71dp; for example, 1080 - 213 = 867px at
		// density 3.
		cpNickNameView.setNickName(article.getUser_name(), TextSizeUtil.bigSize, "#4A90E2", article.getBadge_url(), article.getCp_value(), 0, mScreenWidth - DensityUtils.dp2px(mActivity, 71), article.getUser_gender(), "楼主", 10, true);

		// Only a flag value of exactly 1 shows a badge; any other value hides it and removes it
		// from layout.
		zhiding.setVisibility(article.getIs_top() == 1 ? View.VISIBLE : View.GONE);
		jinghua.setVisibility(article.getIs_essence() == 1 ? View.VISIBLE : View.GONE);
		contentView.setIsTextMode(true);
		// The content width uses the smaller screen dimension minus 30dp and 3px, so it matches
		// portrait width whatever the orientation.
		contentView.setRichText(article.getContent(), Math.min(Config.screen_width, Config.screen_height) - DimenUtil.dip2px(mActivity, 30) - 3,"");
		title.setText(article.getTitle());
		date.setText(DateDistance.getSimpleDistanceTime(mActivity, article.getDate()));
	}

}
