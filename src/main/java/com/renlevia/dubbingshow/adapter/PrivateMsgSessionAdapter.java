/*
 * Binds PrivateMsgSession entries into privatemsg_item rows, using the session type to choose the
 * avatar, the badge style and the screen a click opens. Types 1 and 4 get an avatar and a numeric
 * unread badge, and a click opens PrivateMsgChatDialogActivity. Type 2 gets an avatar and a small
 * dot badge when its count is -1, and a click opens PrivateMsgActivity with isStranger. Before
 * opening a screen, a click writes a new count value to the session and saves it through the
 * application's finalDb. The session is stored as the row's view tag so the click and long-click
 * handlers read it from the view, and long clicks go to the OnEventListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.PrivateMsgSession;
import com.renlevia.dubbingshow.ui.PrivateMsgActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgChatDialogActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.IListViewItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PrivateMsgSessionAdapter extends BaseAdapter {

    public boolean isGetLocal = false;

    private OnEventListener onEventListener;

    public boolean isGetLocal() {
        return isGetLocal;
    }

    public void setGetLocal(boolean getLocal) {
        isGetLocal = getLocal;
    }

    private List<PrivateMsgSession> mList;

    private LayoutInflater mInflater;

    private Context mContext;

    private IListViewItemClick callback;

    private DubbingShowApplication mDubbingShowApplication;

    public PrivateMsgSessionAdapter(DubbingShowApplication application,
                                    Context context, List<PrivateMsgSession> list,
                                    OnEventListener mOnEventListener) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mDubbingShowApplication = application;
        this.onEventListener = mOnEventListener;

    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the session object.
        return position;
    }

    /**
     * Replaces the list reference only; the rows change when the list next queries the adapter.
     */
    public void setmList(List<PrivateMsgSession> mList) {
        this.mList = mList;
    }

    public List<PrivateMsgSession> getmList() {
        return mList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without a layout check because this adapter only inflates
        // privatemsg_item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.privatemsg_item, null);
        }
        final PrivateMsgSession session = mList.get(position);
        // 填充数据
        ImageView imgUserHead = ((ImageView) convertView.findViewById(R.id.imgUserHead));

        // The avatar is loaded only for types 1, 2 and 4, with corners rounded by 44dp converted
        // to pixels; other types keep whatever image the recycled row held.
        if (session.getType() == 4 || session.getType() == 1 || session.getType() == 2) {
            ImageLoader.getInstance().displayImage(session.getUserhead(),
                    imgUserHead,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .resetViewBeforeLoading(true)
                            .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext,44)))
                            .showStubImage(R.drawable.space_bg_head_small)
                            .showImageOnFail(R.drawable.space_bg_head_small)
                            .showImageForEmptyUri(R.drawable.space_bg_head_small).build());
        }

        // Width, height and margins are reset here because a recycled row may still carry the 10dp
        // dot sizing set by the type 2 branch; types other than 1, 2 and 4 leave the badge as the
        // recycled row had it.
        if (session.getType() == 1 || session.getType() == 4) {
            if (session.getCount() > 0) {
                convertView.findViewById(R.id.txtCount).setVisibility(
                        View.VISIBLE);
                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) convertView
                        .findViewById(R.id.txtCount).getLayoutParams();
                layout.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layout.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layout.setMargins(0, 0, 0, 0);
                convertView.findViewById(R.id.txtCount).setLayoutParams(layout);
                // Counts 1 to 9 use the circle background, 10 to 99 the ellipse, and 100 or more
                // show no number on the many background; for example 7 shows "7" in a circle, 42
                // shows "42" in an ellipse, and 150 shows an empty badge.
                if (session.getCount() < 10) {
                    ((TextView) convertView.findViewById(R.id.txtCount)).setBackgroundResource(R.drawable.letter_number_circle);
                    ((TextView) convertView.findViewById(R.id.txtCount))
                            .setText(String.valueOf(session.getCount()));
                } else if (session.getCount() < 100) {
                    ((TextView) convertView.findViewById(R.id.txtCount))
                            .setBackgroundResource(R.drawable.letter_number_elipse);
                    ((TextView) convertView.findViewById(R.id.txtCount))
                            .setText(String.valueOf(session.getCount()));
                } else {
                    ((TextView) convertView.findViewById(R.id.txtCount))
                            .setBackgroundResource(R.drawable.letter_new_many);
                    ((TextView) convertView.findViewById(R.id.txtCount))
                            .setText("");
                }
            } else {
                convertView.findViewById(R.id.txtCount).setVisibility(
                        View.GONE);
            }
        } else if (session.getType() == 2) {
            // A count of -1 shows a 10dp by 10dp dot with a 13dp top margin and a 7dp right
            // margin, converted to pixels.
            if (session.getCount() == -1) {
                convertView.findViewById(R.id.txtCount).setVisibility(
                        View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.txtCount))
                        .setBackgroundResource(R.drawable.letter_dot);
                ((TextView) convertView.findViewById(R.id.txtCount))
                        .setText("");
                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) convertView
                        .findViewById(R.id.txtCount).getLayoutParams();
                layout.height = DimenUtil.dip2px(mContext, 10);
                layout.width = DimenUtil.dip2px(mContext, 10);
                layout.setMargins(0, DimenUtil.dip2px(mContext, 13), DimenUtil.dip2px(mContext, 7), 0);
                convertView.findViewById(R.id.txtCount).setLayoutParams(layout);
            } else {
                // Any other count, including the -2 written on click, hides the dot and clears its
                // text.
                convertView.findViewById(R.id.txtCount).setVisibility(
                        View.GONE);
                ((TextView) convertView.findViewById(R.id.txtCount))
                        .setText("");
            }
        }
        ((TextView) convertView.findViewById(R.id.txtTime))
                .setText(DateDistance.getSimpleDistanceTime(mContext,
                        session.getDate()));
        ((TextView) convertView.findViewById(R.id.txtUserName))
                .setText(session.getName());
        TextView content = ((TextView) convertView
                .findViewById(R.id.txtContent));
        content.setText(session.getContent());
        // The tag lets the handlers read the session from the clicked view instead of capturing
        // the position, so a recycled row acts on the session it currently shows.
        convertView.setTag(session);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final PrivateMsgSession mSession = ((PrivateMsgSession) v
                        .getTag());
                // The count is zeroed on the session object held in mList and saved through
                // finalDb, so the next binding of this row hides the badge.
                if ((mSession.getType() == 1 || mSession.getType() == 4)) {
                    // 清除最新消息提示
                    mSession.setCount(0);
                    mDubbingShowApplication.finalDb.update(mSession);
                    Intent intent = new Intent(mContext,
                            PrivateMsgChatDialogActivity.class);
                    Bundle bundle = new Bundle();
                    // Only type 4 sends relation 3; type 1 sends no relation extra.
                    if (mSession.getType() == 4) {
                        bundle.putInt("relation", 3);
                    }
                    bundle.putInt("youruserid", mSession.getUserid());
                    bundle.putString("yourname", mSession.getName());
                    bundle.putString("headurl", mSession.getUserhead());

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                } else if (mSession.getType() == 2) {
                    // 清除最新消息提示
                    mSession.setCount(-2);
                    mDubbingShowApplication.finalDb.update(mSession);
                    Intent intent = new Intent(mContext,
                            PrivateMsgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isStranger", true);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long click, so the row's click handler does not also
                // run.
                onEventListener.setOnLongClickListener(v, (PrivateMsgSession) v
                        .getTag());
                return true;
            }
        });
        return convertView;
    }

    /**
     * Receives the long-pressed row view and its tagged session.
     */
    public interface OnEventListener {

        void setOnLongClickListener(View v, PrivateMsgSession session);

    }
}
