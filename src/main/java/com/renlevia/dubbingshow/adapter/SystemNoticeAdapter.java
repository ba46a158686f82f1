package com.renlevia.dubbingshow.adapter;

public class SystemNoticeAdapter extends android.widget.BaseAdapter {

}
