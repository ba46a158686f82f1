package com.renlevia.dubbingshow.util;

public class CLRoundRectImageView extends android.widget.ImageView {

}
