package com.renlevia.dubbingshow.adapter;

public class VideoNewCutAdapter extends android.support.v7.widget.RecyclerView.Adapter {

}
