/*
 * Shows group members as rows of up to four avatar-and-name slots, with one inner list per row,
 * and can add a trailing footer row. getCount adds one extra position for the footer while
 * canLoadMore is set. getView builds a FooterView at that position; for every other position it
 * fills the four slots from that row's inner list and hides the slots it does not use. Tapping a
 * filled slot passes that member to the OnEventListener given to the constructor. setmList only
 * swaps the reference, so the caller must refresh the list view itself.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.GroupMemberInfo;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;

import java.util.List;

/**
 * Each element of members is one displayed row, and only its first four entries are shown.
 */
public class GroupHeadItemAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<List<GroupMemberInfo>> members;
    private OnEventListener onEventListener;

    public GroupHeadItemAdapter2(Context context, List<List<GroupMemberInfo>> members, OnEventListener onEventListeners) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.members = members;
        this.onEventListener = onEventListeners;
        // More than five rows turns on the footer: 6 rows give 7 positions, while 5 rows give
        // exactly 5 with no footer.
        if (5 < members.size()) {
            this.canLoadMore = true;
        } else {
            this.canLoadMore = false;
        }
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment always
     * replaces this default.
     */
    private boolean canLoadMore = true;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Changing this flag changes getCount, so the list view needs a refresh afterwards to add or
     * drop the footer row.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<List<GroupMemberInfo>> getmList() {
        return members;
    }

    public void setmList(List<List<GroupMemberInfo>> members) {
        this.members = members;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single member.
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Example: 8 rows with canLoadMore true gives 9 positions, and position 8 is the footer.
        return canLoadMore ? this.members.size() + 1 : this.members.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        // The footer is always the last position and is built fresh each time rather than
        // recycled.
        if (canLoadMore && position + 1 == getCount()) {
            convertView = new FooterView(context);
        } else {

            ViewHolder holder = null;
            // A recycled footer has no user1 view and no ViewHolder tag, so it is replaced by a
            // newly inflated row instead of being reused.
            if (convertView == null || convertView.findViewById(R.id.user1) == null) {
                convertView = layoutInflater.inflate(R.layout.grouphead_detail_item, null);
                holder = new ViewHolder();

                holder.user1 = (LinearLayout) convertView.findViewById(R.id.user1);
                holder.user2 = (LinearLayout) convertView.findViewById(R.id.user2);
                holder.user3 = (LinearLayout) convertView.findViewById(R.id.user3);
                holder.user4 = (LinearLayout) convertView.findViewById(R.id.user4);

                holder.userhead1 = (UserHeadView) convertView.findViewById(R.id.userhead1);
                holder.username1 = (TextView) convertView.findViewById(R.id.username1);

                holder.userhead2 = (UserHeadView) convertView.findViewById(R.id.userhead2);
                holder.username2 = (TextView) convertView.findViewById(R.id.username2);

                holder.userhead3 = (UserHeadView) convertView.findViewById(R.id.userhead3);
                holder.username3 = (TextView) convertView.findViewById(R.id.username3);

                holder.userhead4 = (UserHeadView) convertView.findViewById(R.id.userhead4);
                holder.username4 = (TextView) convertView.findViewById(R.id.username4);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each slot is reset first, with its listener cleared and its views hidden, because a
            // recycled row can still carry members and handlers from another position.
            holder.user1.setOnClickListener(null);
            holder.userhead1.setVisibility(View.GONE);
            holder.username1.setVisibility(View.GONE);
            // Slot k is filled only when the row holds more than k members: a row of 3 fills slots
            // 1 to 3 and leaves slot 4 hidden. A null row leaves all four hidden.
            if (this.members.get(position) != null && this.members.get(position).size() > 0) {
                holder.userhead1.setVisibility(View.VISIBLE);
                holder.username1.setVisibility(View.VISIBLE);
                holder.userhead1.setUserHead(this.members.get(position).get(0).getHead_small(), this.members.get(position).get(0).getIs_vip(), this.members.get(position).get(0).getVerified(), UserHeadSizeUtil.biggerSize);
                holder.username1.setText(this.members.get(position).get(0).getNick_name());
                holder.user1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            // The member is looked up again at click time from the captured
                            // position, so the click goes to whatever list members holds at that
                            // moment.
                            onEventListener.startToSpace(members.get(position).get(0));
                        }
                    }
                });

            }
            holder.user2.setOnClickListener(null);
            holder.userhead2.setVisibility(View.GONE);
            holder.username2.setVisibility(View.GONE);
            if (this.members.get(position) != null && 1 < this.members.get(position).size()) {
                holder.userhead2.setVisibility(View.VISIBLE);
                holder.username2.setVisibility(View.VISIBLE);
                holder.userhead2.setUserHead(this.members.get(position).get(1).getHead_small(), this.members.get(position).get(1).getIs_vip(), this.members.get(position).get(1).getVerified(), UserHeadSizeUtil.biggerSize);
                holder.username2.setText(this.members.get(position).get(1).getNick_name());

                holder.user2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.startToSpace(members.get(position).get(1));
                        }
                    }
                });
            }
            holder.user3.setOnClickListener(null);
            holder.userhead3.setVisibility(View.GONE);
            holder.username3.setVisibility(View.GONE);
            if (this.members.get(position) != null && 2 < this.members.get(position).size()) {
                holder.userhead3.setVisibility(View.VISIBLE);
                holder.username3.setVisibility(View.VISIBLE);
                holder.userhead3.setUserHead(this.members.get(position).get(2).getHead_small(), this.members.get(position).get(2).getIs_vip(), this.members.get(position).get(2).getVerified(), UserHeadSizeUtil.biggerSize);
                holder.username3.setText(this.members.get(position).get(2).getNick_name());

                holder.user3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.startToSpace(members.get(position).get(2));
                        }
                    }
                });
            }
            holder.user4.setOnClickListener(null);
            holder.userhead4.setVisibility(View.GONE);
            holder.username4.setVisibility(View.GONE);
            if (this.members.get(position) != null && 3 < this.members.get(position).size()) {
                holder.userhead4.setVisibility(View.VISIBLE);
                holder.username4.setVisibility(View.VISIBLE);
                holder.userhead4.setUserHead(this.members.get(position).get(3).getHead_small(), this.members.get(position).get(3).getIs_vip(), this.members.get(position).get(3).getVerified(), UserHeadSizeUtil.biggerSize);
                holder.username4.setText(this.members.get(position).get(3).getNick_name());

                holder.user4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.startToSpace(members.get(position).get(3));
                        }
                    }
                });
            }
        }
        return convertView;

    }

    /**
     * Caches the four slot containers with their avatar and name views, so a recycled row skips
     * the findViewById lookups.
     */
    protected class ViewHolder {
        private LinearLayout user1;
        private UserHeadView userhead1;
        private TextView username1;
        private LinearLayout user2;
        private UserHeadView userhead2;
        private TextView username2;
        private LinearLayout user3;
        private UserHeadView userhead3;
        private TextView username3;
        private LinearLayout user4;
        private UserHeadView userhead4;
        private TextView username4;
    }

    /**
     * Receives the member whose slot was tapped.
     */
    public interface OnEventListener {
        void startToSpace(GroupMemberInfo info);
    }
}
