package com.renlevia.dubbingshow.adapter;

public abstract class TagAdapter<T> {

}
