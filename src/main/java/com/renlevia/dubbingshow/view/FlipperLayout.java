package com.renlevia.dubbingshow.view;

public class FlipperLayout extends android.view.ViewGroup {

}
