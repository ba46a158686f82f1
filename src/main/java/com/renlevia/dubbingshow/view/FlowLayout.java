package com.renlevia.dubbingshow.view;

public class FlowLayout extends android.view.ViewGroup {

}
