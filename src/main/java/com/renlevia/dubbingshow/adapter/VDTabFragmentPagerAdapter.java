package com.renlevia.dubbingshow.adapter;

public class VDTabFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

}
