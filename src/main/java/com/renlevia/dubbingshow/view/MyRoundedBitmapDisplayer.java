package com.renlevia.dubbingshow.view;

public class MyRoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

}
