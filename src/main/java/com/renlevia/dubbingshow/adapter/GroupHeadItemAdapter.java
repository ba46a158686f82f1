/*
 * Shows a group's members as rows with a round avatar and a nickname. Each entry is a user id
 * string, which UserBaseUtil resolves into a UserBase for the picture and name. A tap on a row
 * opens UserActivity with that id under the key "uid". Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.UserBase;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserBaseUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GroupHeadItemAdapter extends BaseAdapter{
    
    private LayoutInflater layoutInflater;
    private Context context;
    private List<String> members;
    
    public GroupHeadItemAdapter(Context context, List<String> members) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.members = members;
    }
    
    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public String getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only a freshly inflated view builds a holder and tags it; recycled views already carry
        // one, which the following getTag call relies on.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.group_head_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.userhead = (ImageView) view.findViewById(R.id.userhead);
            viewHolder.username =  (TextView) view.findViewById(R.id.username);
            view.setTag(viewHolder);
        }
        
        final ViewHolder holder = (ViewHolder) view.getTag();
        UserBaseUtil userUtil = UserBaseUtil.getInstance(context);
        // The member id is resolved on every bind, and the returned UserBase supplies both the
        // avatar URL and the nickname.
        final UserBase userBase = userUtil.getUserBase(getItem(position));
        // The avatar is drawn rounded with a 60 dp radius, and space_bg_head_mid is shown while
        // loading, on failure and for an empty URL.
        ImageLoader.getInstance().displayImage(
                userBase.getHeadsmall(),
                holder.userhead,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(context, 60)))
                        .showStubImage(R.drawable.space_bg_head_mid)
                        .showImageOnFail(R.drawable.space_bg_head_mid)
                        .showImageForEmptyUri(R.drawable.space_bg_head_mid).build());
        holder.username.setText(userBase.getNickname());
        // The listener is replaced on each bind, so a recycled row opens the member now shown
        // instead of the one it first displayed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,UserActivity.class);
                Bundle bundle = new Bundle();
                // getItem is called at click time, so it reads whatever the list holds at that
                // position when the row is tapped.
                bundle.putString("uid", getItem(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    protected class ViewHolder {
        private ImageView userhead;
        private TextView username;
    }
}
