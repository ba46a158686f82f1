package com.renlevia.dubbingshow.view;

public class AutoScrollViewPager extends android.support.v4.view.ViewPager {

}
