package com.renlevia.dubbingshow.view;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView {

}
