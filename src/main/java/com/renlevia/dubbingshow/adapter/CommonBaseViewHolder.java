package com.renlevia.dubbingshow.adapter;

public class CommonBaseViewHolder {

}
