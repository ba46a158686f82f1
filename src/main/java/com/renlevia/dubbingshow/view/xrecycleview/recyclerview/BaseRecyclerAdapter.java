package com.renlevia.dubbingshow.view.xrecycleview.recyclerview;

public abstract class BaseRecyclerAdapter<VH extends android.support.v7.widget.RecyclerView.ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {

}
