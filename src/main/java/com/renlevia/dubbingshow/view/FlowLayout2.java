package com.renlevia.dubbingshow.view;

public class FlowLayout2 extends android.view.ViewGroup {

}
