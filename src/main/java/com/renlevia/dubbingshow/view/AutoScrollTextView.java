package com.renlevia.dubbingshow.view;

public class AutoScrollTextView extends android.widget.TextSwitcher {

}
