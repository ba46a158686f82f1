/*
 * Adapter for the game list screen that registers itself with AppStateManager in its constructor;
 * release undoes that. Rows are inflated from a layout looked up by name; getView fills icon and
 * text fields, then hands the button and progress views to the activity's updateDownloadButton and
 * routes clicks to handleAppAction. Download and app-state callbacks refresh the list only while
 * visible is true, and a download count change also updates the activity's badge.
 */
package com.mb.manage.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.MengBaoResources;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.manage.sdk.core.AppStateManager;
import com.mb.manage.sdk.interfaces.AppListCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.view.MengBaoGameManageActivity;
import com.mb.manage.sdk.widget.MengBaoBadgeView;
import com.mb.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 游戏列表的适配器。每行的下载按钮由界面的 updateDownloadButton 设置，点击交给 handleAppAction；
 * 界面可见时，下载状态变化会刷新列表与角标。
 * </pre>
 */
public class MengBaoAppListAdapter extends BaseAdapter implements AppListCallback {

	private final MengBaoGameManageActivity activity;
	private final ListView listView;
	/**
	 * Rows in display order; addItems appends to them and clear empties them.
	 */
	private final List<MengBaoAppDetails> items = new ArrayList<MengBaoAppDetails>();

	/** 界面是否可见 */
	public boolean visible;

	public MengBaoAppListAdapter(MengBaoGameManageActivity activity, MengBaoBadgeView badgeView, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		AppStateManager.getInstance().addListener(this);
	}

	public void addItems(List<MengBaoAppDetails> games) {
		items.addAll(games);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
	}

	/** 刷新可见的行 */
	public void refreshVisibleItems() {
		// Only refreshes once rows exist; an empty or not yet laid out list has nothing to redraw.
		if (listView.getChildCount() > 0) {
			notifyDataSetChanged();
		}
	}

	public void release() {
		AppStateManager.getInstance().removeListener(this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the game id rather than the position.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused, so every field below is reset on each bind
			// to keep a recycled row free of its previous game.
			convertView = LayoutInflater.from(activity).inflate(MengBaoResources.getLayoutId(activity, "mengbao_ly_listview_item"), parent, false);
		}
		final MengBaoAppDetails game = items.get(position);
		NetworkImageView icon = (NetworkImageView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_iv_icon"));
		icon.setDefaultImageResId(MengBaoResources.getDrawableId(activity, "mengbao_ly_default_game_icon"));
		icon.setErrorImageResId(MengBaoResources.getDrawableId(activity, "mengbao_ly_default_game_icon"));
		icon.setImageUrl(game.getThumb(), ImageLoaderProvider.getImageLoader());
		((TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_title"))).setText(game.getGameName());
		((TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_downsize"))).setText(game.getDownLoad());
		((TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_appsize"))).setText(game.getSize());
		((TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_content"))).setText(game.getDescription());
		Button button = (Button) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_opt_button"));
		// The activity sets the button together with the message and progress views for this game;
		// their ids are looked up by name like the others.
		activity.updateDownloadButton(game, button,
				(RelativeLayout) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_rl_msg")),
				(LinearLayout) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_ll_progress")),
				(TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_progress")),
				(TextView) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_tv_speed")),
				(ProgressBar) convertView.findViewById(MengBaoResources.getId(activity, "mengbao_ly_pb_speed")));
		// A new listener captures this row's game on each bind, so a recycled button acts on the
		// game it now shows.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.handleAppAction(game);
			}
		});
		return convertView;
	}

	@Override
	public void onDownloadCountChanged(int id) {
		if (visible) {
			activity.updateBadge();
			refreshVisibleItems();
		}
	}

	@Override
	public void onDownloadUpdated(int id) {
		if (visible) {
			refreshVisibleItems();
		}
	}

	@Override
	public void onAppStateChanged(int id) {
		if (visible) {
			refreshVisibleItems();
		}
	}
}
