package com.renlevia.dubbingshow.adapter;

public class OneBuyImgAdapter extends android.widget.BaseAdapter {

}
