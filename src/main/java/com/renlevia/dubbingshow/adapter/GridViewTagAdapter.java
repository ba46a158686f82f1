package com.renlevia.dubbingshow.adapter;

public class GridViewTagAdapter extends android.widget.BaseAdapter {

}
