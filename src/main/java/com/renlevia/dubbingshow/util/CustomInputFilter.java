package com.renlevia.dubbingshow.util;

public class CustomInputFilter implements android.text.InputFilter {

}
