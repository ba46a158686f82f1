package com.renlevia.dubbingshow.adapter;

public abstract class SampleTextWatcher implements android.text.TextWatcher {

}
