package com.renlevia.dubbingshow.view;

public class MyListView extends android.widget.ListView {

}
