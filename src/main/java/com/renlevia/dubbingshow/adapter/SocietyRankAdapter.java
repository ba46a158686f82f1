/*
 * Binds the rank summary list, where every three consecutive positions form one board. The first
 * row of each triple shows a header whose icon depends on the item type and which reports a tap
 * through OnEventListener.goRank. The third row gets the closing background. Each row shows its
 * rank 1 to 3 within the triple, the holder's avatar and a score, or a placeholder when the entry
 * has neither a name nor a head image.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyRankItem;

import java.util.List;

/**
 * 社团排行榜头部分
 *
 */
public class SocietyRankAdapter extends CommonBaseAdapter<SocietyRankItem> {

    /**
     * Callback for the board header. It receives the first item of the triple whose header was
     * tapped.
     */
    public interface OnEventListener {
        void goRank(SocietyRankItem item);
    }

    private OnEventListener onEventListener;

    public SocietyRankAdapter(Context context, List<SocietyRankItem> mDatas,
                              OnEventListener onEventListener) {
        super(context, mDatas, R.layout.society_rank_item_view);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper,
                        final SocietyRankItem item, int position) {

        ImageView imgRank = helper.getView(R.id.img_rank);
        TextView look_rank = helper.getView(R.id.look_rank);
        TextView tvRank = helper.getView(R.id.tv_rank);
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        TextView tvContributionCount = helper
                .getView(R.id.tv_contribution_count);
        TextView tvContribution = helper.getView(R.id.tv_contribution);
        TextView username = helper.getView(R.id.username);
        TextView filmName = helper.getView(R.id.film_name);

        View rank_view = helper.getView(R.id.rank_view);
        View bottom_view = helper.getView(R.id.bottom_view);
        RelativeLayout rl_top_rank = helper.getView(R.id.rl_top_rank);
        RelativeLayout rl_top = helper.getView(R.id.rl_top);
        RelativeLayout rl_middle = helper.getView(R.id.rl_middle);

        // The header is hidden by default and shown only at positions 0, 3, 6 and so on.
        rl_top.setVisibility(View.GONE);

        if (position % 3 == 0) {
            rl_top.setVisibility(View.VISIBLE);
            // Types 0 and 1 each have their own header icon; any other type uses the third icon.
            if (item.getType() == 0) {
                imgRank.setImageResource(R.drawable.icon_gongxianbang);
            } else if (item.getType() == 1) {
                imgRank.setImageResource(R.drawable.icon_huodongbang);
            } else
                imgRank.setImageResource(R.drawable.icon_zuopingbang);

            rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case header taps do nothing.
                    if (onEventListener != null)
                        onEventListener.goRank(item);
                }
            });
        }

        // Resets the row to the middle-row look before the check below, so only the third row of a
        // triple keeps the bottom style.
        bottom_view.setVisibility(View.GONE);
        rl_top_rank.setBackgroundResource(R.color.white);
        rank_view.setVisibility(View.VISIBLE);

        // Rank within the triple: positions 0, 1 and 2 give 1, 2 and 0, and the zero is replaced
        // by 3 below. For example, position 5 gives 6 % 3 = 0, which is shown as 3.
        tvRank.setText((position + 1) % 3 + "");

        // Only types 0, 1 and 2 are mapped to 3; a third row of any other type keeps showing 0.
        if (tvRank.getText().toString().equals("0")) {
            if (item.getType() == 0) {
                tvRank.setText("3");
            } else if (item.getType() == 1) {
                tvRank.setText("3");
            } else if (item.getType() == 2) {
                tvRank.setText("3");
            }
        }
        // Last row of each triple: bottom background applied, bottom spacer shown, rank divider
        // hidden.
        if ((position + 1) % 3 == 0) {
            rl_top_rank.setBackgroundResource(R.drawable.bg_rank_bottom);
            bottom_view.setVisibility(View.VISIBLE);
            rank_view.setVisibility(View.GONE);
        }


        // An entry with an empty name and an empty head image is a vacant slot. It shows a generic
        // avatar, a dash as its rank, the 未上榜 label and no count.
        if (TextUtil.isEmpty(item.getUser_name()) && TextUtil.isEmpty(item.getUser_head())) {
            userHeadView.setUserHead("", 0, 0,
                    UserHeadSizeUtil.smallSzie2);
            rl_middle.setVisibility(View.GONE);
            tvRank.setText("-");
            tvContribution.setText("未上榜");
            tvContributionCount.setVisibility(View.GONE);

            // Clearing the listener makes a vacant slot ignore taps.
            helper.getConvertView().setOnClickListener(null);
        } else {
            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),
                    item.getVerified(), UserHeadSizeUtil.smallSzie2);

            rl_middle.setVisibility(View.VISIBLE);
            tvContributionCount.setVisibility(View.VISIBLE);

            filmName.setVisibility(View.GONE);
            // Type 2 entries are labelled 播放 and show the object title when one is present. Other
            // types are labelled 贡献值.
            if (item.getType() == 2) {
                tvContribution.setText("播放");
                if (!TextUtil.isEmpty(item.getObjectTitle())) {
                    filmName.setVisibility(View.VISIBLE);
                    filmName.setText(item.getObjectTitle());
                }
            } else
                tvContribution.setText("贡献值");
            // The score comes from sort and is formatted by Util.getCountStr1.
            tvContributionCount.setText(Util.getCountStr1(item.getSort()));
            username.setText(item.getUser_name());

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens the single detail only for a non-empty objectId other than "0".
                    // Other types open the user space only for a positive user id.
                    if (item.getType() == 2) {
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
}
