package com.renlevia.dubbingshow.view;

public class CycleScrollView<T> extends android.view.ViewGroup {

}
