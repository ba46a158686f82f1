package com.renlevia.dubbingshow.view;

public class OpenTaskDialog extends android.app.Dialog {

}
