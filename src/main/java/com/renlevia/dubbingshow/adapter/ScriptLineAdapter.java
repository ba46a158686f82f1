package com.renlevia.dubbingshow.adapter;

public class ScriptLineAdapter extends android.widget.BaseAdapter {

}
