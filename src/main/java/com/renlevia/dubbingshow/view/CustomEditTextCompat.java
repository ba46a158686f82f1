package com.renlevia.dubbingshow.view;

public class CustomEditTextCompat extends android.widget.EditText {

}
