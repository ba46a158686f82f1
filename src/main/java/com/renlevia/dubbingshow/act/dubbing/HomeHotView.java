package com.renlevia.dubbingshow.act.dubbing;

public class HomeHotView extends android.widget.LinearLayout {

}
