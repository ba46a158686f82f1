package com.renlevia.dubbingshow.adapter;

public class FirstStartViewPagerAdapter extends android.support.v4.view.PagerAdapter {

}
