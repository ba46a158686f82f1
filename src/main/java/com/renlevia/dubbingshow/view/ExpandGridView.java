package com.renlevia.dubbingshow.view;

public class ExpandGridView extends android.widget.GridView {

}
