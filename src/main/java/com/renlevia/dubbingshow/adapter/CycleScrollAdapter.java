package com.renlevia.dubbingshow.adapter;

public abstract class CycleScrollAdapter<T> {

}
