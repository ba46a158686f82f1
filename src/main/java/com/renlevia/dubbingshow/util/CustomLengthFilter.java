package com.renlevia.dubbingshow.util;

public class CustomLengthFilter implements android.text.InputFilter {

}
