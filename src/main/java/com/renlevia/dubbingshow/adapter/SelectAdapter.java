/*
 * Shows an episode picker as a RecyclerView of chips labelled "第N话", one per DetailComicFilmItem,
 * and highlights the chip whose film id equals currentFilmId. The caller must call setList and
 * setCurrentFilmId before the first bind, because binding calls equals on currentFilmId. A tap on
 * a different episode is accepted only when the network is available and more than 1000 ms have
 * passed since the last accepted tap. It then starts ScrollVideoDetailActivity with every film id
 * and the tapped index, and closes the current screen with a fade. The context must be a
 * ScrollVideoDetailActivity, since the click handler casts it to one.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.evsavio.appsdk.modle.global.DetailComicFilmItem;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    private List<DetailComicFilmItem> list;
    private Context context;
    /**
     * Time of the last accepted tap. It starts at 0, so the first tap always passes, and it is
     * shared by all rows, so the debounce covers the whole adapter.
     */
    private long mTime = 0L;
    private String currentFilmId;

    public SelectAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the list by reference and does not notify; the caller must call notifyDataSetChanged
     * for the new data to appear.
     */
    public void setList(List<DetailComicFilmItem> list){
        this.list = list;
    }
    public void setCurrentFilmId(String currentFilmId){
        this.currentFilmId = currentFilmId;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before data arrives.
        return list==null?0:list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final DetailComicFilmItem node = list.get(position);
        // A null entry binds nothing, so a recycled holder keeps the previous episode's text and
        // background.
        if(node == null)
            return;

        viewHolder.name.setText("第"+node.getSort()+"话");
        // currentFilmId is the receiver, so it must be non-null; a null film id on the node just
        // compares unequal.
        if(currentFilmId.equals(node.getFilm_id()))
            viewHolder.name.setBackgroundResource(R.drawable.add_video_detail_bg_check);
        else
            viewHolder.name.setBackgroundResource(R.drawable.add_video_detail_bg);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isNetworkAvailable(context)){
                    Toast.makeText(context, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tapping the episode already playing does nothing.
                if(currentFilmId.equals(node.getFilm_id()))
                    return;
                // Debounce example: with mTime at 5000, a tap at 5800 gives 800, which is not over
                // 1000, so it is ignored. A tap at 6200 gives 1200, so it is accepted and mTime
                // becomes 6200.
                if(1000 < System.currentTimeMillis() - mTime) {
                    mTime = System.currentTimeMillis();
                    Intent intent = new Intent(context, ScrollVideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> filmidList = new ArrayList<String>();
                    // Ids are gathered in list order so that "index" (the adapter position
                    // captured at bind time) points at the tapped film inside filmidList.
                    for (int i = 0; i < list.size(); i++) {
                        DetailComicFilmItem item = list.get(i);
                        filmidList.add(item.getFilm_id());
                    }
                    bundle.putInt("index", position);
                    bundle.putInt("type", 0);
                    bundle.putStringArrayList("filmidList", filmidList);
                    bundle.putString("filmid", node.getFilm_id());
                    intent.putExtras(bundle);
                    // The new screen is started before processBack runs on the hosting activity,
                    // and the fade replaces the default transition.
                    context.startActivity(intent);
                    ((ScrollVideoDetailActivity)context).processBack();
                    ((ScrollVideoDetailActivity)context).overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView does the attaching itself while the parent's
        // layout params still apply to the inflated chip.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item,viewGroup,false);
        SelectAdapter.ViewHolder holder = new SelectAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Keeps the chip's TextView and a reference to the row root, which carries the click listener
     * set in onBindViewHolder.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        TextView name;
        View itemView;
        public ViewHolder(View itemView){
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            this.itemView = itemView;
        }

    }
}
