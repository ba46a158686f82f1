/*
 * Attaches the eleven child views of one comment row to the matching ViewHolder fields, and
 * detaches them again. bind looks up each id under source through the Finder, casts the view to
 * the field's type and stores it. unbind sets the same fields back to null.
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

/**
 * T is limited to the comment ViewHolder or a subclass, so the package-private view fields can be
 * written directly.
 */
public class NewVideoDetailCommentAdapter$ViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.adapter.NewVideoDetailCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local holds each looked-up view in turn, just long enough for it to be cast and stored.
    View view;
    // This is a required lookup: when the id is absent under source, binding fails with a message
    // that names the field described in the last argument.
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    // castView converts the found view to the field's declared type, here UserHeadView. A layout
    // that uses another view class for this id fails at this step.
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.item_video_common_time, "field 'itemVideoCommonTime'");
    target.itemVideoCommonTime = finder.castView(view, R.id.item_video_common_time, "field 'itemVideoCommonTime'");
    view = finder.findRequiredView(source, R.id.item_video_common_text, "field 'itemVideoCommonText'");
    target.itemVideoCommonText = finder.castView(view, R.id.item_video_common_text, "field 'itemVideoCommonText'");
    view = finder.findRequiredView(source, R.id.comment_content_tag, "field 'commentContentTag'");
    target.commentContentTag = finder.castView(view, R.id.comment_content_tag, "field 'commentContentTag'");
    view = finder.findRequiredView(source, R.id.btn_play_sound, "field 'btnPlaySound'");
    target.btnPlaySound = finder.castView(view, R.id.btn_play_sound, "field 'btnPlaySound'");
    view = finder.findRequiredView(source, R.id.play_sound_duration, "field 'tvPlaySoundDuration'");
    target.tvPlaySoundDuration = finder.castView(view, R.id.play_sound_duration, "field 'tvPlaySoundDuration'");
    view = finder.findRequiredView(source, R.id.btn_play_sound_layout, "field 'btnPlaySoundLayout'");
    target.btnPlaySoundLayout = finder.castView(view, R.id.btn_play_sound_layout, "field 'btnPlaySoundLayout'");
    view = finder.findRequiredView(source, R.id.dengji, "field 'dengji'");
    target.dengji = finder.castView(view, R.id.dengji, "field 'dengji'");
    view = finder.findRequiredView(source, R.id.zuozhe, "field 'zuozhe'");
    target.zuozhe = finder.castView(view, R.id.zuozhe, "field 'zuozhe'");
    view = finder.findRequiredView(source, R.id.item_comment_video_more, "field 'commentMore'");
    target.commentMore = finder.castView(view, R.id.item_comment_video_more, "field 'commentMore'");
  }

  /**
   * Nulls every field that bind filled, so the holder stops referencing the row's views. A field
   * added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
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
