/*
 * Binds the view fields of a VideoDetailCommentAdapter.ViewHolder to views found by resource id
 * under a source root, and clears them again on unbind. For each field, bind first looks up the
 * view as required and then casts it to the field's declared type. The quoted string passed with
 * each call names the field for error messages. bind and unbind cover the same eleven fields, so a
 * field added to one needs the matching line in the other.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.rockerhieu.emojicon.EmojiconTextView;

public class VideoDetailCommentAdapter$ViewHolder$$ViewBinder<T extends VideoDetailCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, itemView) in the ViewHolder constructor, with the
   * inflated row view as source and the holder as target.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a row layout
    // without any one of these ids stops the whole holder from binding.
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = (UserHeadView) finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = (CpNickNameView) finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.item_video_common_time, "field 'itemVideoCommonTime'");
    target.itemVideoCommonTime = (TextView) finder.castView(view, R.id.item_video_common_time, "field 'itemVideoCommonTime'");
    view = finder.findRequiredView(source, R.id.item_video_common_text, "field 'itemVideoCommonText'");
    // castView fails if the view found under this id is not an EmojiconTextView, so the layout
    // must declare that exact view class for this id.
    target.itemVideoCommonText = (EmojiconTextView) finder.castView(view, R.id.item_video_common_text, "field 'itemVideoCommonText'");
    view = finder.findRequiredView(source, R.id.comment_content_tag, "field 'commentContentTag'");
    target.commentContentTag = (ImageView) finder.castView(view, R.id.comment_content_tag, "field 'commentContentTag'");
    view = finder.findRequiredView(source, R.id.btn_play_sound, "field 'btnPlaySound'");
    target.btnPlaySound = (ImageView) finder.castView(view, R.id.btn_play_sound, "field 'btnPlaySound'");
    view = finder.findRequiredView(source, R.id.play_sound_duration, "field 'tvPlaySoundDuration'");
    target.tvPlaySoundDuration = (TextView) finder.castView(view, R.id.play_sound_duration, "field 'tvPlaySoundDuration'");
    view = finder.findRequiredView(source, R.id.btn_play_sound_layout, "field 'btnPlaySoundLayout'");
    target.btnPlaySoundLayout = (LinearLayout) finder.castView(view, R.id.btn_play_sound_layout, "field 'btnPlaySoundLayout'");
    view = finder.findRequiredView(source, R.id.dengji, "field 'dengji'");
    target.dengji = (TextView) finder.castView(view, R.id.dengji, "field 'dengji'");
    view = finder.findRequiredView(source, R.id.zuozhe, "field 'zuozhe'");
    target.zuozhe = (TextView) finder.castView(view, R.id.zuozhe, "field 'zuozhe'");
    view = finder.findRequiredView(source, R.id.item_comment_video_more, "field 'commentMore'");
    target.commentMore = (ImageView) finder.castView(view, R.id.item_comment_video_more, "field 'commentMore'");
  }

  /**
   * Nulls every bound field so the holder stops holding references to the row's views.
   */
  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.cpNickNameView = null;
    target.itemVideoCommonTime = null;
    target.itemVideoCommonText = null;
    target.commentContentTag = null;
    target.btnPlaySound = null;
    target.tvPlaySoundDuration = null;
    target.btnPlaySoundLayout = null;
    target.dengji = null;
    target.zuozhe = null;
    target.commentMore = null;
  }
}
