package com.renlevia.dubbingshow.view.recyclerviewpager;

public class RecyclerViewPager extends android.support.v7.widget.RecyclerView {

}
