package com.renlevia.dubbingshow.view;

public class DownLoadProgressDialog extends android.app.Dialog {

}
