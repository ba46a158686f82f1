package com.renlevia.dubbingshow.view;

public class CustomViewPager extends android.support.v4.view.ViewPager {

}
