package com.renlevia.dubbingshow.view;

public class PullToRefreshView extends android.widget.LinearLayout {

}
