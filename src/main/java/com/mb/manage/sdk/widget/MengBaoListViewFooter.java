/*
 * LinearLayout footer that inflates its layout by resource name and switches a progress bar and a
 * message text between six state constants. The owning list reads the state to decide when to
 * load. It also resizes the inner content view through the content height accessors to stretch and
 * restore the footer.
 */
package com.mb.manage.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mb.MengBaoResources;

public class MengBaoListViewFooter extends LinearLayout {

	public final static int SHOW_NORMAL = 0;
	public final static int SHOW_HINT = 1;
	public final static int SHOW_ERR = 2;
	public final static int SHOW_LOADING = 3;
	public final static int SHOW_COMPLETE = 4;
	public final static int SHOW_NOMOREINFO = 5;

	
	private Context context;
	
	private View contentView;
	private View progressBar;
	private TextView messageView;
	
	/**
	 * -1 matches no constant, so the SHOW_NORMAL call in init is not skipped by the same-state
	 * check.
	 */
	private int state = -1;
	
	public MengBaoListViewFooter(Context context) {
		super(context);
		init(context);
	}
	
	public MengBaoListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(MengBaoResources.getLayoutId(context, "mengbao_ly_listview_footer"), null);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); // 填充父控件大小
		addView(layout);
		// The content view is looked up through this view and the other two through the inflated
		// layout; both resolve, since the layout is already added.
		contentView = findViewById(MengBaoResources.getId(context, "mengbao_ly_rl_footer_content"));
		progressBar = layout.findViewById(MengBaoResources.getId(context, "mengbao_ly_pb_footer_progressbar"));
		messageView = (TextView)layout.findViewById(MengBaoResources.getId(context, "mengbao_ly_tv_footer_msg"));
		
		setState(SHOW_NORMAL);
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setState(int state) {
		// Setting the current state again does nothing, so callers can set it on every scroll
		// event.
		if (this.state == state) {
			return;
		}
		switch (state) {
		case SHOW_NORMAL:	
			progressBar.setVisibility(View.INVISIBLE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("");
			break;
		case SHOW_HINT:
			progressBar.setVisibility(View.INVISIBLE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(MengBaoResources.getString(context, "mengbao_ly_footer_hint_normal"));
			break;
		case SHOW_ERR:
			progressBar.setVisibility(View.INVISIBLE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(MengBaoResources.getString(context, "mengbao_ly_footer_hint_err"));
			break;
		case SHOW_LOADING:
			progressBar.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.INVISIBLE);
			// Loading hides the message but still sets its text.
			messageView.setText(MengBaoResources.getString(context, "mengbao_ly_footer_hint_loading"));
			break;
		case SHOW_COMPLETE:
			progressBar.setVisibility(View.INVISIBLE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(MengBaoResources.getString(context, "mengbao_ly_footer_hint_complete"));
			break;
		case SHOW_NOMOREINFO:
			progressBar.setVisibility(View.INVISIBLE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("");
			break;
		}
		// A value outside the constants leaves the views unchanged but is still stored as the
		// state.
		this.state = state;
	}
	
	/**
	 * Reads the height from the layout params rather than the measured height, so it returns what
	 * setContentHeight last stored.
	 */
	public final int getContentHeight() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.height;
	}
	
	public final void setContentHeight(int h) {
		// Negative heights are ignored, which also rejects the negative MATCH_PARENT and
		// WRAP_CONTENT constants.
		if (h < 0) return;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = h;
		contentView.setLayoutParams(lp);
	}
}
