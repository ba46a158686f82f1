package com.renlevia.dubbingshow.view;

public class TagView extends android.widget.FrameLayout {

}
