package com.renlevia.dubbingshow.view;

public class MultiDirectionSlidingDrawer extends android.view.ViewGroup {

}
