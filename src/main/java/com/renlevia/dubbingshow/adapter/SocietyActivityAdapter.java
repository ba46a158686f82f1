/*
 * Binds each union-activity record into a row of the view_frag_society_adapter layout through the
 * CommonBaseAdapter convert callback. Each row gets its cover, duration, title, source, joined
 * role names and completion count. Clicks on the more icon, the play button and the look text pass
 * the row's item to the OnEventListener given at construction. The more icon shows only after
 * setIsAdmin was given 1, and because convert reads the flag on each bind, a change affects only
 * rows bound afterwards.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.society.UnionActivityBean;

import java.util.List;

public class SocietyActivityAdapter extends CommonBaseAdapter<UnionActivityBean> {

    private OnEventListener onEventListener;

    /**
     * Admin flag: 1 shows the more icon on every row, and any other value, including the default
     * 0, hides it with GONE.
     */
    private int isAdmin = 0;

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public SocietyActivityAdapter(Context context, List<UnionActivityBean> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.view_frag_society_adapter);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, UnionActivityBean item, int position) {
        ImageView more = helper.getView(R.id.more);
        ImageView filmUrl = helper.getView(R.id.film_url);
        ImageView playBtn = helper.getView(R.id.playBtn);
        ImageView dubbing = helper.getView(R.id.dubbing);
        TextView filmTime = helper.getView(R.id.film_time);
        TextView filmTitle = helper.getView(R.id.film_title);
        TextView filmRole = helper.getView(R.id.film_role);
        TextView filmFrom = helper.getView(R.id.film_from);
        TextView filmCutoffTime = helper.getView(R.id.film_cutoff_time);
        TextView completeCount = helper.getView(R.id.complete_count);
        TextView filmLook = helper.getView(R.id.film_look);
        // INVISIBLE hides the dubbing icon but keeps its layout space, so the row's other views
        // keep their positions.
        dubbing.setVisibility(View.INVISIBLE);
        if (isAdmin == 1) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
        ImageOpiton.loadRoundFilmView(mContext, item.getImg_url(), filmUrl, 6);

        // The deadline label is the same fixed text for every row and is not read from the item.
        filmCutoffTime.setText("截止时间: 已结束");
        completeCount.setText(item.getCount() + "人已完成");

        filmTime.setText(item.getVideo_time());

        // An empty source clears the label instead of showing the prefix alone, which also wipes
        // text left over from a recycled row.
        if (TextUtil.isEmpty(item.getFrom())) {
            filmFrom.setText("");
        } else {
            filmFrom.setText("来源: " + item.getFrom());
        }
        filmTitle.setText(item.getTitle());
        // Role names are joined with "/", so roles A, B and C give "A/B/C". A null or empty role
        // list clears the label.
        if (item.getRoles() != null && item.getRoles().size() > 0) {
            String role = "";
            for (int i = 0; i < item.getRoles().size(); i++) {
                if (i == 0) {
                    role = item.getRoles().get(i).getName();
                } else {
                    role = role + "/" + item.getRoles().get(i).getName();
                }
            }
            filmRole.setText(role);
        } else {
            filmRole.setText("");
        }

        // Listeners are set again on every bind so a click reports the item currently bound to
        // this row. With a null listener the click does nothing.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onMoreClick(item);
                }
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onPlayClick(item);
                }
            }
        });
        filmLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onLookClick(item);
                }
            }
        });
    }

    /**
     * Callbacks for the three clickable parts of a row, each receiving the bound item.
     */
    public interface OnEventListener {
        void onMoreClick(UnionActivityBean item);

        void onPlayClick(UnionActivityBean item);

        void onLookClick(UnionActivityBean item);
    }

}
