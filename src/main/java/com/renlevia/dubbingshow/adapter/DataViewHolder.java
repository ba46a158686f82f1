package com.renlevia.dubbingshow.adapter;

public class DataViewHolder<T> {

}
