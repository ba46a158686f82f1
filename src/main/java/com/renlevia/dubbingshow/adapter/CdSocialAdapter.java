/*
 * Feeds a ListView with social user rows, each showing an avatar, a trimmed nickname, a badge and
 * an invite button, plus a trailing footer row while more pages may load. The constructor sets the
 * footer flag from the size of the first list, and the caller changes the flag and the list later
 * through the setters. Tapping another user's avatar opens UserActivity. Tapping invite is passed
 * back to the owner through OnEventListener, as a login request when nobody is logged in.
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

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

public class CdSocialAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    public List<SocialItem> mList;
    /**
     * True while another page may exist; it adds the footer row in both getCount and getView.
     */
    private boolean canLoadMore = true;
    private Context mContext;
    private OnEventListener onEventListener;

    public CdSocialAdapter(Context context, List<SocialItem> mList, DubbingShowApplication mDubbingShowApplication, OnEventListener onEventListener) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.mList = mList;
        this.onEventListener = onEventListener;
        // A first list shorter than 10 items is taken as complete, so no footer is reserved; 10 or
        // more items assume that further pages follow.
        if (this.mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean flag) {
        canLoadMore = flag;
    }

    public List<SocialItem> getmList() {
        return mList;
    }

    /**
     * Replacing the list leaves canLoadMore as it was and does not refresh the view, so the caller
     * must update the flag and notify the list itself.
     */
    public void setmList(List<SocialItem> mList) {
        this.mList = mList;
    }

    public int getCount() {
        // With 10 items and canLoadMore true the count is 11, and the extra row is the footer.
        if (canLoadMore) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // The footer is the last row only while canLoadMore is set: with 11 rows, position 10
        // gives 10 + 1 == 11. A fresh FooterView is built each time and is never recycled.
        if (canLoadMore && position + 1 == getCount()) {
            return new FooterView(mContext);
        }
        // A recycled view without the userhead id is not a social row (for example an old footer),
        // so a new row is inflated.
        if (convertView == null || convertView.findViewById(R.id.userhead) == null) {
            convertView = mInflater.inflate(R.layout.cd_social_item, null);
        }

        final SocialItem socialItem = mList.get(position);
        // Each bind copies the current relation into old_relation and overwrites any earlier copy.
        socialItem.setOld_relation(socialItem.getRelation());
        ImageView userhead = (ImageView) convertView.findViewById(R.id.userhead);
        ImageLoader.getInstance().displayImage(socialItem.getHeadsmall(), userhead, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build());
        TextView username = (TextView) convertView.findViewById(R.id.username);
        username.setText(socialItem.getNickname().trim());
        final ImageView cd_invite = (ImageView) convertView.findViewById(R.id.cd_invite);
        // The item is stored on both views, so the avatar click reads the user id from the tapped
        // view and not from a position that may have changed.
        userhead.setTag(socialItem);
        cd_invite.setTag(socialItem);
        ImageView darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
        Util.setDarenunionMid(darenunion, socialItem.getDarenunion());

        // The logged-in user's own row hides invite and clears any avatar listener left over from
        // a recycled row.
        if (null != mDubbingShowApplication.mUser && mDubbingShowApplication.mUser.getUserid() == socialItem.getUserid()) {
            cd_invite.setVisibility(View.GONE);
            userhead.setOnClickListener(null);
        } else {
            cd_invite.setVisibility(View.VISIBLE);

            userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int userid = ((SocialItem) view.getTag()).getUserid();
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(userid));
                    intent.putExtras(bundle);
                    // The context passed in may not be an Activity, and starting an activity from
                    // any other context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            cd_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked when the button is tapped, not when the row is bound. A
                    // user who logs in after the row was drawn therefore goes straight to
                    // onInvite.
                    if (null == mDubbingShowApplication.mUser) {
                        onEventListener.onLogin();
                    } else {
                        onEventListener.onInvite(socialItem);
                    }
                }
            });
        }
        view = convertView;

        return view;
    }

    /**
     * Implemented by the owner: onLogin runs when invite is tapped with no user logged in, and
     * onInvite runs with the row's item otherwise.
     */
    public interface OnEventListener {
        void onLogin();

        void onInvite(SocialItem socialItem);
    }


}
