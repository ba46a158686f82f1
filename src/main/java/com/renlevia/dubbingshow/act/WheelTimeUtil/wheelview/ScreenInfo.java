package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

public class ScreenInfo {

}
