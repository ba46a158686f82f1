package com.renlevia.dubbingshow.view;

public class PlayTipDialog extends android.app.Dialog {

}
