package com.renlevia.dubbingshow.view;

public class MutableImageView extends android.widget.ImageView {

}
