package com.renlevia.dubbingshow.adapter;

public class TopicListAdapter extends android.widget.BaseAdapter {

}
