/*
 * Shows a full-width translucent card with the live room owner's name and head image, and passes
 * two taps to a listener: the follow image calls toFollow and the outer layout calls toDismiss.
 * onCreate inflates the layout, binds the annotated fields with Butter Knife, sizes the window and
 * fills the data in initView, and then wires the clicks. That order matters because initView and
 * setListener use the bound fields. The tap handlers do not dismiss the dialog themselves; they
 * only notify the listener.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;

public class PiaShowAnchorDialog extends Dialog {

	/**
	 * These fields stay null until ButterKnife.bind runs in onCreate.
	 */
	@Bind(R.id.all)
	RelativeLayout all;
	@Bind(R.id.userHeadView)
	UserHeadView userHeadView;
	@Bind(R.id.username)
	TextView username;
	@Bind(R.id.img_follow)
	ImageView imgFollow;
	@Bind(R.id.linear)
	LinearLayout linear;

	private Context mContext;
	/**
	 * May stay null; both click handlers check it, so a tap before setPiaShowAnchorListene is set
	 * does nothing.
	 */
	private PiaShowAnchorListener listener;
	private LiveDetailData liveDetailData;

	public void setPiaShowAnchorListene(PiaShowAnchorListener listene) {
		this.listener = listene;
	}

	public interface PiaShowAnchorListener {
		void toDismiss();

		void toFollow();
	}

	/**
	 * liveDetailData may be null, and initView then leaves the name and head views as the layout
	 * sets them.
	 */
	public PiaShowAnchorDialog(Context context, LiveDetailData liveDetailData) {
		super(context, R.style.Dialog_Translucent_NoTitle);
		this.liveDetailData = liveDetailData;
		mContext = context;
	}

	private void setListener() {
		// 卡片
		linear.setOnClickListener(null);
		// 关注
		imgFollow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.toFollow();
				}
			}
		});
		// 退出对话框
		all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.toDismiss();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_piaxi_show_auchor);
		ButterKnife.bind(this);
		initView();
		setListener();
	}

	private void initView() {
		// The context passed to the constructor must be a PiaHomeActivity, or this cast throws.
		WindowManager windowManager = ((PiaHomeActivity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is set, to the full display width; the height keeps the layout's value.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		if (liveDetailData != null) {
			// With no owner user, both views keep their layout defaults.
			if (liveDetailData.getOwner_user() != null) {
				username.setText(liveDetailData.getOwner_user().getUser_name());
				userHeadView.setUserHead(liveDetailData.getOwner_user().getUser_head(), liveDetailData.getOwner_user().getIs_vip(),
						liveDetailData.getOwner_user().getVerified(), UserHeadSizeUtil.bigSize);
			}
		}

	}
}
