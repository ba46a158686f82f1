/*
 * Binds the rows of a rank list that continues numbering from 4, showing each entry's rank,
 * avatar, name and score. A tap opens a single detail or a user space, depending on the list type
 * given to the constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyRankItem;

import java.util.List;

/**
 * 社团排行榜列表
 *
 */
public class SocietyRankConAdapter extends CommonBaseAdapter<SocietyRankItem> {

    /**
     * List type set at construction. A value of 2 makes row taps open a single detail; any other
     * value opens a user space.
     */
    private int type;

    public SocietyRankConAdapter(Context context,
            List<SocietyRankItem> mDatas, int type) {
        super(context, mDatas, R.layout.society_rank_con_item_view);
        this.type = type;
    }

    @Override
    public void convert(CommonBaseViewHolder helper,
            final SocietyRankItem item, int position) {

        TextView tvRank = helper.getView(R.id.tv_rank);
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        TextView tvContributionCount = helper
                .getView(R.id.tv_contribution_count);
        TextView tvContribution = helper.getView(R.id.tv_contribution);
        TextView username = helper.getView(R.id.username);
        TextView filmName = helper.getView(R.id.film_name);

        // Ranks start at 4, so position 0 shows 4 and position 6 shows 10.
        tvRank.setText(String.valueOf(position + 4));
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),
                item.getVerified(), UserHeadSizeUtil.smallSzie2);

        filmName.setVisibility(View.GONE);
        // The label and title follow each item's own type, while the tap target below follows the
        // adapter's type field.
        if (item.getType() == 2) {
            tvContribution.setText("播放");
            if (!TextUtil.isEmpty(item.getObjectTitle())) {
                filmName.setVisibility(View.VISIBLE);
                filmName.setText(item.getObjectTitle());
            }
        } else
            tvContribution.setText("贡献值");
        // The score is printed as the raw sort number, without the Util.getCountStr1 formatting
        // used by SocietyRankAdapter.
        tvContributionCount.setText(item.getSort() + "");
        username.setText(item.getUser_name());

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the single detail only for a non-empty objectId other than "0".
                // Otherwise the user space opens only for a positive user id.
                if (type == 2) {
                    if (!TextUtil.isEmpty(item.getObjectId())
                            && !item.getObjectId().equals("0")) {
                        JumpUtil.jumpToSingleDetail(mContext,
                                item.getObjectId());
                    }
                } else {
                    if (item.getUser_id() > 0) {
                        JumpUtil.jumpUserSpace(mContext,
                                String.valueOf(item.getUser_id()));
                    }
                }
            }
        });
    }
}
