package com.renlevia.dubbingshow.view;

public class NewProgressDialog extends android.app.Dialog {

}
