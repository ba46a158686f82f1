package com.renlevia.dubbingshow.view;

public class MyGridView extends android.widget.GridView {

}
