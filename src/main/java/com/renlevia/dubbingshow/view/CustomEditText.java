package com.renlevia.dubbingshow.view;

public class CustomEditText extends android.widget.EditText {

}
