package com.renlevia.dubbingshow.act.society.dialog;

public class SocietyRankDialog extends android.app.Dialog {

}
