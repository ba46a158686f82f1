/*
 * Shows a horizontal RecyclerView list of quick-publish material sources, each with a round image
 * and a title. The item at checkPostion gets a highlight text colour and every other item a grey
 * one. Every row's image container carries its item as a tag and shares the two listeners passed
 * in, so the caller reads the clicked item back from the view's tag.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.FastSourceItemExtend;

import java.util.List;

/**
 * 快捷发布素材来源
 */
public class FastSourceAdapter extends RecyclerView.Adapter<FastSourceAdapter.ViewHolder> {

    private Context mContext;
    private List<FastSourceItemExtend> mList;
    /**
     * Index of the highlighted row; this class assigns it only here, so the first item is the one
     * drawn in the highlight colour.
     */
    private int checkPostion = 0;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;

    public FastSourceAdapter(Context context, List<FastSourceItemExtend> list, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mList = list;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the root view's own layout parameters from
        // fastsource_item are not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fastsource_item, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FastSourceItemExtend item = mList.get(position);
        holder.sourceTypeName.setText(item.getTitle());
        // The colour is set in both branches because a recycled holder may still carry the other
        // colour.
        if (position == checkPostion) {
            holder.sourceTypeName.setTextColor(Color.parseColor("#ff785a"));
        } else {
            holder.sourceTypeName.setTextColor(Color.parseColor("#d2d2d2"));
        }
        ImageOpiton.loadRoundImageView(item.getImg_url(), holder.sourceTypeImg);
        // The shared click and long-click listeners have no position, so they recover the item
        // from this tag.
        holder.imgContainer.setTag(item);
        holder.imgContainer.setOnClickListener(onClickListener);
        holder.imgContainer.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.source_type_img)
        ImageView sourceTypeImg;
        @Bind(R.id.action)
        ImageView action;
        @Bind(R.id.mask)
        TextView mask;
        @Bind(R.id.img_container)
        FrameLayout imgContainer;
        @Bind(R.id.source_type_name)
        TextView sourceTypeName;
        @Bind(R.id.source_rep)
        RelativeLayout sourceRep;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
