package com.renlevia.dubbingshow.adapter;

public class GiveAdapter extends android.widget.BaseAdapter {

}
