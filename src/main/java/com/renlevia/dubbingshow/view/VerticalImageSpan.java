package com.renlevia.dubbingshow.view;

public class VerticalImageSpan extends android.text.style.ImageSpan {

}
