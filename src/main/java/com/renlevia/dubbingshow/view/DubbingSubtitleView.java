package com.renlevia.dubbingshow.view;

public class DubbingSubtitleView extends android.widget.LinearLayout {

}
