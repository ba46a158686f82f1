package com.renlevia.dubbingshow.view.xrecycleview;

public class XRefreshView extends android.widget.LinearLayout {

}
