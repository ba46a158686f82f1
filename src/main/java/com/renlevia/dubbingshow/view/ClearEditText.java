package com.renlevia.dubbingshow.view;

public class ClearEditText extends android.widget.EditText {

}
