package com.renlevia.dubbingshow.util;

public class MsgEditText extends android.widget.EditText {

}
