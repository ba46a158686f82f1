package com.renlevia.dubbingshow.view;

public class VerticalFlipperLayout extends android.widget.ViewFlipper {

}
