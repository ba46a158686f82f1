/*
 * Shows a list of gift contributors in a RecyclerView, one cell each with the contributor's avatar
 * and gift value. The first three cells also get first, second or third crown images. The list and
 * listener are set from outside, and clicking a cell passes that cell's GiftContribute to the
 * listener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.StringUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.gift.GiftContribute;

import java.util.List;

public class ContributeUserAdapter extends RecyclerView.Adapter<ContributeUserAdapter.ViewHolder> {

    private Context context;

    private List<GiftContribute> list;

    private int currentFilmId;

    public void setList(List<GiftContribute> list){ this.list = list;}

    public void setCurrentFilmId(int currentFilmId){ this.currentFilmId = currentFilmId;}

    public ContributeUserAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() { return list==null ? 0 : list.size(); }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final GiftContribute node = list.get(position);

        if(node!=null){
            // When there are seven or fewer entries, each cell is given a fixed width. For
            // example, a 1080 px screen gives 1080 / 7 = 154 px per cell.
            if (list.size() <= 7) {
                viewHolder.root.getLayoutParams().width = Config.screen_width / 7;
            }
            viewHolder.contribute.setText(StringUtil.getDiamond(node.getGift_value()));
            viewHolder.userHeadView.setUserHead(node.getUser_head(), node.getIs_vip(), node.getVerified(), UserHeadSizeUtil.smallSzie1);

            // Only positions 0 to 2 show a crown. The else branch hides it, so a recycled holder
            // that showed a crown earlier does not keep it.
            if (position < 3) {
                viewHolder.crown.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.crown.setImageResource(R.drawable.video_icon_gift_first);
                } else if (position == 1) {
                    viewHolder.crown.setImageResource(R.drawable.video_icon_gift_second);
                } else if (position == 2) {
                    viewHolder.crown.setImageResource(R.drawable.video_icon_gift_third);
                }
            } else {
                viewHolder.crown.setVisibility(View.GONE);
            }

            // The listener is read when the click happens, not when the cell is bound. A listener
            // set after binding still receives clicks, and a null listener ignores them.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(node);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.contribute_user_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    private IItemClickListener listener;

    public void setOnClickListener(IItemClickListener onClickListener){this.listener=onClickListener;}

    public interface IItemClickListener{public void onItemClick(GiftContribute giftContribute);}

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView contribute;
        ImageView crown;
        LinearLayout root;
        UserHeadView userHeadView;


        /**
         * Child views are looked up once here so that onBindViewHolder can reuse them without
         * searching the view tree.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            contribute = (TextView) itemView.findViewById(R.id.contribute);
            crown = (ImageView) itemView.findViewById(R.id.crown);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            userHeadView = (UserHeadView) itemView.findViewById(R.id.userHeadView);
        }
    }
}
