package com.renlevia.dubbingshow.adapter;

public class ArticleSearchAdapter extends android.widget.BaseAdapter {

}
