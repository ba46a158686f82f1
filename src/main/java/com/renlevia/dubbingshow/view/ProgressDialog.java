package com.renlevia.dubbingshow.view;

public class ProgressDialog extends android.app.Dialog {

}
