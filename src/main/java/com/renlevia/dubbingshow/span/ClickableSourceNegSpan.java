package com.renlevia.dubbingshow.span;

public class ClickableSourceNegSpan extends android.text.style.ClickableSpan {

}
