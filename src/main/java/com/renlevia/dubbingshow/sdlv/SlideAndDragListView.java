package com.renlevia.dubbingshow.sdlv;

public class SlideAndDragListView extends android.widget.ListView {

}
