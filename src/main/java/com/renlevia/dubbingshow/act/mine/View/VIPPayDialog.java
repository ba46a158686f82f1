package com.renlevia.dubbingshow.act.mine.View;

public class VIPPayDialog extends android.app.Dialog {

}
