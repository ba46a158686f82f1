package com.renlevia.dubbingshow.view;

public class VerticalSeekBar extends android.widget.SeekBar {

}
