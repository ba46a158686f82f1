package com.renlevia.dubbingshow.adapter;

public class SourceListTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

}
