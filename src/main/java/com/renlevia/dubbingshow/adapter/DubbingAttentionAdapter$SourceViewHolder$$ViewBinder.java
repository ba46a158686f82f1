/*
 * Fills the sixteen view fields of a source row holder from an inflated row, and nulls them again
 * on unbind. ButterKnife.bind locates this class by the holder's nested class name plus
 * "$$ViewBinder" and hands it the holder and the row view. Each id is looked up in the row and
 * cast to its field's type. A missing id or a mismatched widget class makes binding throw, with
 * the quoted field name in the message. The adapter's getView then reads these fields on every
 * rebind of the row.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * The bound T accepts SourceViewHolder and its subclasses, so the field assignments below compile
 * against that holder's package-private fields.
 */
public class DubbingAttentionAdapter$SourceViewHolder$$ViewBinder<T extends DubbingAttentionAdapter.SourceViewHolder>
    implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per new row, from the SourceViewHolder constructor, before getView sets any of
     * these fields' text, images or visibility.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The two-step pattern repeats for every field: find the view by id in the source, fail
        // with the field name if it is absent, then cast it to the field's declared type.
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
        view = finder.findRequiredView(source, R.id.item_attention_source_from, "field 'itemAttentionSourceFrom'");
        target.itemAttentionSourceFrom = finder.castView(view, R.id.item_attention_source_from, "field 'itemAttentionSourceFrom'");
        view = finder.findRequiredView(source, R.id.juese, "field 'juese'");
        target.juese = finder.castView(view, R.id.juese, "field 'juese'");
        view = finder.findRequiredView(source, R.id.btnCooperate, "field 'btnCooperate'");
        target.btnCooperate = finder.castView(view, R.id.btnCooperate, "field 'btnCooperate'");
        // item_role_1 and item_role_2 must both exist even when a row shows only one role icon,
        // because getView hides the unused one rather than leaving it out.
        view = finder.findRequiredView(source, R.id.item_role_1, "field 'itemRole1'");
        target.itemRole1 = finder.castView(view, R.id.item_role_1, "field 'itemRole1'");
        view = finder.findRequiredView(source, R.id.item_role_2, "field 'itemRole2'");
        target.itemRole2 = finder.castView(view, R.id.item_role_2, "field 'itemRole2'");
        view = finder.findRequiredView(source, R.id.item_user_container, "field 'itemUserContainer'");
        target.itemUserContainer = finder.castView(view, R.id.item_user_container, "field 'itemUserContainer'");
        // item_source_detail is cast to the RelativeLayout type that the holder declares; a layout
        // that uses another container class for this id fails here.
        view = finder.findRequiredView(source, R.id.item_source_detail, "field 'itemSourceDetail'");
        target.itemSourceDetail = finder.castView(view, R.id.item_source_detail, "field 'itemSourceDetail'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, in the same order, so an unbound holder keeps no
        // references to the row's views.
        target.userHeadView = null;
        target.cpNickNameView = null;
        target.itemAttentionTime = null;
        target.itemPlayNum = null;
        target.itemPlayNumLayout = null;
        target.itemAttentionVideoImage = null;
        target.itemAttentionVideoTime = null;
        target.frame = null;
        target.itemAttentionVideoTitle = null;
        target.itemAttentionSourceFrom = null;
        target.juese = null;
        target.btnCooperate = null;
        target.itemRole1 = null;
        target.itemRole2 = null;
        target.itemUserContainer = null;
        target.itemSourceDetail = null;
    }
}
