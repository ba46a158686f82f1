package com.renlevia.dubbingshow.adapter;

public class CommonPagerAdapter extends android.support.v4.view.PagerAdapter {

}
