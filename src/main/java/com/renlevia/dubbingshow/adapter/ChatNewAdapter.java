/*
 * Renders one chat conversation, private or group, as message rows in a list. The message count
 * and the messages themselves come from the chat SDK conversation that is looked up by the peer id
 * when the adapter is built. For each row, getView has inflate build a layout that depends on the
 * chat type and the message direction. It then fills in a timestamp that appears only after a gap
 * since the previous message, the text decoded from JSON, the avatar, and a tap handler that opens
 * a profile.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.entity.UserBase;
import com.renlevia.dubbingshow.ui.UserActivity;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.UserBaseUtil;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNewAdapter extends BaseAdapter{
	private Context mContext;
	private String userid;
	private String userhead;
	private String myUserid;
	private EMConversation conversation;
	private DubbingShowApplication mDubbingShowApplication;
	private UserBaseUtil userBaseUtil;

	/**
	 * userid is the conversation id, and userhead is that peer's avatar; mayUserid is the
	 * signed-in user. The user lookup helper is created only for groups, and only the group branch
	 * of getView reads it.
	 */
	public ChatNewAdapter(Context context, DubbingShowApplication mDubbingShowApplication, String userid, String userhead, String mayUserid, boolean isGroup){
		this.mContext = context;
		this.mDubbingShowApplication = mDubbingShowApplication;
		conversation = EMChatManager.getInstance().getConversation(userid);
		this.userid = userid;
		this.userhead = userhead;
		this.myUserid = mayUserid;

		if(isGroup){
			userBaseUtil = UserBaseUtil.getInstance(context);
		}
	}

	@Override
	public int getCount() {
		int msgCount = conversation.getMsgCount();
		return msgCount;
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage emMessage =  getItem(position);
		// inflate stores this holder as the new view's tag and returns that view, so the passed-in
		// convertView is replaced rather than reused.
		Holder holder = new Holder();
		convertView = inflate(holder, convertView, emMessage);
		holder = (Holder) convertView.getTag();

		String strTime = DateUtils.formatDate(emMessage.getMsgTime());
		// The last three characters of the formatted time are dropped, and this shorter string is
		// what the time label shows.
		String strTimeSub = strTime.substring(0,strTime.length()-3);
		if(position == 0){
			holder.time.setText(strTimeSub);
			holder.time.setVisibility(View.VISIBLE);
		}else{
			//超过24小时，显示时间
			int interval = DateUtils.timeIntervalString2intMinite(strTimeSub,DateUtils.formatDate(getItem(position-1).getMsgTime()));
			// The minute gap is checked against 1440 (24*60): a gap of 1500 shows the full stamp,
			// 90 takes the hour branch, and 30 hides the label.
			if(interval > 24*60){
				holder.time.setText(strTimeSub);
				holder.time.setVisibility(View.VISIBLE);
			}else if(interval > 60){//显示时间
				String[] date = strTimeSub.split(" ");
				// The date part before the space is compared as a string with the previous
				// message's full time. A later date sorts higher and shows the whole stamp. The
				// same date is a prefix, so it sorts lower and shows only the part after the
				// space.
				if(date[0].compareTo(DateUtils.formatDate(getItem(position-1).getMsgTime())) > 0){
					holder.time.setText(strTimeSub);
				}else{
					holder.time.setText(date[1]);
				}
				holder.time.setVisibility(View.VISIBLE);
			}else {
				// Within an hour the label is GONE when the private sender changes. It is
				// INVISIBLE, keeping its space, for the same sender and for every group message.
				if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
					if (!emMessage.getFrom().equals(getItem(position - 1).getFrom())) {
						holder.time.setVisibility(View.GONE);
					} else {
						holder.time.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.time.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Every body is cast to a text body. Its payload is parsed as JSON first and shown raw if
		// parsing fails.
		TextMessageBody txtBody = (TextMessageBody) emMessage.getBody();
		String content = null;
		try {
			JSONObject jsonObject = new JSONObject(txtBody.getMessage());
			content = Util.praseTextTypeMsg(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			content= txtBody.getMessage();
		}
		holder.content.setText(content);

		//显示头像
		if(emMessage.getChatType() == EMMessage.ChatType.Chat) {//私聊
			String headurl;
			// In a private chat, a message from the peer uses the avatar passed in, and any other
			// sender uses the signed-in user's small avatar.
			if (emMessage.getFrom().equals(userid)) {
				headurl = userhead;
			} else {
				headurl = mDubbingShowApplication.mUser.getHeadsmall();
			}
			ImageLoader.getInstance().displayImage(headurl, holder.head, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_head_white).showImageOnFail(R.drawable.home_bg_head_white).showImageForEmptyUri(R.drawable.home_bg_head_white).build());
		}else{//群聊
			if (emMessage.getFrom().equals(myUserid)) {//自己发送的消息
				String headurl = mDubbingShowApplication.mUser.getHeadsmall();
				ImageLoader.getInstance().displayImage(headurl, holder.head, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_head_white).showImageOnFail(R.drawable.home_bg_head_white).showImageForEmptyUri(R.drawable.home_bg_head_white).build());
			}else{//接收的消息
				// If the lookup returns null, the avatar and name stay as they were inflated.
				UserBase userBase = userBaseUtil.getUserBase(emMessage.getFrom());
				if(userBase != null) {
					ImageLoader.getInstance().displayImage(userBase.getHeadsmall(), holder.head, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_head_white).showImageOnFail(R.drawable.home_bg_head_white).showImageForEmptyUri(R.drawable.home_bg_head_white).build());
					holder.name.setText(userBase.getNickname());
				}
			}
		}

		// Type 2 rows are received messages, so the avatar opens the sender's profile; type 1 rows
		// open the signed-in user's own profile.
		if(holder.type == 2) {
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ChatNewAdapter.this.mContext, UserActivity.class);
					i.putExtra("uid", emMessage.getFrom());
					ChatNewAdapter.this.mContext.startActivity(i);
				}
			});
		}else{
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ChatNewAdapter.this.mContext, UserActivity.class);
					i.putExtra("uid",myUserid);
					ChatNewAdapter.this.mContext.startActivity(i);
				}
			});
		}

		return convertView;
	}

	/**
	 * name is set only for received group messages and stays null in every other row.
	 */
	class Holder{
		ImageView head;
		TextView content;
		TextView time;
		TextView name;
		int type;
	}

	private View inflate(Holder holder, View convertView, EMMessage emMessage){
		// Received private and group messages get the "you" layouts with type 2. Everything else,
		// including all sent messages, gets the "me" layout with type 1.
		if (emMessage.getChatType() == EMMessage.ChatType.Chat && emMessage.direct == EMMessage.Direct.RECEIVE){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_you, null);
			holder.type = 2;
		}else if (emMessage.getChatType() == EMMessage.ChatType.GroupChat && emMessage.direct == EMMessage.Direct.RECEIVE) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_you_group, null);
			holder.type = 2;
			holder.name = (TextView) convertView.findViewById(R.id.name);
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_me, null);
			holder.type = 1;
		}

		// Each of the three layouts must contain views with the ids time, content and head,
		// because these lookups run for every branch.
		holder.time = (TextView) convertView
				.findViewById(R.id.time);
		holder.content = (TextView) convertView
				.findViewById(R.id.content);
		holder.head = (ImageView) convertView
				.findViewById(R.id.head);

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * PrivateMsg items are ordered by plain lexicographic comparison of their time strings, so
	 * those strings must share one sortable format.
	 */
	class TimeComparator implements Comparator<PrivateMsg> {
		@Override
		public int compare(PrivateMsg arg0, PrivateMsg arg1) {
			String time_0 = arg0.getTime();
			String time_1 = arg1.getTime();
			return time_0.compareTo(time_1);
		}
	}
}
