package com.renlevia.dubbingshow.act.society.dialog;

public class SocietyNoticeDialog extends android.app.Dialog {

}
