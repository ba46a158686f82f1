/*
 * Assigns the sixteen view fields of a video row holder from an inflated row and clears them on
 * unbind. ButterKnife.bind reaches this class through the holder's nested class name with
 * "$$ViewBinder" appended, passing the holder as the target and the row as the source. Each
 * field's id must be present in the row layout, and the found view must be an instance of the
 * field's type. Otherwise binding throws, and the quoted text in each call names the failing
 * field. The adapter relies on every field being non-null when it fills a video row.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * T is limited to VideoViewHolder, whose fields are package-private, so only code in the adapter
 * package can assign them this way.
 */
public class DubbingAttentionAdapter$VideoViewHolder$$ViewBinder<T extends DubbingAttentionAdapter.VideoViewHolder>
    implements ButterKnife.ViewBinder<T> {
    /**
     * Called from the VideoViewHolder constructor right after the row is inflated. The adapter
     * stores the holder in the row's tag only after this returns.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and castView throws if the widget is not
        // the declared class. Both use the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.item_attention_share_form, "field 'itemAttentionShareForm'");
        target.itemAttentionShareForm = finder.castView(view, R.id.item_attention_share_form, "field 'itemAttentionShareForm'");
        view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
        target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
        view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
        target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
        view = finder.findRequiredView(source, R.id.item_attention_time, "field 'itemAttentionTime'");
        target.itemAttentionTime = finder.castView(view, R.id.item_attention_time, "field 'itemAttentionTime'");
        view = finder.findRequiredView(source, R.id.item_play_num, "field 'itemPlayNum'");
        target.itemPlayNum = finder.castView(view, R.id.item_play_num, "field 'itemPlayNum'");
        view = finder.findRequiredView(source, R.id.item_play_num_layout, "field 'itemPlayNumLayout'");
        target.itemPlayNumLayout = finder.castView(view, R.id.item_play_num_layout, "field 'itemPlayNumLayout'");
        view = finder.findRequiredView(source, R.id.item_attention_video_image, "field 'itemAttentionVideoImage'");
        target.itemAttentionVideoImage = finder.castView(view, R.id.item_attention_video_image, "field 'itemAttentionVideoImage'");
        view = finder.findRequiredView(source, R.id.item_attention_video_time, "field 'itemAttentionVideoTime'");
        target.itemAttentionVideoTime = finder.castView(view, R.id.item_attention_video_time, "field 'itemAttentionVideoTime'");
        view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
        target.frame = finder.castView(view, R.id.frame, "field 'frame'");
        view = finder.findRequiredView(source, R.id.item_attention_video_title, "field 'itemAttentionVideoTitle'");
        target.itemAttentionVideoTitle = finder.castView(view, R.id.item_attention_video_title, "field 'itemAttentionVideoTitle'");
        view = finder.findRequiredView(source, R.id.item_attention_praise, "field 'itemAttentionPraise'");
        target.itemAttentionPraise = finder.castView(view, R.id.item_attention_praise, "field 'itemAttentionPraise'");
        view = finder.findRequiredView(source, R.id.item_attention_comment_count, "field 'itemAttentionCommentCount'");
        target.itemAttentionCommentCount = finder.castView(view, R.id.item_attention_comment_count, "field 'itemAttentionCommentCount'");
        view = finder.findRequiredView(source, R.id.item_attention_share_num, "field 'itemAttentionShareNum'");
        target.itemAttentionShareNum = finder.castView(view, R.id.item_attention_share_num, "field 'itemAttentionShareNum'");
        // itemDriverLine is typed as a plain View, so the found view is assigned directly with no
        // cast.
        view = finder.findRequiredView(source, R.id.item_driver_line, "field 'itemDriverLine'");
        target.itemDriverLine = view;
        view = finder.findRequiredView(source, R.id.item_user_container, "field 'itemUserContainer'");
        target.itemUserContainer = finder.castView(view, R.id.item_user_container, "field 'itemUserContainer'");
        // item_video_detail must be a LinearLayout, matching the holder field; getView attaches
        // the detail click listener to it.
        view = finder.findRequiredView(source, R.id.item_video_detail, "field 'itemVideoDetail'");
        target.itemVideoDetail = finder.castView(view, R.id.item_video_detail, "field 'itemVideoDetail'");
    }

    @Override
    public void unbind(T target) {
        // Sets each of the sixteen fields from bind back to null, so the holder stops referring to
        // the views of the row it was bound to.
        target.itemAttentionShareForm = null;
        target.userHeadView = null;
        target.cpNickNameView = null;
        target.itemAttentionTime = null;
        target.itemPlayNum = null;
        target.itemPlayNumLayout = null;
        target.itemAttentionVideoImage = null;
        target.itemAttentionVideoTime = null;
        target.frame = null;
        target.itemAttentionVideoTitle = null;
        target.itemAttentionPraise = null;
        target.itemAttentionCommentCount = null;
        target.itemAttentionShareNum = null;
        target.itemDriverLine = null;
        target.itemUserContainer = null;
        target.itemVideoDetail = null;
    }
}
