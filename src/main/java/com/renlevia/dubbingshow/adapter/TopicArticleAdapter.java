package com.renlevia.dubbingshow.adapter;

public class TopicArticleAdapter extends android.widget.BaseAdapter {

}
