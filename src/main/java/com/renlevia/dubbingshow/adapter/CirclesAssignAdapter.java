/*
 * Lists circle members to choose from, mixing header rows and member rows in one list.
 * getItemViewType picks the row kind from each member's tag value, and getView inflates or reuses
 * the layout and holder for that kind. Tapping a member row hands the member to the host activity
 * through OnAssignCirclesListener. Role-1 members get a toast instead. Tapping an avatar opens
 * that user's profile for a result.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.modle.CirclesMember;

import java.util.ArrayList;
import java.util.List;

public class CirclesAssignAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<CirclesMember> circlesMembers;
    private Activity context;
    private final int TAG = 1;
    private final int NORMAL = 0;
    private OnAssignCirclesListener listener;

    public CirclesAssignAdapter(Activity context, List<CirclesMember> circlesMembers){
        // The activity must implement OnAssignCirclesListener, or this cast throws
        // ClassCastException.
        listener = (OnAssignCirclesListener) context;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem need no null checks.
        if (circlesMembers == null){
            this.circlesMembers = new ArrayList<>();
        }else{
            this.circlesMembers = circlesMembers;
        }
    }

    @Override
    public int getCount() {
        return circlesMembers.size();
    }

    @Override
    public CirclesMember getItem(int position) {
        return circlesMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        TagViewHolder tagViewHolder = null;
        // The type is computed before reuse so a recycled view's tag is cast to the holder of the
        // same kind. The list hands back only views of the type reported for this position.
        int itemType = getItemViewType(position);

        final CirclesMember item = getItem(position);

        if(convertView == null){
            switch (itemType){
                case NORMAL:
                    convertView = inflater.inflate(R.layout.view_item_assgin_member, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case TAG:
                    convertView = inflater.inflate(R.layout.view_item_assgin_tag, null);
                    tagViewHolder = new TagViewHolder(convertView);
                    convertView.setTag(tagViewHolder);
                    break;
                default:
                    break;
            }
        }else{
            switch (itemType){
                case NORMAL:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TAG:
                    tagViewHolder = (TagViewHolder) convertView.getTag();
                    break;
            }
        }

        // Only the holder for itemType is non-null here, so each case uses its own holder.
        switch (itemType){
            case NORMAL:
                ImageOpiton.loadRoundImageView(item.getUser_head(), viewHolder.userImage);
                Util.setDarenunionMid(viewHolder.darenunion, item.getVerified());
                viewHolder.username.setText(item.getUser_name());
                // The badge is hidden explicitly for other roles, so recycled rows don't keep it.
                if (item.getRole() == 1){
                    viewHolder.shezhang.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.shezhang.setVisibility(View.GONE);
                }

                viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getUser_id() + "");
                        intent.putExtras(bundle);
                        // Started for result with request code Config.CHANGE_USER, so the host
                        // activity receives the outcome in onActivityResult.
                        context.startActivityForResult(intent, Config.CHANGE_USER);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("CirclesAssignAdapter", "item  :" + item.toString());
                        // Role-1 members cannot be chosen and only get a toast message; any other
                        // member is passed to the listener.
                        if (item.getRole() == 1){
                            DubbingToast.create().showMsg(context, "不能转让给自己");
                        }else if(listener != null){
                            listener.OnAssignCircle(item);
                        }
                    }
                });

                break;
            case TAG:
                tagViewHolder.assignTag.setText(item.getUser_name());
                break;
        }

        return convertView;
    }

    /**
     * Must cover both values getItemViewType returns, 0 and 1, since the list uses them to pick
     * recycled views.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        CirclesMember item = getItem(position);
        // Any tag above 0 makes a header row that shows only the member's user name; 0 or a
        // negative tag gives a member row.
        if (item.getTag() > 0){
            return TAG;
        }else{
            return NORMAL;
        }
    }



    static class ViewHolder{
        @Bind(R.id.user_image)
        ImageView userImage;
        @Bind(R.id.darenunion)
        ImageView darenunion;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.shezhang)
        TextView shezhang;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    static class TagViewHolder{

        @Bind(R.id.assign_tag)
        TextView assignTag;

        TagViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host activity; called with the member tapped in a member row whose role
     * is not 1.
     */
    public interface OnAssignCirclesListener{
        void OnAssignCircle(CirclesMember circlesMember);
    }
}
