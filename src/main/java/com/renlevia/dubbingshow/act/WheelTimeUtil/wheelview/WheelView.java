package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

public class WheelView extends android.view.View {

}
