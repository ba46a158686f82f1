package com.renlevia.dubbingshow.view;

public class AddAndSubView extends android.widget.LinearLayout {

}
