package com.renlevia.dubbingshow.view;

public class ListViewCompat extends android.widget.ListView {

}
