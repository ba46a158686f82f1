package com.renlevia.dubbingshow.act.society.dialog;

public class SocietyZhaomuDialog extends android.app.Dialog {

}
