package com.renlevia.dubbingshow.view;

public class RoundImageView extends android.widget.ImageView {

}
