package com.renlevia.dubbingshow.view;

public class BadgeView extends android.widget.TextView {

}
