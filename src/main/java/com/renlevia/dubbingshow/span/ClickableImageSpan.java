package com.renlevia.dubbingshow.span;

public class ClickableImageSpan extends android.text.style.ImageSpan {

}
