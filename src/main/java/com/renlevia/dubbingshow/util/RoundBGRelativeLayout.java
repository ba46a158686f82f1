package com.renlevia.dubbingshow.util;

public class RoundBGRelativeLayout extends android.widget.RelativeLayout {

}
