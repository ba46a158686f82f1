/*
 * Shows a horizontal strip of comic pages in a RecyclerView, with one page image per row loaded
 * through Universal Image Loader. The adapter keeps one selected index, currentPosition, and
 * paints that row with a highlight background. A tap reports its position to the registered
 * IItemClickListener, moves the highlight there and redraws every row. The disableClick flag
 * switches this off, so callers can lock the selection.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.caricature.ComicPageList;

import java.util.List;

public class ComicListItemAdapter extends RecyclerView.Adapter<ComicListItemAdapter.ViewHolder> {

    private Context context;
    List<ComicPageList> comicPageLists;

    /**
     * Index of the highlighted row. It starts at 0, so the first page is highlighted before any
     * tap.
     */
    private int currentPosition = 0;

    private IItemClickListener listener;
    private List<Integer> list;

    public boolean isDisableClick() {
        return disableClick;
    }

    public void setDisableClick(boolean disableClick) {
        this.disableClick = disableClick;
    }

    /**
     * When true, taps neither notify the listener nor move the highlight.
     */
    private boolean disableClick=false;
    public ComicListItemAdapter(Context context, List<ComicPageList> comicPageLists) {
        this.context = context;
        this.comicPageLists = comicPageLists;
    }
    /**
     * Only stores the index and does not redraw; the highlight moves at the next bind or notify.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
    public void setList(List list) {
        this.list = list;
    }

    public interface IItemClickListener{
        void onItemClick(int position);
    }

    public void setOnClickListener(IItemClickListener onClickListener){
        this.listener=onClickListener;
    }


    @Override
    public int getItemCount() {
        // A null page list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return comicPageLists == null ? 0 :comicPageLists.size();

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ComicPageList bean = comicPageLists.get(position);
        // The image is cached in memory and on disk. The view is reset before loading, so a
        // recycled holder never shows the previous page's image, and image_bg is shown while
        // loading, on failure and for an empty URL.
        ImageLoader.getInstance().displayImage(
                bean.getImg_url(), viewHolder.img,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .showStubImage(R.drawable.image_bg)
                        .showImageOnFail(R.drawable.image_bg)
                        .showImageForEmptyUri(R.drawable.image_bg)
                        .build());
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: with no listener registered, or with clicks disabled,
                // the tap does nothing at all.
                if(listener!=null && !disableClick) {
                    listener.onItemClick(position);
                    // The highlight moves only after the listener has run. Redrawing every row
                    // then clears the old highlight, because each row picks its background again
                    // in onBindViewHolder.
                    currentPosition=position;
                    notifyDataSetChanged();
                }
            }
        });
        // Every bind sets the background both ways. This matters because recycled holders would
        // otherwise keep a stale highlight.
        if (position == currentPosition) {
            viewHolder.img.setBackgroundColor(Color.parseColor("#FF6A52"));
        } else {
            viewHolder.img.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with the parent but not attached (false), so the RecyclerView can
        // add it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img ;
        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
