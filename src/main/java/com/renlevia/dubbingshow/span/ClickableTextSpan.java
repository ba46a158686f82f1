package com.renlevia.dubbingshow.span;

public class ClickableTextSpan extends android.text.style.ClickableSpan {

}
