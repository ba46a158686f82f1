package com.renlevia.dubbingshow.view;

public class MyRecyclerView extends android.support.v7.widget.RecyclerView {

}
