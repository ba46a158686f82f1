/*
 * Builds one list row per comment on a video. getView reuses rows through a ViewHolder kept in the
 * view tag and fills in the avatar, an optional role badge, the name, time and level. It then
 * shows the content in one of three forms: an expression image, a voice button, or plain text. A
 * quoted reply may be appended after that, and click handlers pass row events to
 * OnCommentClickListener. setVideoDetail supplies the author and CP ids used for badges. Most
 * handlers call the listener without a null check, so setListener must be called before rows are
 * clicked.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.ExpressionUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVideoDetailCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * A non-null list from the caller is stored by reference, not copied. A null list becomes an
	 * empty one, so getCount returns 0.
	 */
	private List<CommentItem> commentItems;
	private OnCommentClickListener listener;

	public void setListener(OnCommentClickListener listener) {
		this.listener = listener;
	}

	public NewVideoDetailCommentAdapter(Context context, List<CommentItem> items) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		if (items == null) {
			commentItems = new ArrayList<CommentItem>();
		} else {
			commentItems = items;
		}

	}

	/**
	 * While this is null, only union roles can show a badge; the author and CP badges never
	 * appear.
	 */
	private VideoDetail videoDetail;

	public void setVideoDetail(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	@Override
	public int getCount() {
		return commentItems.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return commentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentItem item = getItem(position);

		ViewHolder viewHolder;
		// A layout is inflated only when no recycled row is offered. The holder is stored as the
		// tag so that recycled rows skip the view lookups.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_video_detail_common_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewHolder holder = viewHolder;
		holder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(),
				UserHeadSizeUtil.smallSize);
		// The badge is hidden first because a recycled row may still show the previous comment's
		// badge.
		holder.zuozhe.setVisibility(View.GONE);
		// A union role of 1 reads 社长 and any other positive role reads 社员; union roles take
		// precedence. Among the rest, the author check comes first, so a user who is both author
		// and CP shows 作者.
		if (item.getUnion_role() > 0) {
			holder.zuozhe.setVisibility(View.VISIBLE);
			holder.zuozhe.setText(item.getUnion_role() == 1 ? "社长" : "社员");
		} else {
			if (videoDetail != null) {
				if (videoDetail.getUser_id() == item.getUser_id()) {
					holder.zuozhe.setVisibility(View.VISIBLE);
					holder.zuozhe.setText("作者");
				} else if (videoDetail.getCp_user_id() == item.getUser_id()) {
					holder.zuozhe.setVisibility(View.VISIBLE);
					holder.zuozhe.setText("CP");
				}
			}
		}
		// With a badge shown, the nickname gets 27dp less width: screen width minus 202dp instead
		// of minus 175dp.
		if(holder.zuozhe.getVisibility()==View.VISIBLE){
			holder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#a1a7b2", item.getBadge_url(),
					item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 202));
		}else{
			holder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#a1a7b2", item.getBadge_url(),
					item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 175));
		}
		holder.itemVideoCommonTime.setText(DateDistance.getSimpleDistanceTime3(mContext, item.getTime()));
		// The text is cleared because the reply below is added with append, which would otherwise
		// stack onto a recycled row's old text.
		holder.itemVideoCommonText.setText("");
		holder.dengji.setText("LV" + item.getPerform_level());

		// Content that matches an expression index shows only that image; the text and voice views
		// are hidden.
		if (ExpressionUtil.getTextIndexFromList(item.getContent()) != -1) {
			holder.commentContentTag.setImageResource(
					ExpressionUtil.expressionImgs[ExpressionUtil.getTextIndexFromList(item.getContent())]);
			holder.commentContentTag.setVisibility(View.VISIBLE);
			holder.itemVideoCommonText.setVisibility(View.GONE);
			holder.btnPlaySoundLayout.setVisibility(View.GONE);
		} else {
			// Voice content has its URL decrypted and shows a duration button instead of text; a
			// duration of 12 displays as 12''.
			if (GlobalUtils.hasVoiceUrl(item.getContent())) {
				try {
					// If decrypting or parsing fails, the exception is printed and the voice button
					// is hidden, with its click listener cleared.
					final String audioUrl = DesUtil.Decrypt(GlobalUtils.getAudioUrlForStr(item.getContent()));
					holder.btnPlaySoundLayout.setVisibility(View.VISIBLE);
					holder.itemVideoCommonText.setVisibility(View.GONE);
					holder.tvPlaySoundDuration.setText(GlobalUtils.getAudioDurationForStr(item.getContent()) + "''");
					holder.btnPlaySound.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (listener != null) {
								listener.OnClickPlayVoice(arg0, audioUrl, item);
							}
						}
					});
					// The icon follows item.isPlaying on every bind, so recycled rows do not keep
					// another item's animation.
					if (item.isPlaying()) {
						playVoiceAnim(holder.btnPlaySound);
					} else {
						stopVoiceAnim(holder.btnPlaySound);
					}
				} catch (Exception e) {
					e.printStackTrace();
					holder.btnPlaySoundLayout.setVisibility(View.GONE);
					holder.btnPlaySound.setOnClickListener(null);
				}

			} else {
				holder.btnPlaySoundLayout.setVisibility(View.GONE);
				holder.itemVideoCommonText.setText(item.getContent());
				holder.itemVideoCommonText.setVisibility(View.VISIBLE);
			}
			// The expression tag is hidden for both the voice and the text forms.
			holder.commentContentTag.setVisibility(View.GONE);
		}

		// An empty reply name means there is no reply. Otherwise the reply is appended in grey,
		// and the text view is made visible even for voice or expression rows, where it then holds
		// only the reply.
		if (!"".equals(item.getReply_user_name())) {
			holder.itemVideoCommonText.append(Html.fromHtml("<font color='#727272'>" + "//@"
					+ item.getReply_user_name() + ":" + handleReplyContent(item.getReply_content()) + "</font>"));
			holder.itemVideoCommonText.setVisibility(View.VISIBLE);
		}

		// Handlers are set again on every bind so that each one captures the current row's item.
		holder.userHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OnJumpUserInfo(item);
			}
		});

		holder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OnJumpUserInfo(item);
			}
		});

		holder.commentMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OnCommentClick(item);
			}
		});

		// A tap anywhere else on the row is reported as a reply to this comment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.OnReplyCommentClick(item);
			}
		});
		return convertView;
	}

	/**
	 * Voice is checked first, so content carrying a voice URL becomes [语音]. An expression becomes
	 * its bracketed name. Any other content is returned unchanged.
	 */
	private String handleReplyContent(String content) {
		if (GlobalUtils.hasVoiceUrl(content)) {
			content = "[语音]";
		} else if (ExpressionUtil.getTextIndexFromList(content) != -1) {
			content = "[秀宝表情] " + "【" + ExpressionUtil.expressionNames.get(ExpressionUtil.getTextIndexFromList(content))
					+ "】";
		}
		return content;
	}

	private void playVoiceAnim(ImageView target) {
		target.setImageResource(R.drawable.voice_anim_drawable);
		// The cast requires voice_anim_drawable to be an animation list, and start runs it.
		AnimationDrawable animationDrawable = (AnimationDrawable) target.getDrawable();
		animationDrawable.start();
	}

	/**
	 * Stopping is done by swapping in a static image, which replaces the animated drawable.
	 */
	private void stopVoiceAnim(ImageView target) {
		target.setImageResource(R.drawable.ds_quanzi_voice_three_new);
	}

	/**
	 * The constructor fills the annotated fields from the row view through ButterKnife.bind.
	 */
	static class ViewHolder {
		@Bind(R.id.userHeadView)
		UserHeadView userHeadView;
		@Bind(R.id.cpNickNameView)
		CpNickNameView cpNickNameView;
		@Bind(R.id.item_video_common_time)
		TextView itemVideoCommonTime;
		@Bind(R.id.item_video_common_text)
		EmojiconTextView itemVideoCommonText;
		@Bind(R.id.comment_content_tag)
		ImageView commentContentTag;
		@Bind(R.id.btn_play_sound)
		ImageView btnPlaySound;
		@Bind(R.id.play_sound_duration)
		TextView tvPlaySoundDuration;
		@Bind(R.id.btn_play_sound_layout)
		LinearLayout btnPlaySoundLayout;
		@Bind(R.id.dengji)
		TextView dengji;
		@Bind(R.id.zuozhe)
		TextView zuozhe;
		@Bind(R.id.item_comment_video_more)
		ImageView commentMore;

		ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

	/**
	 * Callbacks for a row: the voice button with its decrypted URL, a row tap to reply, the more
	 * icon, and the avatar or name for user info.
	 */
	public interface OnCommentClickListener {

		public void OnClickPlayVoice(View v, String audioPath, CommentItem item);

		public void OnReplyCommentClick(CommentItem item);

		public void OnCommentClick(CommentItem item);

		public void OnJumpUserInfo(CommentItem item);
	}
}
