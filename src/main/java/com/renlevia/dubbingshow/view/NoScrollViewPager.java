package com.renlevia.dubbingshow.view;

public class NoScrollViewPager extends android.support.v4.view.ViewPager {

}
