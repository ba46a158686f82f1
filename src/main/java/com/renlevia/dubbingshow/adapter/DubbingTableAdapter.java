/*
 * Lists the people credited in a dubbing, one row per DubbingTableItem, each showing an avatar, a
 * user name and a role. Tapping a row opens a profile screen, and union_type decides which one.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.detail.DubbingTableItem;

import java.util.List;

public class DubbingTableAdapter extends CommonBaseAdapter<DubbingTableItem> {

    public DubbingTableAdapter(Context mContext, List<DubbingTableItem> mDatas) {
        super(mContext, mDatas, R.layout.dunbbing_tabke_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final DubbingTableItem item, int position) {
        LinearLayout all = helper.getView(R.id.all);
        TextView username = helper.getView(R.id.username);
        TextView name = helper.getView(R.id.name);
        // The avatar is drawn from the head URL, the vip flag and the verified flag, at a small
        // size constant from UserHeadSizeUtil.
        UserHeadView userhead = helper.getView(R.id.userHeadView);
        userhead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(),
								UserHeadSizeUtil.smallSzie1);
        username.setText(item.getUser_name());
        name.setText(item.getRole());
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A union_type of 1 opens SocietySpaceActivity, passing user_id as societyid
                // together with the name, head and verified status. Any other value opens
                // UserActivity with only the id, converted to a string under uid.
                if (item.getUnion_type() == 1) {
                    Intent intent = new Intent(mContext, SocietySpaceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("societyid", item.getUser_id());
                    bundle.putString("username", item.getUser_name());
                    bundle.putString("userhead", item.getUser_head());
                    bundle.putInt("verified", item.getVerified());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(item.getUser_id()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
