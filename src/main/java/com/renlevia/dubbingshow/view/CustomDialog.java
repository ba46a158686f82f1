package com.renlevia.dubbingshow.view;

public class CustomDialog extends android.app.Dialog {

}
