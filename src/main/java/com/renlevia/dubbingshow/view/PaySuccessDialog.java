package com.renlevia.dubbingshow.view;

public class PaySuccessDialog extends android.app.Dialog {

}
