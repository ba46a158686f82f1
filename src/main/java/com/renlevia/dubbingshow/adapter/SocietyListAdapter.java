/*
 * Binds one row per society member, showing an avatar, a verification badge, the name and a
 * follow-state icon chosen from the item's relation code. Outside chat mode, tapping the icon
 * sends a follow or cancel-follow POST based on the relation at that moment. The item and icon
 * change only when the server reports success. Tapping the row opens the member's space through
 * the listener, but only when the network is available. In chat mode the icon is hidden and a row
 * tap asks the listener to start a chat.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.society.MySocietyItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyListAdapter extends CommonBaseAdapter<MySocietyItem> {
	/**
	 * Fixed per adapter: true gives every row the chat behaviour, false gives every row the follow
	 * and space behaviour.
	 */
	private boolean isFromChat;
	/**
	 * May be null; each use checks it first, so a null listener silently drops login, chat and
	 * space requests.
	 */
	private OnEventListener onEventListener;


	public SocietyListAdapter(Context context, List<MySocietyItem> mDatas,
			boolean isFromChat,OnEventListener onEventListener) {
		super(context, mDatas, R.layout.view_item_userspace_society);
		this.isFromChat = isFromChat;
		this.onEventListener=onEventListener;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, final MySocietyItem item, final int position) {
		final ImageView imgHead = (ImageView) helper
				.getView(R.id.user_image);
		final ImageView darenunion=(ImageView)helper
                .getView(R.id.darenunion);
		final TextView userName = (TextView) helper
				.getView(R.id.userName);
		final ImageView status_icon = (ImageView) helper
				.getView(R.id.status_icon);
		ImageOpiton.loadRoundImageView(item.getUser_head(), imgHead);
		Util.setDarenunionMid48(darenunion,item.getVerified());
		userName.setText(item.getUser_name());
		// Relation 0 or 1 counts as already following (1 draws the mutual icon), and any other
		// value draws the plain follow icon; the request callbacks below move codes 0↔3 and 1↔2.
		if (item.getRelation() == 0) {
			status_icon.setImageResource(R.drawable.search_icon_followed);
		} else if (item.getRelation() == 1) {
			status_icon.setImageResource(R.drawable.search_icon_follow_mutual);
		} else {
			status_icon.setImageResource(R.drawable.search_icon_follow);
		}

		if (!isFromChat) {
			// Listeners are re-attached on every bind because rows are recycled, so each closure
			// captures the item now shown in that row.
			status_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user counts as signed in only when the SDK has a user object, a positive
					// user id and a user wrapper; otherwise the tap becomes a login request.
					if (AppSdk.getInstance().getUser() != null
							&& AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUserWrapper() != null) {
						// Relation is read at click time, so it reflects earlier successful
						// requests on the same item.
						if (item.getRelation() == 0
								|| item.getRelation() == 1) {
							cancelFollow(item, status_icon);
						} else {
							follow(item, status_icon);
						}
					} else {
						if (onEventListener!=null){
							onEventListener.toLogin();
						}
					}
				}
			});

			helper.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtils.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, R.string.network_not_good,
								Toast.LENGTH_SHORT).show();
						return;
					}


					if (onEventListener!=null){
						onEventListener.startToSpace(item);
					}
				}
			});
		} else {
			status_icon.setVisibility(View.GONE);
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (onEventListener!=null){
						onEventListener.startToChat(item);
					}
				}
			});
		}

	}

	/**
	 * On a successful reply, relation 2 becomes 1 (mutual) and any other value becomes 0; for
	 * example a follow on relation 3 leaves 0 and the followed icon.
	 */
	private void follow(final MySocietyItem item,final ImageView imageView) {
		LiveFollowParam param=new LiveFollowParam(Integer.valueOf(item.getUser_id()));
		HttpHelper.exePostUrl(mContext, "Api/User/PostFollow",
				param,
				new HandleServerErrorHandler(mContext, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
						// A null parse or an unsuccessful reply leaves both the item and the icon
						// unchanged.
						if (apiModel != null && apiModel.isSuccess() ) {
							if (item.getRelation()==2){
								item.setRelation(1);
								imageView.setImageResource(R.drawable.search_icon_follow_mutual);
							}else{
								item.setRelation(0);
								imageView.setImageResource(R.drawable.search_icon_followed);
							}
                        }
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
	                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * On a successful reply, relation 1 becomes 2 and any other value becomes 3; both cases show
	 * the plain follow icon.
	 */
	private void cancelFollow(final MySocietyItem item,final ImageView imageView) {
		LiveFollowParam param=new LiveFollowParam(Integer.valueOf(item.getUser_id()));
		HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow",
				param,
				new HandleServerErrorHandler(mContext, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
						if (apiModel != null && apiModel.isSuccess() ) {
							if (item.getRelation()==1){
								item.setRelation(2);
							}else{
								item.setRelation(3);
							}

							imageView.setImageResource(R.drawable.search_icon_follow);
                        }
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}
	/**
	 * Callbacks the host supplies for login, chat and space navigation.
	 */
	public interface OnEventListener {
		void toLogin();
		void startToChat(MySocietyItem item);
		void startToSpace(MySocietyItem item);
	}

}
