package com.renlevia.dubbingshow.adapter;

public class TabFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

}
