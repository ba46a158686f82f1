package com.renlevia.dubbingshow.adapter;

public class SubtitleAdapter extends android.widget.BaseAdapter {

}
