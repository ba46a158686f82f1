/*
 * Binds the six views of a red packet list row onto the matching fields of
 * RedPacketItemAdapter.ViewHolder, and clears them again. bind looks up each id in the given
 * source through the ButterKnife Finder, casts the view to the field's type and stores it in the
 * target. unbind sets those same fields back to null so the holder stops referring to the row's
 * views.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CpNickNameView;

public class RedPacketItemAdapter$ViewHolder$$ViewBinder<T extends RedPacketItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws instead of returning null when the id is missing from source,
        // and the quoted field description goes into that error; castView then converts the view
        // to the declared field type.
        target.userHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_head, "field 'userHead'"), R.id.user_head, "field 'userHead'");
        target.userLevel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_level, "field 'userLevel'"), R.id.user_level, "field 'userLevel'");
        target.cpNickNameView = (CpNickNameView) finder.castView((View) finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'"), R.id.cpNickNameView, "field 'cpNickNameView'");
        target.redPacketDiamonNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.red_packet_diamon_num, "field 'redPacketDiamonNum'"), R.id.red_packet_diamon_num, "field 'redPacketDiamonNum'");
        target.userRedPacketTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_red_packet_time, "field 'userRedPacketTime'"), R.id.user_red_packet_time, "field 'userRedPacketTime'");
        target.handHot = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.red_packet_hand_hot, "field 'handHot'"), R.id.red_packet_hand_hot, "field 'handHot'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so a field added to one method must also be
        // added to the other.
        target.userHead = null;
        target.userLevel = null;
        target.cpNickNameView = null;
        target.redPacketDiamonNum = null;
        target.userRedPacketTime = null;
        target.handHot = null;
    }
}
