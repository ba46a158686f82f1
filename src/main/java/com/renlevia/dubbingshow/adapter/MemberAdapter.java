/*
 * Lists society members with head image, name and badges, and opens the member's user page when
 * the head is tapped. convert first hides the top line and both badges, then turns on only what
 * the item calls for, so recycled rows keep no old badges. The manager label and the badges rule
 * each other out: role 1 shows the label and hides both badges.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;

import java.util.List;

/**
 * 成员列表
 */

public class MemberAdapter extends CommonBaseAdapter<SocietyMembersItem> {

    public MemberAdapter(Context context, List<SocietyMembersItem> mDatas) {
        super(context, mDatas, R.layout.space_member_item3);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final SocietyMembersItem item, int position) {
        ImageView power = helper.getView(R.id.power);
        ImageView comic = helper.getView(R.id.comic);
        TextView tvName = helper.getView(R.id.name);
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        TextView tvManager = helper.getView(R.id.manager);
        View topLine = helper.getView(R.id.topLine);
        topLine.setVisibility(View.GONE);
        comic.setVisibility(View.GONE);
        power.setVisibility(View.GONE);
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        tvName.setText(item.getUser_name());
        // A null or empty powers list shows no badge.
        if (item.getPowers() != null && item.getPowers().size() > 0) {
            // Exactly two powers show both badges. Otherwise the first power decides: 1 shows
            // power and any other value shows comic, so powers [2] shows comic only.
            if (item.getPowers().size() == 2) {
                comic.setVisibility(View.VISIBLE);
                power.setVisibility(View.VISIBLE);
            } else if (item.getPowers().get(0) == 1) {
                power.setVisibility(View.VISIBLE);
            } else {
                comic.setVisibility(View.VISIBLE);
            }
        }
        // Only the first row shows the top line.
        if (position == 0) {
            topLine.setVisibility(View.VISIBLE);
        }
        // Runs after the badge logic, so role 1 overrides any badge that was just made visible.
        if (item.getRole() == 1) {
            tvManager.setVisibility(View.VISIBLE);
            comic.setVisibility(View.GONE);
            power.setVisibility(View.GONE);
        } else {
            tvManager.setVisibility(View.GONE);
        }
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToUserActivity(item.getUser_id());
            }
        });

    }

    /**
     * Puts the id, converted to a string, under the key "uid" in an extras bundle and starts the
     * page from the base adapter's context.
     */
    private void jumpToUserActivity(int userId) {
        Intent intent = new Intent(mContext, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(userId));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
