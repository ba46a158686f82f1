/*
 * Pull-to-refresh header with two looks chosen by isHot. One is a tall banner area rl with a text
 * hint; the other is a lone arrow image. The refresh container calls the IHeaderCallBack methods.
 * In the hot look, each state method changes the hint text and view1; in the plain look, it swaps
 * the arrow drawable. setHot switches the look after construction.
 */
package com.renlevia.dubbingshow.view.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.xrecycleview.callback.IHeaderCallBack;

/**
 * 自定义头部信息
 * 
 */
public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {

	private ImageView mArrowImageView;
	private ViewGroup mContent;
	private TextView mHintTextView;
	private RelativeLayout rl;
	private View view1;
	/**
	 * Still false when initView runs from a constructor, so the header always starts in the arrow
	 * look until setHot(true) is called.
	 */
	private boolean isHot=false;

	public XRefreshViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XRefreshViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setHot(boolean ishot){
		isHot=ishot;
		// The banner and the arrow are switched to match the flag.
		if(rl!=null&&mArrowImageView!=null) {
			rl.setVisibility(ishot ? VISIBLE : GONE);
			mArrowImageView.setVisibility(ishot ? GONE : VISIBLE);
		}
	}
	

	private void initView(Context context) {

		// inflate returns the root when one is given, so mContent is this header itself and the
		// findViewById calls below search the inflated children.
		mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header, this);
		rl = (RelativeLayout) findViewById(R.id.rl);
		view1 = findViewById(R.id.view1);
		mArrowImageView = (ImageView) findViewById(R.id.img);
		mHintTextView = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
		// The banner height is five eighths of the screen width, e.g. 720 px wide gives 450 px. If
		// Config.screen_width is still 0 here, the banner gets no height.
		rl.getLayoutParams().height= (Config.screen_width * 5) / 8;
		if (isHot){
			rl.setVisibility(VISIBLE);
			mArrowImageView.setVisibility(GONE);
		}else {
			rl.setVisibility(GONE);
			mArrowImageView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {
	}

	//下拉刷新状态
	@Override
	public void onStateNormal() {
		// In the arrow look only the drawable changes; the hint text is left untouched.
		if (isHot){
			view1.setVisibility(VISIBLE);
			mHintTextView.setText("下拉刷新");
		}else {
			mArrowImageView.setBackgroundResource(R.drawable.photo_refresh_down);
		}
	}

	//松开刷新状态
	@Override
	public void onStateReady() {
		if (isHot){
			view1.setVisibility(VISIBLE);
			mHintTextView.setText("松开刷新数据");
		}else {
			mArrowImageView.setBackgroundResource(R.drawable.photo_refresh_up);
		}
	}

	//正在下拉刷新
	@Override
	public void onStateRefreshing() {
		if (isHot){
			mHintTextView.setText("正在刷新...");
		}
	}

	//继续下拉刷新
	@Override
	public void onStateNewPrompt() {
		if (isHot){
			mHintTextView.setText("继续下拉有惊喜");
			view1.setVisibility(GONE);
		}
	}

	//松开进入有声漫画
	@Override
	public void onStateNewReady() {
		if (isHot){
			mHintTextView.setText("松开进入有声漫画");
			view1.setVisibility(GONE);
		}
	}

	/**
	 * 刷新结束
	 *
	 * @param success
	 *            是否加载成功
	 */
	@Override
	public void onStateFinish(boolean success) {
		// Only the hot look tells failure apart; the arrow look shows the same success drawable
		// either way.
		if (isHot) {
			mHintTextView.setText(success ? "加载成功" : "加载失败");
		}else {
			mArrowImageView.setBackgroundResource(R.drawable.photo_refresh_success);
		}
	}

	@Override
	public int getHeaderHeight() {
		// Returns the last measured height, so it reads 0 until the header has been measured.
		return getMeasuredHeight();
	}

}
